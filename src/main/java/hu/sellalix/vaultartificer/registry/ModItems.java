/*
 * Registers the gear forge's block item in the MAIN creative tab; register must also be called on
 * the mod event bus.
 */
package hu.sellalix.vaultartificer.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> REGISTRY =
            DeferredRegister.create(ForgeRegistries.ITEMS, "vaultartificer");

    /**
     * ModBlocks.GEAR_FORGE.get() sits inside the supplier, so it resolves only after blocks are
     * registered, which Forge does before items.
     */
    public static final RegistryObject<Item> GEAR_FORGE = REGISTRY.register("gear_forge",
            () -> new BlockItem(ModBlocks.GEAR_FORGE.get(),
                    new Item.Properties().m_41491_(ModTabs.MAIN)));

    private ModItems() {}

    public static void register(IEventBus bus) {
        REGISTRY.register(bus);
    }
}
