/*
 * Mixin accessor exposing CardTasksConfig's values, mapping names to Task, and pools, mapping
 * names to a WeightedList of strings; remap is off, so each field is found by its exact name.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.config.card.CardTasksConfig;
import iskallia.vault.core.util.WeightedList;
import iskallia.vault.task.Task;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the {@code values} and {@code pools} fields of {@code CardTasksConfig}.
 */
@Mixin(value = CardTasksConfig.class, remap = false)
public interface CardTasksConfig_ValuesAccessor {
    @Accessor("values")
    Map<String, Task> artificer$getValues();

    @Accessor("pools")
    Map<String, WeightedList<String>> artificer$getPools();
}
