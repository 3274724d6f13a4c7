// Stand-in for the Vault mod's plain item model.
package iskallia.vault.dynamodel.model.item;

import iskallia.vault.dynamodel.DynamicModel;

import net.minecraft.resources.ResourceLocation;

public class PlainItemModel extends DynamicModel<PlainItemModel> {
    public PlainItemModel(ResourceLocation id, String displayName) {
        super(id, displayName);
    }
}
