/*
 * Drives the card tab through HostExample text commands: use opens the forge, each click goes to
 * the coordinates that at finds for the n-th matching label, and type fills the stat search. The
 * test then reads the card created into the player's first inventory slot as a string and checks
 * its tier, colour and condition.
 */
package hu.sellalix.vaultartificer.gearforge.screen.card;

import static hu.sellalix.vaultartificer.gearforge.GearForgeBlockTest.at;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import org.junit.jupiter.api.Test;

class CardTabScreenTest {

    @Test
    void pickASearchedStatSetItsTierColourAndConditionThenCreate() {
        HostExample host = HostExample.start();
        // Resets the session's shared card state before any clicks, so the tab opens with a known
        // starting state.
        ArtificerSession.resetCard();
        host.run("use");
        host.run("click " + at(host, "Cards", 0));
        host.run("click " + at(host, "click to choose a stat", 0));
        host.run("type attack");
        host.run("click " + at(host, "Attack Damage", 0));
        host.run("click " + at(host, "+", 0)); // the tier's
        host.run("click " + at(host, ">", 0)); // the colour's
        // Index 2 picks the third > on the tab; two clicks pass through none to reach blue_around.
        host.run("click " + at(host, ">", 2)); // the condition's: none, then blue_around
        host.run("click " + at(host, ">", 2));
        host.run("click " + at(host, "Create", 0));
        String card = host.player.inventory.get(0).toString();
        assertTrue(card.startsWith("1 the_vault:card{data:{tier:2,entries:[{name:\"Attack Damage\",colors:[\"BLUE\"]"), card);
        // "How many: rolled" keeps the rule the condition rolled
        assertTrue(card.contains("condition:{id:\"blue_around\",filters:{1:[{neighbors:[\"SURROUNDING\"],colors:[\"BLUE\"],min:"), card);
    }
}
