// Stand-in for Forge's handle to a registry entry that exists once registration has run.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    @Nullable
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** The registered value; throws before registration. */
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    void set(T value) {
        this.value = value;
    }
}
