/*
 * Mixin accessor giving read access to CardCondition's filters map, from integer keys to lists of
 * Filter; remap is off, so the field is found by that exact name.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.core.card.CardCondition;

import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a {@code CardCondition}'s filter table.
 */
@Mixin(value = CardCondition.class, remap = false)
public interface CardCondition_FiltersAccessor {
    @Accessor("filters")
    Map<Integer, List<CardCondition.Filter>> artificer$getFilters();
}
