/*
 * Sends a built item's give command from server to client as a string of at most 100,000
 * characters. On receipt, the client copies it to the clipboard and, if a player is present,
 * reports the command's length in chat.
 */
package hu.sellalix.vaultartificer.gearforge.net;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * A built item's give command, server to client. Copies the command to the client's
 * clipboard.
 */
public class GiveCommandPacket
{
    private final String command;

    public GiveCommandPacket( String command )
    {
        this.command = command;
    }

    public static void encode( GiveCommandPacket msg, FriendlyByteBuf buf )
    {
        // give commands for items with many modifiers can exceed the default string cap
        buf.m_130072_( msg.command, 100_000 );
    }

    public static GiveCommandPacket decode( FriendlyByteBuf buf )
    {
        // The read cap must match the 100_000 used in encode, or long commands written by the
        // server would be rejected here.
        return new GiveCommandPacket( buf.m_130136_( 100_000 ) );
    }

    public static void handle( GiveCommandPacket msg, Supplier<NetworkEvent.Context> ctx )
    {
        // DistExecutor runs the copy only on the client dist, so the client-only Minecraft class
        // is touched only there.
        ctx.get().enqueueWork( () -> DistExecutor.unsafeRunWhenOn( Dist.CLIENT, () -> () -> copyToClipboard( msg.command ) ) );
        ctx.get().setPacketHandled( true );
    }

    private static void copyToClipboard( String command )
    {
        Minecraft client = Minecraft.m_91087_();
        if( client == null )
        {
            return;
        }
        client.f_91068_.m_90911_( command );
        // The copy happens even without a local player; only the chat confirmation with the
        // character count depends on this check.
        if( client.f_91074_ != null )
        {
            client.f_91074_.m_5661_( new TextComponent( "Copied the give command, " + command.length() + " characters" )
                    .m_130940_( ChatFormatting.GRAY ), false );
        }
    }
}
