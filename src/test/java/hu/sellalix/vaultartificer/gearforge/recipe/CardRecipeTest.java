/*
 * Tests three paths through CardRecipe: sanitise cuts a recipe down to what its chosen stat
 * allows, build turns it into a card stack that CardItem can read back, and encode with decode
 * carry every field through a byte buffer. The first two tests start HostExample before anything
 * else, because their expected colours, tiers, scalers and conditions depend on the stat data the
 * host provides.
 */
package hu.sellalix.vaultartificer.gearforge.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;

import io.netty.buffer.Unpooled;

import iskallia.vault.core.card.Card;
import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.CardEntry.Color;
import iskallia.vault.core.card.CardNeighborType;
import iskallia.vault.item.CardItem;

import java.util.List;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class CardRecipeTest {

    @Test
    void sanitiseDropsWhatTheStatDoesNotOfferAndClampsTheNumbers() {
        HostExample.start();
        CardRecipe greed = new CardRecipe();
        greed.entryId = "greed_quantity";
        greed.color = "PURPLE";
        greed.tier = 9;
        greed.scalerId = "column_any";
        greed.scalerNeighbor = "ROW";
        greed.conditionId = "row_yellow";
        greed.conditionCount = 5;
        greed.taskId = "zombies";
        greed.sanitise();
        // For greed_quantity, PURPLE is replaced by GREEN and tier 9 comes down to 3, while the
        // scaler, its neighbour, the condition and the task are all emptied, since this stat
        // offers none of them.
        assertEquals("GREEN", greed.color);
        assertEquals(3, greed.tier);
        assertEquals("", greed.scalerId);
        assertEquals("", greed.scalerNeighbor);
        assertEquals("", greed.conditionId);
        // With the condition gone, its count goes back to -1, the value that marks it as unset.
        assertEquals(-1, greed.conditionCount);
        assertEquals("", greed.taskId);

        // A task stat keeps its condition and task but still has its numbers bounded: tier 0 rises
        // to 1, count 99 falls to 64, target 200000 falls to 100000, and the negative amount -5
        // becomes the unset -1.
        CardRecipe task = new CardRecipe();
        task.entryId = "task_gems";
        task.tier = 0;
        task.conditionId = "column_red";
        task.conditionCount = 99;
        task.taskId = "zombies";
        task.taskTarget = 200_000;
        task.taskAmount = -5;
        task.sanitise();
        assertEquals(1, task.tier);
        assertEquals("column_red", task.conditionId);
        assertEquals(64, task.conditionCount);
        assertEquals("zombies", task.taskId);
        assertEquals(100_000, task.taskTarget);
        assertEquals(-1, task.taskAmount);
    }

    @Test
    void buildPinsTheColourAddsFoilAndKeepsTheStatsOwnScaler() {
        HostExample.start();
        CardRecipe spec = new CardRecipe();
        spec.entryId = "mana_regen";
        spec.color = "RED";
        spec.tier = 2;
        spec.foil = true;
        spec.scalerId = "column_any";
        spec.scalerNeighbor = "DIAGONAL";
        // getCard reads the card back out of the built stack; orElseThrow fails the test if build
        // produced none.
        Card card = CardItem.getCard(spec.build()).orElseThrow();
        assertEquals(2, card.getTier());
        CardEntry entry = card.getEntries().get(0);
        assertEquals(Set.of(Color.RED), entry.getColors());
        assertEquals(Set.of("Stat", "Resource", "Foil"), Set.copyOf(entry.getGroups()));
        // The requested column_any scaler with a DIAGONAL neighbour is ignored: the entry keeps
        // mana_regen's own row_green scaler, whose filter list at key 1 asks for ROW neighbours.
        assertEquals("row_green", entry.getScaler().getId());
        assertEquals(Set.of(CardNeighborType.ROW), entry.getScaler().artificer$getFilters().get(1).get(0).neighbors);

        spec.entryId = "lost_card";
        // An entry id that matches no stat makes build return a stack for which m_41619_ is true.
        assertTrue(spec.build().m_41619_());
    }

    @Test
    void codecRoundTripsEveryFieldIncludingTheUnsetSentinels() {
        CardRecipe spec = new CardRecipe();
        spec.entryId = "task_grapes";
        spec.color = "BLUE";
        spec.tier = 3;
        spec.foil = true;
        spec.scalerId = "row_green";
        spec.scalerNeighbor = "ROW";
        spec.scalerColor = "RED";
        spec.conditionId = "blue_around";
        spec.conditionNeighbor = "COLUMN";
        spec.conditionColor = "YELLOW";
        spec.conditionCount = -1;
        spec.taskId = "zombies";
        spec.taskTarget = 100_000;
        spec.taskAmount = 0;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        spec.encode(buf);
        CardRecipe back = CardRecipe.decode(buf);
        // No bytes left after decode shows that it reads exactly as much as encode wrote.
        assertEquals(0, buf.readableBytes());
        // sanitise is not called here, so the -1 count and the 0 amount come back exactly as they
        // were set.
        assertEquals(List.of("task_grapes", "BLUE", 3, true, "row_green", "ROW", "RED", "blue_around", "COLUMN",
                "YELLOW", -1, "zombies", 100_000, 0), List.of(back.entryId, back.color, back.tier, back.foil,
                back.scalerId, back.scalerNeighbor, back.scalerColor, back.conditionId, back.conditionNeighbor,
                back.conditionColor, back.conditionCount, back.taskId, back.taskTarget, back.taskAmount));
    }
}
