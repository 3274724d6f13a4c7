// Stand-in for the Vault mod's jewel-crafting recipes config.
package iskallia.vault.config.recipe;

import iskallia.vault.config.entry.recipe.ConfigJewelCraftingRecipe;

import java.util.List;

public class JewelCraftingRecipesConfig {
    private final List<ConfigJewelCraftingRecipe> recipes;

    public JewelCraftingRecipesConfig(List<ConfigJewelCraftingRecipe> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    public List<ConfigJewelCraftingRecipe> getConfigRecipes() {
        return recipes;
    }
}
