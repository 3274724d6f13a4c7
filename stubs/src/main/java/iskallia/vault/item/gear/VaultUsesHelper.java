// Stand-in for the Vault mod's helper that keeps an item's vault uses in its NBT.
package iskallia.vault.item.gear;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class VaultUsesHelper {
    public static final String TAG = "vaultUses";

    private VaultUsesHelper() {
    }

    public static void setUses(ItemStack stack, int uses) {
        if (!stack.m_41619_()) {
            stack.m_41784_().putInt(TAG, Math.max(0, uses));
        }
    }

    /** The uses kept on the stack, or -1 when it has none. */
    public static int getUses(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG) ? tag.getInt(TAG) : -1;
    }
}
