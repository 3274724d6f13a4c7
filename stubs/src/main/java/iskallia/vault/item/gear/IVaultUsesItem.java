// Stand-in for the Vault mod's items that carry a number of vault uses.
package iskallia.vault.item.gear;

import net.minecraft.world.item.ItemStack;

public interface IVaultUsesItem {
    default void setUses(ItemStack stack, int uses) {
        VaultUsesHelper.setUses(stack, uses);
    }
}
