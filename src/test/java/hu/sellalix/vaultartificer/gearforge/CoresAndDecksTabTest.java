/*
 * Drives the Artificer's Cores and Decks tabs through HostExample commands, clicking labels
 * located with GearForgeBlockTest.at, and checks the item put in inventory slot 0 and the /give
 * command put on the clipboard. The last test sends CreateCorePacket and CreateDeckPacket straight
 * to the server to check the replies for unknown ids and the refusals for a far or survival
 * player.
 */
package hu.sellalix.vaultartificer.gearforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static hu.sellalix.vaultartificer.gearforge.GearForgeBlockTest.at;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.gearforge.net.CreateCorePacket;
import hu.sellalix.vaultartificer.gearforge.net.CreateDeckPacket;
import hu.sellalix.vaultartificer.gearforge.recipe.CoreRecipe;
import hu.sellalix.vaultartificer.gearforge.recipe.DeckRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;
import hu.sellalix.vaultartificer.gearforge.screen.deck.DeckTabScreen;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class CoresAndDecksTabTest {

    @Test
    void coresTabForgesTheSearchedModifierWithTheVariantAndSliderValue() {
        HostExample host = HostExample.start();
        host.run("use");
        host.run("click " + at(host, "Cores"));
        // The search text "d_pz" hides Card Power; after key code 259 the test expects the label
        // to be drawn again, since the next click looks it up.
        host.run("type d_pz");
        assertFalse(host.run("text").contains("Card Power"));
        host.run("key 259");
        host.run("click " + at(host, "Card Power"));
        // Once Card Power is picked, Greed Echo is no longer drawn.
        assertFalse(host.run("text").contains("Greed Echo"));
        // The > press moves the variant along; the expected tag has roll greater.
        host.run("click " + at(host, ">"));
        String[] value = at(host, "Value").split(" ");
        // Clicks 134 pixels right of the Value label's point on the same row: with the label drawn
        // at 60 80, at returns 62 83 and the click lands at 196 83, which the expected tag reads
        // as modifier_value 8.0.
        host.run("click " + (Integer.parseInt(value[0]) + 134) + " " + value[1]);
        host.run("click " + at(host, "Create"));
        host.run("click " + at(host, "Copy /give"));
        String core = "the_vault:deck_socket{DeckModifier:{id:\"card_power\",roll:\"greater\",modifier_value:8.0f}}";
        // The stack prints as count then item, and the clipboard holds the same tag as /give @p
        // with count 1.
        assertEquals("1 " + core, host.player.inventory.get(0).toString());
        assertEquals("/give @p " + core + " 1", host.client.f_91068_.getClipboard());
    }

    @Test
    void decksTabForgesTheEditedGridWithACorePickedForASocket() {
        HostExample host = HostExample.start();
        // Both resets put the deck grid and the core choice back to their start, whatever ran
        // earlier in the process.
        ArtificerSession.resetDeck();
        ArtificerSession.resetCore();
        host.run("use");
        host.run("click " + at(host, "Decks"));
        host.run("click " + at(host, ">"));
        String[] deck = at(host, "Deck").split(" ");
        // cx, cy is a point 27 and 40 pixels from the Deck label's point; the clicks hit 3 and 4
        // steps of 18 pixels right and one step down, then cx, cy itself, the last two with button
        // 1.
        int cx = Integer.parseInt(deck[0]) + 27, cy = Integer.parseInt(deck[1]) + 40;
        host.run("click " + (cx + 54) + " " + (cy + 18));
        host.run("click " + (cx + 72) + " " + (cy + 18) + " 1");
        host.run("click " + cx + " " + cy + " 1");
        host.run("click " + at(host, "Fill a socket"));
        host.run("click " + at(host, "Greed Echo"));
        host.run("click " + at(host, "Use in this socket"));
        // Using Greed Echo in a socket returns to the Decks tab and leaves the Cores tab's
        // modifier empty.
        assertInstanceOf(DeckTabScreen.class, host.client.f_91080_);
        assertEquals("", ArtificerSession.coreSpec().modifierId);
        host.run("click " + at(host, "Create"));
        String nbt = host.player.inventory.get(0).toString();
        assertTrue(nbt.startsWith("1 the_vault:card_deck{id:\"grand\",CustomForgeDeck:1b,CardDeck:{sockets:3,slots:[{x:1,y:0},"));
        assertTrue(nbt.contains("{x:2,y:1},{x:3,y:1},{x:4,y:1,groups:[\"Arcane\"]},{x:6,y:1}"));
        assertTrue(nbt.contains("modifiers:[{id:\"greed_echo\""));
        assertTrue(nbt.endsWith(",version:1}"));
        String[] hint = at(host, "hover the icon for the tooltip").split(" ");
        // Hovers 16 left and 5 up from the hint's point, that is 14 left of and 2 above where the
        // hint label is drawn.
        host.run("hover " + (Integer.parseInt(hint[0]) - 16) + " " + (Integer.parseInt(hint[1]) - 5));
        assertTrue(host.run("text").contains("◆ = Arcane (6)"));
        host.run("click " + at(host, "Copy /give"));
        assertTrue(host.client.f_91068_.getClipboard().startsWith("/give @p the_vault:card_deck{id:\"grand\""));
    }

    @Test
    void createPacketsClampTheSpecReportUnknownIdsAndIgnoreFarOrDeniedSenders() {
        HostExample host = HostExample.start();
        CoreRecipe core = new CoreRecipe();
        core.modifierId = "nope";
        DeckRecipe deck = new DeckRecipe();
        deck.deckId = "nope";
        send(host, core, deck);
        // Each unknown id produces one chat message, core first, in the order the packets were
        // sent.
        assertEquals(List.of("Gear Forge: unknown deck modifier.", "Gear Forge: could not build that deck."),
                host.player.messages.stream().map(Component::getString).toList());
        core.modifierId = "greed_echo";
        // Value 99 is later clamped: the accepted greed_echo core carries modifier_value 3.0.
        core.value = 99;
        deck.loadFromConfig("starter");
        host.player.setPos(9.5, 64, 0.5);
        send(host, core, deck);
        host.player.setPos(1.5, 64, 0.5);
        host.run("gamemode survival");
        send(host, core, deck);
        // Neither the far player at x 9.5 nor the survival player got an item.
        assertTrue(host.player.inventory.isEmpty());
        host.run("gamemode creative");
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCorePacket(host.forgePos, core, false));
        assertTrue(host.player.inventory.get(0).toString().contains("modifier_value:3.0f"));
    }

    private static void send(HostExample host, CoreRecipe core, DeckRecipe deck) {
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCorePacket(host.forgePos, core, false));
        ArtificerNetwork.CHANNEL.sendToServer(new CreateDeckPacket(host.forgePos, deck, false));
    }
}
