// Stand-in for the Vault mod's dynamic item model: an id and a display name.
package iskallia.vault.dynamodel;

import net.minecraft.resources.ResourceLocation;

public abstract class DynamicModel<T extends DynamicModel<T>> {
    private final ResourceLocation id;
    private final String displayName;

    protected DynamicModel(ResourceLocation id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public ResourceLocation getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
