// Stand-in for the Vault mod's vault gods; the first one is the callers' fallback.
package iskallia.vault.core.vault.influence;

import java.util.Locale;

import net.minecraft.world.item.Item;

public enum VaultGod {
    SOLEN(0xFFC94F),
    MAREN(0x4FB6FF),
    TORVA(0x9A7A5A),
    VESPER(0xB44FFF);

    private final int color;

    VaultGod(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getDisplayName() {
        return Item.titleCase(name().toLowerCase(Locale.ROOT));
    }
}
