// Stand-in for the Vault mod's card-deck config: each deck's name, preview layout and socket count.
package iskallia.vault.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CardDeckConfig {
    private final Map<String, Entry> decks = new LinkedHashMap<>();

    /** Adds a deck; each layout row is a string of ' ' (no slot), 'O' (slot) and 'A' (arcane slot). */
    public void add(String id, String name, int socketCount, String... layout) {
        decks.put(id, new Entry(name, layout.clone(), socketCount));
    }

    public Collection<String> getIds() {
        return decks.keySet();
    }

    public boolean has(String id) {
        return decks.containsKey(id);
    }

    public Optional<String[]> getPreviewLayout(String id) {
        return Optional.ofNullable(decks.get(id)).map(entry -> entry.layout().clone());
    }

    public Optional<Integer> getSocketCount(String id) {
        return Optional.ofNullable(decks.get(id)).map(Entry::socketCount);
    }

    public Optional<String> getName(String id) {
        return Optional.ofNullable(decks.get(id)).map(Entry::name);
    }

    private record Entry(String name, String[] layout, int socketCount) {
    }
}
