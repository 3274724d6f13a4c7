// Stand-in for the Vault mod's gear classes with their modifier counts per rarity.
package iskallia.vault.gear;

public enum VaultGearClassification {
    // counts in VaultGearRarity order: COMMON, RARE, EPIC, OMEGA, SPECIAL, UNIQUE, CHAOTIC, SCRAPPY
    ARMOR(false, 2, 3, 4, 6, 4, 4, 6, 1),
    WEAPON(false, 2, 3, 4, 6, 4, 4, 6, 1),
    SHIELD(false, 2, 3, 4, 5, 4, 4, 5, 1),
    WAND(false, 2, 3, 4, 5, 4, 4, 5, 1),
    FOCUS(false, 2, 3, 4, 5, 4, 4, 5, 1),
    MAGNET(false, 1, 2, 3, 4, 3, 3, 4, 1),
    JEWEL(true, 1, 2, 3, 4, 3, 3, 4, 1),
    NECKLACE(false, 2, 3, 4, 5, 4, 4, 5, 1),
    TOOL(false, 0, 0, 0, 0, 0, 0, 0, 0),
    CHARM(false, 1, 2, 3, 4, 1, 1, 1, 1);

    private final boolean onlySuffixes;
    private final int[] counts;

    VaultGearClassification(boolean onlySuffixes, int... counts) {
        this.onlySuffixes = onlySuffixes;
        this.counts = counts;
    }

    /** Classes whose modifiers are all suffixes. */
    public boolean hasOnlySuffixes() {
        return onlySuffixes;
    }

    /** How many prefix and suffix slots together a piece of this rarity gets. */
    public int getModifierCount(VaultGearRarity rarity) {
        return counts[rarity.ordinal()];
    }
}
