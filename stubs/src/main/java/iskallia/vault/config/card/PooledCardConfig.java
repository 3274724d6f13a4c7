// Stand-in for the Vault mod's card configs that keep values by id and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.util.WeightedList;

public class PooledCardConfig<T> {
    protected Map<String, T> values = new LinkedHashMap<>();
    protected Map<String, WeightedList<String>> pools = new LinkedHashMap<>();
    private final BiFunction<T, JavaRandom, T> copier;

    /** The copier makes the fresh instance that each draw hands out. */
    protected PooledCardConfig(BiFunction<T, JavaRandom, T> copier) {
        this.copier = copier;
    }

    public PooledCardConfig<T> add(String id, T value) {
        values.put(id, value);
        return this;
    }

    public PooledCardConfig<T> addPool(String name, WeightedList<String> pool) {
        pools.put(name, pool);
        return this;
    }

    public Map<String, T> artificer$getValues() {
        return values;
    }

    public Map<String, WeightedList<String>> artificer$getPools() {
        return pools;
    }

    /** A fresh value for an id, or one drawn from an @pool; empty for an unknown id. */
    public Optional<T> getRandom(String id, JavaRandom random) {
        T value = values.get(WeightedList.drawName(id, pools, random));
        return value == null ? Optional.empty() : Optional.of(copier.apply(value, random));
    }
}
