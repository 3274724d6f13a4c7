// Stand-in for the game's creative inventory tab.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
    public CreativeModeTab(String label) {
    }

    /** The stack shown as the tab's icon. */
    public abstract ItemStack m_6976_();
}
