// Stand-in for Forge's access to the running server.
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    @Nullable
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    /** The running server, or null when none runs. */
    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Set by the host when its server starts, and back to null when it stops. */
    public static void setCurrentServer(@Nullable MinecraftServer server) {
        currentServer = server;
    }
}
