// Stand-in for the Vault mod's deck-modifier config: the modifier templates by id.
package iskallia.vault.config;

import iskallia.vault.core.card.modifier.deck.DeckModifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class DeckModifiersConfig {
    private final Map<String, DeckModifier<?>> values = new LinkedHashMap<>();

    public void add(DeckModifier<?> modifier) {
        values.put(modifier.getId(), modifier);
    }

    /** The shared template; callers copy it before changing anything. */
    public Optional<DeckModifier<?>> getById(String id) {
        return Optional.ofNullable(values.get(id));
    }

    public Map<String, DeckModifier<?>> getValues() {
        return values;
    }
}
