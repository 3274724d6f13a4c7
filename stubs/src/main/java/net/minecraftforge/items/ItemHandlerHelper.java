// Stand-in for Forge's helper that gives a stack to a player.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /** Into the inventory, or dropped at the player when it is full. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (!stack.m_41619_() && !player.addItem(stack)) {
            // No pickup sound plays here, unlike Forge.
            player.f_19853_.addDrop(player.x, player.y, player.z, stack);
        }
    }
}
