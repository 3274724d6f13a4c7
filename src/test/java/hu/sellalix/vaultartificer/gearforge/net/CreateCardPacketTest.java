/*
 * Sends CreateCardPacket through ArtificerNetwork from the host's client side and checks what
 * reaches the player: a card built from a CardRecipe, a /give command on the clipboard when copy
 * is asked for, or nothing at all. The asserts follow each send directly, so they rely on the host
 * handling the packet before sendToServer returns. greedSpec builds the same recipe each time,
 * changing only the card id.
 */
package hu.sellalix.vaultartificer.gearforge.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.recipe.CardRecipe;

import iskallia.vault.core.card.Card;
import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.CardEntry.Color;
import iskallia.vault.core.card.CardNeighborType;
import iskallia.vault.core.card.CardScaler;
import iskallia.vault.item.CardItem;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CreateCardPacketTest {

    @Test
    void createGivesTheCardWithTheChosenScalerAndCondition() {
        HostExample host = HostExample.start();
        // The final false asks for the card itself rather than a copied command.
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCardPacket(host.forgePos, greedSpec("greed_rarity"), false));
        assertEquals(1, host.player.inventory.size());
        Card card = CardItem.getCard(host.player.inventory.get(0)).orElseThrow();
        assertEquals(4, card.getTier());
        CardEntry entry = card.getEntries().get(0);
        // greed_rarity's card shows as Item Rarity, and the RED color and the foil flag appear as
        // the entry's colors and its Foil group.
        assertEquals("Item Rarity", entry.getName().getString());
        assertEquals(Set.of(Color.RED), entry.getColors());
        assertTrue(entry.getGroups().contains("Foil"));
        assertEquals("row_green", entry.getScaler().getId());
        // The recipe's COLUMN and BLUE replace the scaler's filter on every tier.
        for (List<CardScaler.Filter> tier : entry.getScaler().artificer$getFilters().values()) {
            assertEquals(Set.of(CardNeighborType.COLUMN), tier.get(0).neighbors);
            assertEquals(Set.of(Color.BLUE), tier.get(0).colors);
        }
        assertEquals("adjacent_count", entry.getCondition().getId());
        for (List<CardCondition.Filter> tier : entry.getCondition().artificer$getFilters().values()) {
            assertEquals(Set.of(CardNeighborType.DIAGONAL), tier.get(0).neighbors);
            // conditionCount 2 becomes both bounds of every condition tier.
            assertEquals(2, tier.get(0).minCount);
            assertEquals(2, tier.get(0).maxCount);
        }
    }

    @Test
    void copyGivePutsTheCommandOnTheClipboard() {
        HostExample host = HostExample.start();
        // With true, the command goes to the clipboard and the inventory stays empty.
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCardPacket(host.forgePos, greedSpec("greed_rarity"), true));
        String command = host.client.f_91068_.getClipboard();
        assertTrue(command.startsWith("/give @p the_vault:card{data:{tier:4,"), command);
        assertTrue(command.contains("id:\"row_green\""), command);
        assertEquals(List.of(), host.player.inventory);
    }

    @Test
    void anUnknownCardOrAFarOrSurvivalPlayerGetsNoCard() {
        HostExample host = HostExample.start();
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCardPacket(host.forgePos, greedSpec("lost_card"), false));
        // The unknown card is the only case here that sends a message; the far and survival cases
        // below leave no message and no card.
        assertEquals("Gear Forge: could not build that card.", host.player.messages.get(0).getString());
        // At x 20.5 the player is out of reach of the forge; x 1.5 puts them back in reach.
        host.player.setPos(20.5, 64, 0.5);
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCardPacket(host.forgePos, greedSpec("greed_rarity"), false));
        host.player.setPos(1.5, 64, 0.5);
        host.player.creative = false;
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCardPacket(host.forgePos, greedSpec("greed_rarity"), false));
        assertEquals(List.of(), host.player.inventory);
        assertEquals(1, host.player.messages.size());
    }

    private static CardRecipe greedSpec(String id) {
        // A tier 4 foil RED card with a row_green scaler filtered to COLUMN and BLUE, and an
        // adjacent_count condition on DIAGONAL with count 2.
        CardRecipe spec = new CardRecipe();
        spec.entryId = id;
        spec.color = "RED";
        spec.tier = 4;
        spec.foil = true;
        spec.scalerId = "row_green";
        spec.scalerNeighbor = "COLUMN";
        spec.scalerColor = "BLUE";
        spec.conditionId = "adjacent_count";
        spec.conditionNeighbor = "DIAGONAL";
        spec.conditionCount = 2;
        return spec;
    }
}
