/*
 * Tests DeckRecipe's layout grid and its cores. loadFromConfig copies a deck's preview rows into
 * the slots array and takes its socket count, build sockets only the cores whose modifier
 * resolves, and sanitise clears invalid cells, cuts cores past the socket count and bounds both
 * the count and the array length.
 */
package hu.sellalix.vaultartificer.gearforge.recipe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.sellalix.vaultartificer.example.HostExample;

import iskallia.vault.core.card.CardDeck;
import iskallia.vault.item.CardDeckItem;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeckRecipeTest {

    @BeforeAll
    static void load() {
        HostExample.start();
    }

    private static CoreRecipe core(String id, float value) {
        CoreRecipe c = new CoreRecipe();
        c.modifierId = id;
        c.value = value;
        return c;
    }

    @Test
    void loadFromConfigReadsTheLayoutRowsAndSocketCount() {
        DeckRecipe r = new DeckRecipe();
        r.loadFromConfig("starter");
        assertEquals(1, r.socketCount);
        // slotAt takes a column and a row: in starter, (0,0) and (5,1) are empty, (1,0) is a
        // normal slot and (2,1) is arcane, and 11 cells hold a slot.
        assertEquals(DeckRecipe.SLOT_NONE, r.slotAt(0, 0));
        assertEquals(DeckRecipe.SLOT_NORMAL, r.slotAt(1, 0));
        assertEquals(DeckRecipe.SLOT_ARCANE, r.slotAt(2, 1));
        assertEquals(DeckRecipe.SLOT_NONE, r.slotAt(5, 1));
        assertEquals(11, count(r.slots));
        // An unknown deck id does not keep the previous layout; it leaves zero sockets and no
        // slots.
        r.loadFromConfig("nope");
        assertEquals(0, r.socketCount);
        assertEquals(0, count(r.slots));
    }

    /**
     * Counts the cells that hold anything other than 0, the value sanitise writes over bad cells.
     */
    private static int count(byte[] slots) {
        int n = 0;
        for (byte b : slots) n += b == 0 ? 0 : 1;
        return n;
    }

    @Test
    void buildSocketsOnlyTheCoresThatResolve() {
        DeckRecipe r = new DeckRecipe();
        r.loadFromConfig("starter");
        r.socketCount = 2;
        // nope resolves to no modifier, so the deck ends up with a single modifier,
        // neighbour_boost, with its value of 0.125 intact.
        r.sockets.add(core("nope", 1));
        r.sockets.add(core("neighbour_boost", 0.125f));
        CardDeck deck = CardDeckItem.getCardDeck(r.build()).orElseThrow();
        assertEquals(1, deck.getModifiers().size());
        assertEquals(0.125f, deck.getModifiers().get(0).getValue());
    }

    @Test
    void sanitiseDropsBadCellsAndCoresBeyondTheSocketCount() {
        DeckRecipe r = new DeckRecipe();
        // Out-of-range values 3 and -1 become 0, while SLOT_ARCANE, stored as 2, is kept.
        r.slots[0] = 3;
        r.slots[1] = -1;
        r.slots[2] = DeckRecipe.SLOT_ARCANE;
        r.socketCount = 1;
        r.sockets.add(core("card_power", 99));
        // greed_echo lies past socketCount 1 and is dropped; card_power's 99 is clamped to 6
        // because rollId is left at its default.
        r.sockets.add(core("greed_echo", 2));
        r.sanitise();
        assertArrayEquals(new byte[] { 0, 0, 2 }, Arrays.copyOf(r.slots, 3));
        assertEquals(1, r.sockets.size());
        assertEquals(6f, r.sockets.get(0).value);
        // A socket count of 99 is capped at 32, and a slots array of length 3 is replaced by one
        // of length 54.
        r.socketCount = 99;
        r.slots = new byte[3];
        r.sanitise();
        assertEquals(32, r.socketCount);
        assertEquals(54, r.slots.length);
    }
}
