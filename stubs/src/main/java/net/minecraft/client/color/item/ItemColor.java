// Stand-in for the game's item tint function.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    /** The tint for the tint index, or -1 for none. */
    int getColor(ItemStack stack, int tintIndex);
}
