// Stand-in for the Vault mod's tool types.
package iskallia.vault.item.tool;

import java.util.Locale;

import net.minecraft.world.item.Item;

public enum ToolType {
    PICK,
    AXE,
    SHOVEL,
    PAXEL,
    HAMMER;

    public String getDisplayName() {
        return Item.titleCase(name().toLowerCase(Locale.ROOT));
    }
}
