package hu.sellalix.vaultartificer.gearforge.net;

import hu.sellalix.vaultartificer.VaultArtificer;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Network channel for the Gear Forge: a packet that opens the screen on the client, the
 * client to server packets that build gear, cores, decks and cards, and a packet that
 * copies a give command to the client's clipboard.
 */
public final class ArtificerNetwork
{
    /**
     * Both sides must report exactly this version or the connection is refused; change it whenever
     * a packet layout changes.
     */
    private static final String VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named( VaultArtificer.id( "main" ) )
            .clientAcceptedVersions( version -> VERSION.equals( version ) )
            .serverAcceptedVersions( version -> VERSION.equals( version ) )
            .networkProtocolVersion( () -> VERSION ).simpleChannel();

    private ArtificerNetwork()
    {
    }

    public static void register()
    {
        // Discriminators follow registration order, so client and server must register in the same
        // order; adding a packet anywhere but the end shifts every later id.
        int id = 0;
        CHANNEL.registerMessage( id++, OpenArtificerPacket.class, OpenArtificerPacket::encode,
                OpenArtificerPacket::decode, OpenArtificerPacket::handle );
        CHANNEL.registerMessage( id++, CreateGearPacket.class, CreateGearPacket::encode,
                CreateGearPacket::decode, CreateGearPacket::handle );
        CHANNEL.registerMessage( id++, CreateCorePacket.class, CreateCorePacket::encode,
                CreateCorePacket::decode, CreateCorePacket::handle );
        CHANNEL.registerMessage( id++, CreateDeckPacket.class, CreateDeckPacket::encode,
                CreateDeckPacket::decode, CreateDeckPacket::handle );
        CHANNEL.registerMessage( id++, CreateCardPacket.class, CreateCardPacket::encode,
                CreateCardPacket::decode, CreateCardPacket::handle );
        // The last registration uses id without incrementing; a new packet added after it must
        // switch this to id++.
        CHANNEL.registerMessage( id, GiveCommandPacket.class, GiveCommandPacket::encode,
                GiveCommandPacket::decode, GiveCommandPacket::handle );
    }
}
