/*
 * Carries a block position from server to client, and on receipt opens the forge screen for that
 * position through ArtificerSession.
 */
package hu.sellalix.vaultartificer.gearforge.net;

import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the client to open the forge screen for the block at the given position.
 */
public class OpenArtificerPacket
{
    private final BlockPos pos;

    public OpenArtificerPacket( BlockPos pos )
    {
        this.pos = pos;
    }

    public static void encode( OpenArtificerPacket msg, FriendlyByteBuf buf )
    {
        buf.m_130064_( msg.pos );
    }

    public static OpenArtificerPacket decode( FriendlyByteBuf buf )
    {
        return new OpenArtificerPacket( buf.m_130135_() );
    }

    public static void handle( OpenArtificerPacket msg, Supplier<NetworkEvent.Context> ctx )
    {
        // The screen opens only on the client dist, on the main thread via enqueueWork; the packet
        // is marked handled right away.
        ctx.get().enqueueWork( () -> DistExecutor.unsafeRunWhenOn( Dist.CLIENT, () -> () -> ArtificerSession.open( msg.pos ) ) );
        ctx.get().setPacketHandled( true );
    }
}
