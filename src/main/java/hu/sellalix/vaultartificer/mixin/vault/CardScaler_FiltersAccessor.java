/*
 * Mixin accessor exposing CardScaler's filters map, integer keys to lists of Filter, found by
 * exact field name since remap is off.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.core.card.CardScaler;

import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a {@code CardScaler}'s filter table. */
@Mixin(value = CardScaler.class, remap = false)
public interface CardScaler_FiltersAccessor {
    @Accessor("filters")
    Map<Integer, List<CardScaler.Filter>> artificer$getFilters();
}
