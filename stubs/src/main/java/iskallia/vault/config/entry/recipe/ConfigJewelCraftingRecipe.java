// Stand-in for the Vault mod's jewel-crafting recipe entry: the attribute a crafted jewel gets and its size.
package iskallia.vault.config.entry.recipe;

import hu.sellalix.vaultartificer.mixin.vault.ConfigJewelCraftingRecipe_Accessor;

import net.minecraft.resources.ResourceLocation;

// Implements the mod's accessor itself: that is what the mixin does at run time.
public class ConfigJewelCraftingRecipe implements ConfigJewelCraftingRecipe_Accessor {
    private ResourceLocation jewelAttribute;
    private int size;

    public ConfigJewelCraftingRecipe(ResourceLocation jewelAttribute, int size) {
        this.jewelAttribute = jewelAttribute;
        this.size = size;
    }

    @Override
    public ResourceLocation artificer$getJewelAttribute() {
        return jewelAttribute;
    }

    @Override
    public int artificer$getSize() {
        return size;
    }
}
