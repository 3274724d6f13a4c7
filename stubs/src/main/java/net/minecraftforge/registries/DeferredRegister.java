// Stand-in for Forge's deferred register: entries are built and registered when the registry step fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries after the registry step has fired");
        }
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        // Unlike Forge, which throws as soon as a name is registered twice, this stub accepts the
        // duplicate and fails only when the registry step fires.
        entries.put(object, supplier);
        return object;
    }

    /** Listens on the mod bus for this registry's step. */
    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        bus.addListener(RegistryEvent.Register.class, event -> {
            if (event.getRegistry() == registry) {
                seenRegisterEvent = true;
                entries.forEach((object, supplier) -> {
                    T value = supplier.get();
                    registry.register(object.getId(), value);
                    ((RegistryObject<T>) object).set(value);
                });
            }
        });
    }
}
