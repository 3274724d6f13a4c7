// Stand-in for the Vault mod's task context: the source and the server a task is populated for.
package iskallia.vault.task;

import javax.annotation.Nullable;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.task.source.EntityTaskSource;
import net.minecraft.server.MinecraftServer;

public class TaskContext {
    private final EntityTaskSource source;

    private TaskContext(EntityTaskSource source) {
        this.source = source;
    }

    public static TaskContext of(EntityTaskSource source, @Nullable MinecraftServer server) {
        return new TaskContext(source);
    }

    public JavaRandom getRandom() {
        return source.getRandom();
    }
}
