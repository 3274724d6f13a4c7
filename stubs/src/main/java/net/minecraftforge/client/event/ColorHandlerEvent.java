// Stand-in for Forge's events that collect the block and item tint functions.
package net.minecraftforge.client.event;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;

public class ColorHandlerEvent {
    public static class Block extends ColorHandlerEvent {
        private final BlockColors blockColors;

        public Block(BlockColors blockColors) {
            this.blockColors = blockColors;
        }

        public BlockColors getBlockColors() {
            return blockColors;
        }
    }

    public static class Item extends ColorHandlerEvent {
        private final ItemColors itemColors;

        /**
         * The game's event also carries the block colours; this stub holds only the item colours.
         */
        public Item(ItemColors itemColors) {
            this.itemColors = itemColors;
        }

        public ItemColors getItemColors() {
            return itemColors;
        }
    }
}
