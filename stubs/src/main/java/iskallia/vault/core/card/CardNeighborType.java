// Stand-in for the Vault mod's card neighbourhoods: which deck slots around a card count.
package iskallia.vault.core.card;

public enum CardNeighborType {
    ROW("in its row"),
    COLUMN("in its column"),
    ADJACENT("adjacent to it"),
    DIAGONAL("diagonal to it"),
    SURROUNDING("around it");

    private final String description;

    CardNeighborType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
