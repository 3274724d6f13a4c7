/*
 * Carries a deck build request from client to server: forge block position, a give-command flag
 * and a DeckRecipe. encode and decode keep the order position, flag, recipe. On the server, handle
 * checks access and reach, sanitises and builds the recipe, then either replies with a
 * GiveCommandPacket or inserts the deck into the player's inventory.
 */
package hu.sellalix.vaultartificer.gearforge.net;

import hu.sellalix.vaultartificer.common.ArtificerAccess;
import hu.sellalix.vaultartificer.gearforge.GiveCommand;
import hu.sellalix.vaultartificer.gearforge.recipe.DeckRecipe;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Builds a deck and either gives it to the player or sends its give command back to the
 * player's clipboard. The spec crosses the wire as a {@link DeckRecipe}, not as item NBT.
 */
public class CreateDeckPacket
{
    private final BlockPos pos;
    private final boolean asCommand;
    private final DeckRecipe spec;

    public CreateDeckPacket( BlockPos pos, DeckRecipe spec, boolean asCommand )
    {
        this.pos = pos;
        this.asCommand = asCommand;
        this.spec = spec;
    }

    public static void encode( CreateDeckPacket msg, FriendlyByteBuf buf )
    {
        buf.m_130064_( msg.pos );
        buf.writeBoolean( msg.asCommand );
        msg.spec.encode( buf );
    }

    public static CreateDeckPacket decode( FriendlyByteBuf buf )
    {
        BlockPos pos = buf.m_130135_();
        boolean asCommand = buf.readBoolean();
        // The recipe is read after the flag, matching encode, although the constructor lists it
        // before the flag.
        return new CreateDeckPacket( pos, DeckRecipe.decode( buf ), asCommand );
    }

    public static void handle( CreateDeckPacket msg, Supplier<NetworkEvent.Context> ctx )
    {
        // The body runs later on the server's main thread; the packet is marked handled
        // immediately.
        ctx.get().enqueueWork( () ->
        {
            ServerPlayer player = ctx.get().getSender();
            if( player == null || !ArtificerAccess.canUse( player ) )
            {
                return;
            }
            // Rejects unloaded positions and a block centre, coordinates plus 0.5, farther than
            // the 64.0 limit from the player.
            if( !player.f_19853_.m_46749_( msg.pos )
                    || player.m_20275_( msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5 ) > 64.0 )
            {
                return;
            }
            // Sanitising must come before build so the item reflects the adjusted recipe, not the
            // raw client values.
            msg.spec.sanitise();
            ItemStack stack = msg.spec.build();
            if( stack.m_41619_() )
            {
                player.m_5661_( new TextComponent( "Gear Forge: could not build that deck." )
                        .m_130940_( ChatFormatting.RED ), false );
                return;
            }
            if( msg.asCommand )
            {
                ArtificerNetwork.CHANNEL.send( PacketDistributor.PLAYER.with( () -> player ),
                        new GiveCommandPacket( GiveCommand.forStack( stack ) ) );
                return;
            }
            // Inserted into the inventory; the Forge helper drops what doesn't fit.
            ItemHandlerHelper.giveItemToPlayer( player, stack );
            player.m_5661_( new TextComponent( "Gear Forge: gave you " )
                    .m_130940_( ChatFormatting.GRAY ).m_7220_( stack.m_41786_() ), true );
        } );
        ctx.get().setPacketHandled( true );
    }
}
