// Stand-in for the Vault mod's card modifier config: card lines by id, and weighted pools of them.
package iskallia.vault.config.card;

import java.util.LinkedHashMap;
import java.util.Map;

import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.util.WeightedList;

public class CardModifiersConfig {
    private final Map<String, CardEntry.Config> values = new LinkedHashMap<>();
    private final Map<String, WeightedList<String>> pools = new LinkedHashMap<>();

    public Map<String, CardEntry.Config> getValues() {
        return values;
    }

    public Map<String, WeightedList<String>> getPools() {
        return pools;
    }

    /** Every card line an id names: itself, or all lines of an @pool and its nested pools. */
    public Map<String, CardEntry.Config> getAll(String idOrPool) {
        Map<String, CardEntry.Config> out = new LinkedHashMap<>();
        collect(idOrPool, out, 0);
        return out;
    }

    private void collect(String id, Map<String, CardEntry.Config> out, int depth) {
        if (id == null || id.isEmpty() || depth > 8) {
            return;
        }
        if (id.startsWith("@")) {
            WeightedList<String> pool = pools.get(id.substring(1));
            if (pool != null) {
                pool.keySet().forEach(entry -> collect(entry, out, depth + 1));
            }
        } else if (values.containsKey(id)) {
            out.put(id, values.get(id));
        }
    }
}
