// Stand-in for the Vault mod's constant attribute generator: the configuration is the value.
package iskallia.vault.gear.attribute.config;

import java.util.List;
import java.util.Optional;
import java.util.Random;

public class FixedValueGenerator<T> extends ConfigurableAttributeGenerator<T, T> {
    @Override
    public T generateRandomValue(T configuration, Random random) {
        return configuration;
    }

    @Override
    public Optional<T> getMinimumValue(List<T> configurations) {
        return bound(configurations, -1);
    }

    @Override
    public Optional<T> getMaximumValue(List<T> configurations) {
        return bound(configurations, 1);
    }

    // Only numbers have an order; other values give no bound.
    private Optional<T> bound(List<T> configurations, int sign) {
        T best = null;
        for (T value : configurations) {
            if (!(value instanceof Number number)) {
                return Optional.empty();
            }
            if (best == null || sign * Double.compare(number.doubleValue(), ((Number) best).doubleValue()) > 0) {
                best = value;
            }
        }
        return Optional.ofNullable(best);
    }
}
