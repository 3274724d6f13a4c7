// Stand-in for the Vault mod's card condition config: conditions by id, and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardConditionsConfig_ValuesAccessor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.util.WeightedList;

public class CardConditionsConfig implements CardConditionsConfig_ValuesAccessor {
    protected Map<String, CardCondition> values = new LinkedHashMap<>();
    protected Map<String, WeightedList<String>> pools = new LinkedHashMap<>();

    public CardConditionsConfig add(String id, CardCondition value) {
        values.put(id, value);
        return this;
    }

    public CardConditionsConfig addPool(String name, WeightedList<String> pool) {
        pools.put(name, pool);
        return this;
    }

    @Override
    public Map<String, CardCondition> artificer$getValues() {
        return values;
    }

    @Override
    public Map<String, WeightedList<String>> artificer$getPools() {
        return pools;
    }

    /** A fresh condition for an id, or one drawn from an @pool; empty for an unknown id. */
    public Optional<CardCondition> getRandom(String id, JavaRandom random) {
        CardCondition value = values.get(WeightedList.drawName(id, pools, random));
        return value == null ? Optional.empty() : Optional.of(value.copy(random));
    }
}
