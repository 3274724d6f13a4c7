// Stand-in for Forge's network event: the context a packet handler runs in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        @Nullable
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player of a packet to the server; null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the main thread; here that is the thread that delivers the packet. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            // Delivery runs the handler at once, so nothing waits on the flag.
        }
    }
}
