// Stand-in for the Vault mod's card scaler config: scalers by id, and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardScalersConfig_ValuesAccessor;

import iskallia.vault.core.card.CardScaler;

public class CardScalersConfig extends PooledCardConfig<CardScaler> implements CardScalersConfig_ValuesAccessor {
    public CardScalersConfig() {
        super((scaler, random) -> scaler.copy());
    }
}
