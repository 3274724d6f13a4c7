package hu.sellalix.vaultartificer.client;

import hu.sellalix.vaultartificer.registry.ModBlocks;
import hu.sellalix.vaultartificer.registry.ModItems;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side wiring for the Gear Forge block: its render layer and the fixed
 * tint of its accent colour.
 */
@Mod.EventBusSubscriber(modid = "vaultartificer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ArtificerClient {

    /** The forge's accent colour, 0xC9A7FF. */
    private static final int ACCENT = 0xC9A7FF;

    private ArtificerClient() {
    }

    /**
     * Runs once during client setup; the render layer is registered for the Gear Forge block only.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the layer assignment to the main thread, because this event can fire
        // off it and the render-type map is not built for concurrent writes.
        event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(
                ModBlocks.GEAR_FORGE.get(), RenderType.m_110463_()));
    }

    /** Tint only tintindex 0; the rest stay their own colour. */
    @SubscribeEvent
    public static void onBlockColors(ColorHandlerEvent.Block event) {
        // A return value of -1 means no tint, so every tint index other than 0 keeps the texture's
        // own colour.
        event.getBlockColors().m_92589_((state, level, pos, tintIndex) ->
                tintIndex == 0 ? ACCENT : -1, ModBlocks.GEAR_FORGE.get());
    }

    /** Inventory and held stacks match the placed block. */
    @SubscribeEvent
    public static void onItemColors(ColorHandlerEvent.Item event) {
        // Uses the same 0/-1 rule as the block handler, so the item form and the placed block show
        // the same accent.
        event.getItemColors().m_92689_((stack, tintIndex) ->
                tintIndex == 0 ? ACCENT : -1, ModItems.GEAR_FORGE.get());
    }
}
