// Stand-in for Forge's simple channel: each message is encoded, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final boolean versionsAccepted;
    private final List<Codec<?>> byIndex = new ArrayList<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    /**
     * The name is ignored here, so unlike Forge no channel is told apart by name.
     */
    public SimpleChannel(ResourceLocation name, boolean versionsAccepted) {
        this.versionsAccepted = versionsAccepted;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        Codec<MSG> codec = new Codec<>(index, type, encoder, decoder, handler);
        while (byIndex.size() <= index) {
            byIndex.add(null);
        }
        byIndex.set(index, codec);
        byType.put(type, codec);
    }

    /** From the client to the server, where the connected player is the sender. */
    public void sendToServer(Object msg) {
        ServerPlayer player = NetworkRegistry.connectedPlayer();
        if (player != null) {
            deliver(msg, player);
        }
    }

    /** From the server to the target player's client; only this process's client is connected. */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        if (target.target() != null && target.target() == NetworkRegistry.connectedPlayer()) {
            deliver(msg, null);
        }
    }

    private void deliver(Object msg, @Nullable ServerPlayer sender) {
        // A version that fails either predicate makes this stub drop every message silently,
        // whereas Forge refuses the connection during the handshake.
        if (!versionsAccepted) {
            return;
        }
        Codec<?> codec = byType.get(msg.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(codec.index());
        codec.encodeUnchecked(msg, buf);
        Codec<?> receiver = byIndex.get(buf.m_130242_());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        receiver.decodeAndHandle(buf, context);
    }

    private record Codec<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, MSG> decoder,
                              BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        void encodeUnchecked(Object msg, FriendlyByteBuf buf) {
            encoder.accept(type.cast(msg), buf);
        }

        void decodeAndHandle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buf), () -> context);
        }
    }
}
