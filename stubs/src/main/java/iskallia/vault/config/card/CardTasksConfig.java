// Stand-in for the Vault mod's card task config: tasks by id, and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardTasksConfig_ValuesAccessor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import iskallia.vault.task.Task;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.util.WeightedList;

public class CardTasksConfig implements CardTasksConfig_ValuesAccessor {
    protected Map<String, Task> values = new LinkedHashMap<>();
    protected Map<String, WeightedList<String>> pools = new LinkedHashMap<>();

    public CardTasksConfig add(String id, Task value) {
        values.put(id, value);
        return this;
    }

    public CardTasksConfig addPool(String name, WeightedList<String> pool) {
        pools.put(name, pool);
        return this;
    }

    @Override
    public Map<String, Task> artificer$getValues() {
        return values;
    }

    @Override
    public Map<String, WeightedList<String>> artificer$getPools() {
        return pools;
    }

    /** A fresh task for an id, or one drawn from an @pool; empty for an unknown id. */
    public Optional<Task> getRandom(String id, JavaRandom random) {
        Task value = values.get(WeightedList.drawName(id, pools, random));
        return value == null ? Optional.empty() : Optional.of(value.copy());
    }
}
