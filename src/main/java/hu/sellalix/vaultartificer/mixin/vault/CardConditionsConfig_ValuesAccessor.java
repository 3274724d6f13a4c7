/*
 * Mixin accessor reading two CardConditionsConfig fields: values, mapping names to CardCondition,
 * and pools, mapping names to a WeightedList of strings; remap is off, so both are found by exact
 * name.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.config.card.CardConditionsConfig;
import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.util.WeightedList;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code values} and {@code pools} fields of {@link CardConditionsConfig}.
 */
@Mixin(value = CardConditionsConfig.class, remap = false)
public interface CardConditionsConfig_ValuesAccessor {
    @Accessor("values")
    Map<String, CardCondition> artificer$getValues();

    @Accessor("pools")
    Map<String, WeightedList<String>> artificer$getPools();
}
