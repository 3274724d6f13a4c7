// Stand-in for the Vault mod's attribute registry: attributes by id.
package iskallia.vault.gear.attribute;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public final class VaultGearAttributeRegistry {
    private static final Map<ResourceLocation, VaultGearAttribute<?>> ATTRIBUTES = new LinkedHashMap<>();

    private VaultGearAttributeRegistry() {
    }

    /** Registers the attribute under its id (a later one with the same id replaces it) and returns it. */
    public static <T> VaultGearAttribute<T> register(VaultGearAttribute<T> attribute) {
        ATTRIBUTES.put(attribute.getRegistryName(), attribute);
        return attribute;
    }

    @Nullable
    public static VaultGearAttribute<?> getAttribute(@Nullable ResourceLocation id) {
        return id == null ? null : ATTRIBUTES.get(id);
    }
}
