// Stand-in for Forge's game registries.
package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    /**
     * Unlike Forge, blocks here never receive their registry name.
     */
    public static final IForgeRegistry<Block> BLOCKS = IForgeRegistry.create((block, id) -> {});
    public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.create(Item::setRegistryName);

    private ForgeRegistries() {
    }
}
