// Stand-in for the Vault mod's weighted list: entries with weights, drawn at random by weight.
package iskallia.vault.core.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

public class WeightedList<T> extends LinkedHashMap<T, Double> {
    public WeightedList<T> add(T value, double weight) {
        put(value, weight);
        return this;
    }

    /** An entry drawn by weight, or empty when there is nothing to draw. */
    public Optional<T> getRandom(Random random) {
        double total = 0;
        for (double weight : values()) {
            total += Math.max(0, weight);
        }
        if (total <= 0) {
            return Optional.empty();
        }
        double roll = random.nextDouble() * total;
        T last = null;
        for (Map.Entry<T, Double> entry : entrySet()) {
            if (entry.getValue() <= 0) {
                continue;
            }
            last = entry.getKey();
            roll -= entry.getValue();
            if (roll < 0) {
                return Optional.of(last);
            }
        }
        return Optional.ofNullable(last);
    }

    /**
     * Draws a literal name for an id: a literal is itself, "@name" draws from the pool "name",
     * whose entries may be further references (at most 8 levels deep). Null when nothing resolves.
     */
    public static String drawName(String id, Map<String, WeightedList<String>> pools, Random random) {
        for (int depth = 0; id != null && !id.isEmpty() && depth <= 8; depth++) {
            if (!id.startsWith("@")) {
                return id;
            }
            WeightedList<String> pool = pools == null ? null : pools.get(id.substring(1));
            id = pool == null ? null : pool.getRandom(random).orElse(null);
        }
        return null;
    }
}
