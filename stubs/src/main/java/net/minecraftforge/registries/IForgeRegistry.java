// Stand-in for Forge's registry of one kind of game object, keyed by resource location.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    /** Registers the value under the id; an id already taken is refused. */
    void register(ResourceLocation id, T value);

    @Nullable
    ResourceLocation getKey(T value);

    /** The value under the id, or null. */
    @Nullable
    T getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    /** A registry that tells each value its id through the namer. */
    static <T> IForgeRegistry<T> create(BiConsumer<T, ResourceLocation> namer) {
        return new IForgeRegistry<>() {
            private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
            private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

            @Override
            public void register(ResourceLocation id, T value) {
                if (byId.containsKey(id)) {
                    throw new IllegalStateException("Duplicate registration " + id);
                }
                byId.put(id, value);
                byValue.put(value, id);
                namer.accept(value, id);
            }

            @Override
            public ResourceLocation getKey(T value) {
                return byValue.get(value);
            }

            @Override
            public T getValue(ResourceLocation id) {
                // An unknown id gives null here. Forge's item and block registries give their air
                // default instead.
                return byId.get(id);
            }

            @Override
            public boolean containsKey(ResourceLocation id) {
                return byId.containsKey(id);
            }
        };
    }
}
