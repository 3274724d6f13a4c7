/*
 * Carries a gear build request from client to server: forge block position, a give-command flag
 * and a GearRecipe. encode and decode keep the order position, flag, recipe. On the server, handle
 * checks access and reach, sanitises the recipe and passes it to ItemBuilder, then either replies
 * with a GiveCommandPacket or drops the piece into the world, with a chat message for failure or
 * success.
 */
package hu.sellalix.vaultartificer.gearforge.net;

import hu.sellalix.vaultartificer.common.ArtificerAccess;
import hu.sellalix.vaultartificer.gearforge.GiveCommand;
import hu.sellalix.vaultartificer.gearforge.ItemBuilder;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Builds a gear piece and either drops it above the forge block or sends its give command
 * back to the player's clipboard. The spec crosses the wire as a {@link GearRecipe}, not
 * as item NBT.
 */
public class CreateGearPacket
{
    private final BlockPos pos;
    private final boolean asCommand;
    private final GearRecipe spec;

    public CreateGearPacket( BlockPos pos, GearRecipe spec, boolean asCommand )
    {
        this.pos = pos;
        this.asCommand = asCommand;
        this.spec = spec;
    }

    public static void encode( CreateGearPacket msg, FriendlyByteBuf buf )
    {
        buf.m_130064_( msg.pos );
        buf.writeBoolean( msg.asCommand );
        msg.spec.encode( buf );
    }

    public static CreateGearPacket decode( FriendlyByteBuf buf )
    {
        BlockPos pos = buf.m_130135_();
        boolean asCommand = buf.readBoolean();
        // The recipe follows the flag on the wire, as encode wrote it, though the constructor
        // takes it before the flag.
        return new CreateGearPacket( pos, GearRecipe.decode( buf ), asCommand );
    }

    public static void handle( CreateGearPacket msg, Supplier<NetworkEvent.Context> ctx )
    {
        // The checks and item work run on the server's main thread through enqueueWork; the packet
        // is marked handled before they run.
        ctx.get().enqueueWork( () ->
        {
            ServerPlayer player = ctx.get().getSender();
            if( player == null || !ArtificerAccess.canUse( player ) )
            {
                return;
            }
            // the block must be loaded and close to the player
            if( !player.f_19853_.m_46749_( msg.pos )
                    || player.m_20275_( msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5 ) > 64.0 )
            {
                return;
            }
            // The client-supplied recipe is adjusted in place first, so ItemBuilder only sees
            // sanitised values.
            msg.spec.sanitise();
            // Built by ItemBuilder rather than by a build method on the recipe, unlike the card,
            // core and deck packets.
            ItemStack stack = ItemBuilder.build( msg.spec );
            if( stack.m_41619_() )
            {
                player.m_5661_( new TextComponent( "Gear Forge: could not build that item." )
                        .m_130940_( ChatFormatting.RED ), false );
                return;
            }
            if( msg.asCommand )
            {
                // send the give command to the player's clipboard instead of spawning the item
                ArtificerNetwork.CHANNEL.send( PacketDistributor.PLAYER.with( () -> player ),
                        new GiveCommandPacket( GiveCommand.forStack( stack ) ) );
                return;
            }
            // Unlike the other create packets, the stack is dropped into the world at the block
            // above pos rather than inserted into the inventory.
            Block.m_49840_( player.f_19853_, msg.pos.m_7494_(), stack );
            player.m_5661_( new TextComponent( "Gear Forge: spawned " )
                    .m_130940_( ChatFormatting.GRAY ).m_7220_( stack.m_41786_() ), true );
        } );
        ctx.get().setPacketHandled( true );
    }
}
