/*
 * Mixin accessor exposing two fields of ConfigJewelCraftingRecipe, jewelAttribute as a
 * ResourceLocation and size as an int; with remap off they are found by these exact names.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.config.entry.recipe.ConfigJewelCraftingRecipe;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the {@code jewelAttribute} and {@code size} fields of {@code ConfigJewelCraftingRecipe}.
 */
@Mixin(value = ConfigJewelCraftingRecipe.class, remap = false)
public interface ConfigJewelCraftingRecipe_Accessor {
    @Accessor("jewelAttribute")
    ResourceLocation artificer$getJewelAttribute();

    @Accessor("size")
    int artificer$getSize();
}
