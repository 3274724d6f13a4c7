/*
 * Holds the deferred block register for the "vaultartificer" namespace and its one block, the gear
 * forge; register must be called with the mod event bus so these entries reach the game's block
 * registry.
 */
package hu.sellalix.vaultartificer.registry;

import hu.sellalix.vaultartificer.gearforge.GearForgeBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> REGISTRY =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "vaultartificer");

    /**
     * The supplier runs when the register fires, not at class load, so GEAR_FORGE.get() works only
     * after that.
     */
    public static final RegistryObject<Block> GEAR_FORGE = REGISTRY.register("gear_forge",
            () -> new GearForgeBlock(BlockBehaviour.Properties.m_60939_(Material.f_76279_)
                    .m_60913_(3.0f, 1200f)
                    .m_60953_(state -> 13)
                    .m_60955_()));

    private ModBlocks() {}

    public static void register(IEventBus bus) {
        REGISTRY.register(bus);
    }
}
