// Stand-in for the Vault mod's task source: the entities a task belongs to, and its random.
package iskallia.vault.task.source;

import java.util.UUID;

import iskallia.vault.core.random.JavaRandom;

public class EntityTaskSource {
    private final JavaRandom random;

    private EntityTaskSource(JavaRandom random) {
        this.random = random;
    }

    public static EntityTaskSource ofUuids(JavaRandom random, UUID[] uuids) {
        return new EntityTaskSource(random);
    }

    public JavaRandom getRandom() {
        return random;
    }
}
