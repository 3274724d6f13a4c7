// Stand-in for the game's block tint function.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockColor {
    /** The tint for the tint index, or -1 for none. */
    int getColor(BlockState state, Level level, BlockPos pos, int tintIndex);
}
