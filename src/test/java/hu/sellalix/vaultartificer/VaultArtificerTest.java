/*
 * Checks what loading the mod registers: gear_forge as a GearForgeBlock with a matching BlockItem,
 * that item's place in ModTabs.MAIN and as the item of the stack the tab's m_6976_ returns, the
 * block's render layer, and its block and item tints.
 */
package hu.sellalix.vaultartificer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.GearForgeBlock;
import hu.sellalix.vaultartificer.registry.ModTabs;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class VaultArtificerTest {

    @Test
    void loadingRegistersTheForgeWithItsTabLayerAndTint() {
        // start is called for its one-time load and for the host's level and forge position, which
        // the block tint lookup uses.
        HostExample host = HostExample.start();
        Block block = ForgeRegistries.BLOCKS.getValue(VaultArtificer.id("gear_forge"));
        Item item = ForgeRegistries.ITEMS.getValue(VaultArtificer.id("gear_forge"));
        assertInstanceOf(GearForgeBlock.class, block);
        assertSame(block, assertInstanceOf(BlockItem.class, item).getBlock());
        assertSame(ModTabs.MAIN, item.getItemCategory());
        assertSame(item, ModTabs.MAIN.m_6976_().m_41720_());
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.getRenderLayer(block));

        // Only tint index 0 is coloured 0xC9A7FF; block index 1 and item index 2 return -1, the
        // value for no tint.
        assertEquals(0xC9A7FF, HostExample.BLOCK_COLORS.getColor(block.defaultBlockState(), host.server.level, host.forgePos, 0));
        assertEquals(-1, HostExample.BLOCK_COLORS.getColor(block.defaultBlockState(), host.server.level, host.forgePos, 1));
        ItemStack stack = new ItemStack(item);
        assertEquals(0xC9A7FF, HostExample.ITEM_COLORS.getColor(stack, 0));
        assertEquals(-1, HostExample.ITEM_COLORS.getColor(stack, 2));
    }
}
