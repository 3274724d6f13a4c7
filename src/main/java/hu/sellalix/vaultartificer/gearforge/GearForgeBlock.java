/*
 * Defines the Gear Forge block: using it on the server sends the using player an
 * OpenArtificerPacket carrying the block's position, if ArtificerAccess.canUse accepts them.
 */
package hu.sellalix.vaultartificer.gearforge;

import hu.sellalix.vaultartificer.common.ArtificerAccess;
import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.gearforge.net.OpenArtificerPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.PacketDistributor;

/**
 * The Gear Forge: a permitted player's right-click opens the Artificer on their client.
 */
public class GearForgeBlock extends Block {

    public GearForgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns SUCCESS whether or not anything is sent, so a refused player's use and a call on a
     * level whose f_46443_ is true still count as handled.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The server decides; a player the gate refuses gets nothing.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && ArtificerAccess.canUse(serverPlayer)) {
            // PacketDistributor.PLAYER addresses only this player, and the position tells the
            // opened screen which forge it belongs to.
            ArtificerNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenArtificerPacket(pos));
        }
        return InteractionResult.SUCCESS;
    }
}
