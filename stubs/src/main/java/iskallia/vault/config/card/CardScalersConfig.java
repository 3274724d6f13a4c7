// Stand-in for the Vault mod's card scaler config: scalers by id, and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardScalersConfig_ValuesAccessor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import iskallia.vault.core.card.CardScaler;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.util.WeightedList;

public class CardScalersConfig implements CardScalersConfig_ValuesAccessor {
    protected Map<String, CardScaler> values = new LinkedHashMap<>();
    protected Map<String, WeightedList<String>> pools = new LinkedHashMap<>();

    public CardScalersConfig add(String id, CardScaler value) {
        values.put(id, value);
        return this;
    }

    public CardScalersConfig addPool(String name, WeightedList<String> pool) {
        pools.put(name, pool);
        return this;
    }

    @Override
    public Map<String, CardScaler> artificer$getValues() {
        return values;
    }

    @Override
    public Map<String, WeightedList<String>> artificer$getPools() {
        return pools;
    }

    /** A fresh scaler for an id, or one drawn from an @pool; empty for an unknown id. */
    public Optional<CardScaler> getRandom(String id, JavaRandom random) {
        CardScaler value = values.get(WeightedList.drawName(id, pools, random));
        return value == null ? Optional.empty() : Optional.of(value.copy());
    }
}
