// Stand-in for the Vault mod's task context: the source and the server a task is populated for.
package iskallia.vault.task;

import javax.annotation.Nullable;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.task.source.EntityTaskSource;
import net.minecraft.server.MinecraftServer;

public class TaskContext {
    private final EntityTaskSource source;
    @Nullable
    private final MinecraftServer server;

    private TaskContext(EntityTaskSource source, @Nullable MinecraftServer server) {
        this.source = source;
        this.server = server;
    }

    public static TaskContext of(EntityTaskSource source, @Nullable MinecraftServer server) {
        return new TaskContext(source, server);
    }

    public EntityTaskSource getSource() {
        return source;
    }

    @Nullable
    public MinecraftServer getServer() {
        return server;
    }

    public JavaRandom getRandom() {
        return source.getRandom();
    }
}
