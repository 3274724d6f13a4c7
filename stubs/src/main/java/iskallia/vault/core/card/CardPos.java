// Stand-in for the Vault mod's card slot position in a deck, with the card groups the slot allows.
package iskallia.vault.core.card;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class CardPos {
    public final int x;
    public final int y;
    /** The card groups this slot takes; null for any card. */
    @Nullable
    public final Set<String> allowedGroups;

    public CardPos(int x, int y) {
        this.x = x;
        this.y = y;
        this.allowedGroups = null;
    }

    public CardPos(int x, int y, @Nullable String[] allowedGroups) {
        this.x = x;
        this.y = y;
        this.allowedGroups = allowedGroups == null ? null : new LinkedHashSet<>(List.of(allowedGroups));
    }

    /** Positions are equal by their grid coordinates. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CardPos other && x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + (allowedGroups == null ? "" : " " + allowedGroups) + ")";
    }
}
