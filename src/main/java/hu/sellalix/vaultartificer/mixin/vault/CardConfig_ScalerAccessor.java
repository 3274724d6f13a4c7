package hu.sellalix.vaultartificer.mixin.vault;

import iskallia.vault.config.card.BoosterPackConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the scaler and condition names a {@code BoosterPackConfig.CardConfig} refers to.
 */
@Mixin(value = BoosterPackConfig.CardConfig.class, remap = false)
public interface CardConfig_ScalerAccessor {
    /**
     * Name of the scaler this card config refers to, looked up through the scalers config.
     */
    @Accessor("scaler")
    String artificer$getScaler();

    /** The {@code CardCondition} name of this card config. */
    @Accessor("condition")
    String artificer$getCondition();
}
