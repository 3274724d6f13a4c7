// Stand-in for the Vault mod's gear rarities.
package iskallia.vault.gear;

import net.minecraft.world.item.Item;

public enum VaultGearRarity {
    COMMON(0xBFBFBF),
    RARE(0xFFD33F),
    EPIC(0xD35FFF),
    OMEGA(0x6CFF5F),
    SPECIAL(0x5FC6FF),
    UNIQUE(0xFF8A3F),
    CHAOTIC(0xFF3F6C),
    SCRAPPY(0x8A6F5A);

    private final int color;

    VaultGearRarity(int color) {
        this.color = color;
    }

    /** The RGB colour names and rarity lines are drawn in. */
    public int getColor() {
        return color;
    }

    public String getDisplayName() {
        return Item.titleCase(name().toLowerCase(java.util.Locale.ROOT));
    }
}
