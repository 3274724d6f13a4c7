package hu.sellalix.vaultartificer;

import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.registry.ModBlocks;
import hu.sellalix.vaultartificer.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point of the mod: registers the Gear Forge block and item on the mod bus and the
 * Artificer's network packets.
 */
@Mod(VaultArtificer.MOD_ID)
public final class VaultArtificer {

    public static final String MOD_ID = "vaultartificer";

    /**
     * HostExample builds this through getConstructor, so it must stay public and take no
     * arguments.
     */
    public VaultArtificer() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        ArtificerNetwork.register();
    }

    /** An id in the mod's namespace. */
    public static ResourceLocation id(String path) {
        // For example, id("gear_forge") is vaultartificer:gear_forge.
        return new ResourceLocation(MOD_ID, path);
    }
}
