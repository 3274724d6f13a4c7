// Stand-in for the game's world: placed blocks, the loaded area and the item stacks dropped into it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class Level {
    /** Whether this is the client's copy of the world. */
    public final boolean f_46443_;
    /** Blocks within this many blocks of the origin on x and z are loaded. */
    public int loadedRadius = 128;
    public final Map<BlockPos, Block> blocks = new HashMap<>();
    public final List<DroppedStack> drops = new ArrayList<>();

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_46749_(BlockPos pos) {
        return Math.abs(pos.x()) <= loadedRadius && Math.abs(pos.z()) <= loadedRadius;
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, block);
    }

    public Block getBlock(BlockPos pos) {
        return blocks.get(pos);
    }

    public void addDrop(double x, double y, double z, ItemStack stack) {
        drops.add(new DroppedStack(x, y, z, stack));
    }

    public record DroppedStack(double x, double y, double z, ItemStack stack) {
    }
}
