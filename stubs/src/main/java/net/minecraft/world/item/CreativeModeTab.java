// Stand-in for the game's creative inventory tab.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
    private final String label;

    public CreativeModeTab(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The stack shown as the tab's icon. */
    public abstract ItemStack m_6976_();
}
