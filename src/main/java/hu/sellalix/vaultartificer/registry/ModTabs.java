/*
 * Defines the mod's creative tab, which ModItems assigns the gear forge item to.
 */
package hu.sellalix.vaultartificer.registry;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ModTabs {
    public static final CreativeModeTab MAIN = new CreativeModeTab("vaultartificer") {
        @Override
        public ItemStack m_6976_() {
            // Builds a new stack on each call, so ModItems.GEAR_FORGE must be registered first.
            return new ItemStack(ModItems.GEAR_FORGE.get());
        }
    };

    private ModTabs() {}
}
