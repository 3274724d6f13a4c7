// Stand-in for the game's table of item tint functions.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemColors {
    private final Map<Item, ItemColor> colors = new HashMap<>();

    /** Registers the tint function for the items. */
    public void m_92689_(ItemColor color, Item... items) {
        for (Item item : items) {
            colors.put(item, color);
        }
    }

    /** The stack's tint for the index; -1 (no tint) when its item has no function. */
    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.m_41720_());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }
}
