/*
 * Sends CreateGearPacket in the cases that must yield nothing and checks that no item drop and no
 * clipboard command appear, then checks that a non-gear item id gets an error message. It also
 * checks the text GiveCommand builds for item stacks.
 */
package hu.sellalix.vaultartificer.gearforge.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.GiveCommand;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;
import hu.sellalix.vaultartificer.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CreateGearPacketTest {

    @Test
    void nothingForAFarOrUnpermittedSenderAnUnloadedForgeOrNonGear() {
        HostExample host = HostExample.start();
        GearRecipe sword = new GearRecipe();
        sword.itemId = new ResourceLocation("the_vault", "sword");
        // Each send below fails one check: the sender is too far, the forge position is unloaded,
        // the player is in survival, or op level 1 is too low; none of them sends a message.
        host.player.setPos(9.1, 64.5, 0.5);
        send(host, host.forgePos, sword);
        host.player.setPos(300.5, 64.5, 0.5);
        send(host, new BlockPos(300, 64, 0), sword);
        host.player.setPos(1.5, 64, 0.5);
        host.run("gamemode survival");
        send(host, host.forgePos, sword);
        host.run("gamemode creative");
        host.run("op 1");
        send(host, host.forgePos, sword);
        assertTrue(host.player.messages.isEmpty());

        // With op level 2 in creative the checks pass, so the gear_forge id is refused for not
        // being gear.
        host.run("op 2");
        sword.itemId = new ResourceLocation("vaultartificer", "gear_forge");
        send(host, host.forgePos, sword);
        assertEquals("Gear Forge: could not build that item.", host.player.messages.get(0).getString());
    }

    @Test
    void giveCommandLeavesOutAMissingOrEmptyTag() {
        HostExample.start();
        // An empty stack gives an empty command, and the count follows the item id; the second
        // call expects the same text as the first, since a missing or empty tag is left out.
        assertEquals("", GiveCommand.forStack(ItemStack.f_41583_));
        ItemStack forge = new ItemStack(ModItems.GEAR_FORGE.get(), 3);
        assertEquals("/give @p vaultartificer:gear_forge 3", GiveCommand.forStack(forge));
        forge.m_41784_();
        assertEquals("/give @p vaultartificer:gear_forge 3", GiveCommand.forStack(forge));
    }

    private static void send(HostExample host, BlockPos pos, GearRecipe spec) {
        // Sends the recipe both as a give and as a copy request, then checks that the level has no
        // drops and the clipboard is empty.
        ArtificerNetwork.CHANNEL.sendToServer(new CreateGearPacket(pos, spec, false));
        ArtificerNetwork.CHANNEL.sendToServer(new CreateGearPacket(pos, spec, true));
        assertTrue(host.server.level.drops.isEmpty());
        assertEquals("", host.client.f_91068_.getClipboard());
    }
}
