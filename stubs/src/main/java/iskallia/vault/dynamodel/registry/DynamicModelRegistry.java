// Stand-in for the Vault mod's registry of the models of one item, by id.
package iskallia.vault.dynamodel.registry;

import iskallia.vault.dynamodel.DynamicModel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class DynamicModelRegistry<T extends DynamicModel<?>> {
    private final Map<ResourceLocation, T> models = new LinkedHashMap<>();

    public T register(T model) {
        models.put(model.getId(), model);
        return model;
    }

    /** The ids in registration order. */
    public Collection<ResourceLocation> getIds() {
        return Collections.unmodifiableCollection(models.keySet());
    }

    public Optional<T> get(ResourceLocation id) {
        return Optional.ofNullable(models.get(id));
    }
}
