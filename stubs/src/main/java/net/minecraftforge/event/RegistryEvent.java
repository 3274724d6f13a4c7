// Stand-in for Forge's registry events: the registry step fires one Register event per registry.
package net.minecraftforge.event;

import net.minecraftforge.registries.IForgeRegistry;

public class RegistryEvent {
    public static class Register<T> extends RegistryEvent {
        private final IForgeRegistry<T> registry;

        public Register(IForgeRegistry<T> registry) {
            this.registry = registry;
        }

        public IForgeRegistry<T> getRegistry() {
            return registry;
        }
    }
}
