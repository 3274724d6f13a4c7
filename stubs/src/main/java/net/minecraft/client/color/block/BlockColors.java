// Stand-in for the game's table of block tint functions.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    /** Registers the tint function for the blocks. */
    public void m_92589_(BlockColor color, Block... blocks) {
        for (Block block : blocks) {
            colors.put(block, color);
        }
    }

    /** The block's tint for the index; -1 (no tint) when the block has no function. */
    public int getColor(BlockState state, Level level, BlockPos pos, int tintIndex) {
        BlockColor color = colors.get(state.block());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }
}
