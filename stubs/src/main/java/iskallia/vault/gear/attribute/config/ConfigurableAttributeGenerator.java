// Stand-in for the Vault mod's attribute value generator: rolls a value from a tier's configuration.
package iskallia.vault.gear.attribute.config;

import java.util.List;
import java.util.Optional;
import java.util.Random;

public abstract class ConfigurableAttributeGenerator<T, C> {
    /** A value for the configuration, drawn only from the given random. */
    public abstract T generateRandomValue(C configuration, Random random);

    /** The smallest value any of the configurations can give, when the values are ordered. */
    public abstract Optional<T> getMinimumValue(List<C> configurations);

    /** The largest value any of the configurations can give, when the values are ordered. */
    public abstract Optional<T> getMaximumValue(List<C> configurations);
}
