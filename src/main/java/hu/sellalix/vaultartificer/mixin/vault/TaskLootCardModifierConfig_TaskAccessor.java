/*
 * Mixin accessor exposing the task string of TaskLootCardModifier.Config, found by that exact
 * field name because remap is off.
 */
package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.core.card.modifier.card.TaskLootCardModifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the {@code task} field of {@code TaskLootCardModifier.Config}.
 */
@Mixin(value = TaskLootCardModifier.Config.class, remap = false)
public interface TaskLootCardModifierConfig_TaskAccessor {
    @Accessor("task")
    String artificer$getTask();
}
