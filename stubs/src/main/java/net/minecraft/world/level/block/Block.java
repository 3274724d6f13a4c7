// Stand-in for the game's block type.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Block extends BlockBehaviour {
    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this);
    }

    /** A player right-clicks the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Drops the stack into the world at the centre of the position. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (!level.f_46443_ && !stack.m_41619_()) {
            // Lands exactly at the centre with no game-rule check; the game adds a small random
            // offset and honours the tile-drop rule.
            level.addDrop(pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, stack);
        }
    }
}
