// Stand-in for Forge's tooltip event: handlers may change the lines shown for a stack.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent {
    private final ItemStack stack;
    private final List<Component> toolTip;

    public ItemTooltipEvent(ItemStack stack, List<Component> toolTip) {
        this.stack = stack;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    /** The live list of lines that is displayed. */
    public List<Component> getToolTip() {
        return toolTip;
    }
}
