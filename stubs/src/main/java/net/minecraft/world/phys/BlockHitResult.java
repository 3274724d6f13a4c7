// Stand-in for the game's block ray-trace hit: the block that was hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(BlockPos pos) {
}
