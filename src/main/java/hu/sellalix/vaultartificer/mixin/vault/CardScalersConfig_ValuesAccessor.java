/*
 * Mixin accessor exposing CardScalersConfig's values, a name-to-CardScaler map, and pools, a
 * name-to-WeightedList of strings, both found by exact field name since remap is off.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.config.card.CardScalersConfig;
import iskallia.vault.core.card.CardScaler;
import iskallia.vault.core.util.WeightedList;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code values} and {@code pools} fields of {@code CardScalersConfig}.
 */
@Mixin(value = CardScalersConfig.class, remap = false)
public interface CardScalersConfig_ValuesAccessor {
    @Accessor("values")
    Map<String, CardScaler> artificer$getValues();

    @Accessor("pools")
    Map<String, WeightedList<String>> artificer$getPools();
}
