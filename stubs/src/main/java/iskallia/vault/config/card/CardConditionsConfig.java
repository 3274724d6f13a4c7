// Stand-in for the Vault mod's card condition config: conditions by id, and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardConditionsConfig_ValuesAccessor;

import iskallia.vault.core.card.CardCondition;

public class CardConditionsConfig extends PooledCardConfig<CardCondition> implements CardConditionsConfig_ValuesAccessor {
    public CardConditionsConfig() {
        super(CardCondition::copy);
    }
}
