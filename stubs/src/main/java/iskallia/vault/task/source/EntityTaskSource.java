// Stand-in for the Vault mod's task source: the entities a task belongs to, and its random.
package iskallia.vault.task.source;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import iskallia.vault.core.random.JavaRandom;

public class EntityTaskSource {
    private final JavaRandom random;
    private final Set<UUID> uuids;

    private EntityTaskSource(JavaRandom random, Set<UUID> uuids) {
        this.random = random;
        this.uuids = uuids;
    }

    public static EntityTaskSource ofUuids(JavaRandom random, UUID[] uuids) {
        return new EntityTaskSource(random, new LinkedHashSet<>(List.of(uuids)));
    }

    public JavaRandom getRandom() {
        return random;
    }

    public Set<UUID> getUuids() {
        return uuids;
    }
}
