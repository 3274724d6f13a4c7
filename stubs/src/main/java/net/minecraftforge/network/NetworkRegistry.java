// Stand-in for Forge's channel registry; client and server run in this one process.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** The server player of this process's client, once it has joined. */
    @Nullable
    private static ServerPlayer connectedPlayer;

    /** The client joins the server as this player; every channel then carries its packets. */
    public static void connect(@Nullable ServerPlayer player) {
        connectedPlayer = player;
    }

    @Nullable
    public static ServerPlayer connectedPlayer() {
        return connectedPlayer;
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Predicate<String> clientAcceptedVersions = version -> true;
        private Predicate<String> serverAcceptedVersions = version -> true;
        private Supplier<String> networkProtocolVersion = () -> "";

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> versions) {
            this.clientAcceptedVersions = versions;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> versions) {
            this.serverAcceptedVersions = versions;
            return this;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.networkProtocolVersion = version;
            return this;
        }

        public SimpleChannel simpleChannel() {
            // Both ends of this process speak the same version, so it must pass both predicates.
            String version = networkProtocolVersion.get();
            // The versions are checked once, when the channel is built. A rejected version leaves
            // a channel that drops every message, where Forge refuses the connection instead.
            return new SimpleChannel(name, clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version));
        }
    }
}
