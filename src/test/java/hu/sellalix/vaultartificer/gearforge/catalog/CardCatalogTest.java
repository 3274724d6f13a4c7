/*
 * Checks CardCatalog against the card, scaler, condition, task and booster pack configs that
 * HostExample.start loads. It covers which cards the packs offer, which scaler, condition and task
 * ids each card resolves to, and how the apply methods rewrite fresh scalers, conditions and task
 * modifiers. The catalog caches what it reads, so the test that edits ModConfigs calls
 * CardCatalog.invalidate before its asserts and again in its finally block. Each test starts the
 * host itself rather than relying on another test's setup.
 */
package hu.sellalix.vaultartificer.gearforge.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;

import iskallia.vault.config.card.BoosterPackConfig;
import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.card.CardEntry.Color;
import iskallia.vault.core.card.CardNeighborType;
import iskallia.vault.core.card.CardScaler;
import iskallia.vault.core.card.modifier.card.TaskLootCardModifier;
import iskallia.vault.core.util.WeightedList;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.task.ConfiguredTask;
import iskallia.vault.task.ProgressConfiguredTask;
import iskallia.vault.task.counter.TargetTaskCounter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class CardCatalogTest {

    @Test
    void poolIsEveryPackRowLimitedToRealCardsAndTheFirstReferenceWins() {
        HostExample.start();
        // The set holds one id per card named in any pack row, so a card listed by several packs
        // still appears once.
        assertEquals(Set.of("attack_damage", "max_health", "resistance", "cooldown_reduction", "mana_regen",
                "lucky_hits", "greed_quantity", "greed_rarity", "task_grapes", "task_gems"), CardCatalog.poolIds());
        // stat_pack's nested pools, not mixed_pack's later column_any / row_yellow
        assertEquals(List.of("row_green", "column_any", "adjacent_blue", "diagonal_stat"),
                CardCatalog.scalerIdsFor("attack_damage"));
        // Condition ids follow the same rule as the scaler list above: they come from the first
        // pack row that names the card, in that row's pool order.
        assertEquals(List.of("adjacent_count", "blue_around", "row_yellow", "column_red"),
                CardCatalog.conditionIdsFor("attack_damage"));
        assertEquals(List.of("column_any"), CardCatalog.scalerIdsFor("lucky_hits"));
        // A card with no scaler or condition pool gives an empty list, and so does lost_card,
        // which no pack names, rather than null or an exception.
        assertEquals(List.of(), CardCatalog.scalerIdsFor("task_grapes"));
        assertEquals(List.of(), CardCatalog.conditionIdsFor("mana_regen"));
        assertEquals(List.of(), CardCatalog.scalerIdsFor("lost_card"));
    }

    @Test
    void selfReferringPoolsStopAtTheDepthCapAndNullCardsAreDropped() {
        HostExample.start();
        // A null config value stands for a card modifier the catalog has to drop rather than read.
        ModConfigs.CARD_MODIFIERS.getValues().put("ghost", null);
        // Each loop pool names itself through the @ prefix, so resolving it without a depth cap
        // would never end; only the plain entries are expected to come through.
        ModConfigs.CARD_SCALERS.addPool("loop", new WeightedList<String>().add("@loop", 1).add("row_green", 1));
        ModConfigs.CARD_CONDITIONS.addPool("loop", new WeightedList<String>().add("@loop", 1).add("column_red", 1));
        ModConfigs.BOOSTER_PACK.getValues().put("loop_pack", new BoosterPackConfig.BoosterPackEntry("Loop",
                new WeightedList<List<BoosterPackConfig.CardConfig>>()
                        .add(List.of(new BoosterPackConfig.CardConfig("unreleased_speed", "@loop", "@loop"),
                                new BoosterPackConfig.CardConfig("ghost", "@loop", null)), 1)));
        // Without this the catalog would answer from what it cached before the configs above were
        // changed.
        CardCatalog.invalidate();
        try {
            // The @loop reference is followed down to the cap and then dropped, leaving just
            // row_green here and column_red below.
            assertEquals(List.of("row_green"), CardCatalog.scalerIdsFor("unreleased_speed"));
            assertEquals(List.of("column_red"), CardCatalog.conditionIdsFor("unreleased_speed"));
            assertTrue(CardCatalog.poolIds().contains("unreleased_speed"));
            // ghost has a null modifier, so it is left out of the pool ids and gets no scalers,
            // even though loop_pack names it.
            assertFalse(CardCatalog.poolIds().contains("ghost"));
            assertEquals(List.of(), CardCatalog.scalerIdsFor("ghost"));
        } finally {
            // Removes the injected card and pack and rebuilds the cache, so later tests get pools
            // without them.
            ModConfigs.CARD_MODIFIERS.getValues().remove("ghost");
            ModConfigs.BOOSTER_PACK.getValues().remove("loop_pack");
            CardCatalog.invalidate();
        }
    }

    @Test
    void taskIdsResolveTheCardsTaskPool() {
        HostExample.start();
        assertEquals(List.of("gilded_chests", "loot_and_mine", "zombies"), CardCatalog.taskIdsFor("task_grapes"));
        assertEquals(List.of("zombies"), CardCatalog.taskIdsFor("task_gems"));
        // A card without a task pool, such as attack_damage, gives an empty list.
        assertEquals(List.of(), CardCatalog.taskIdsFor("attack_damage"));
    }

    @Test
    void scalerFilterReplacesEveryTierAndSkipsBlankOrUnknownNames() {
        HostExample.start();
        CardScaler scaler = CardCatalog.scalerById("row_green");
        // A named neighbor and color replace the filter list of every tier with one filter holding
        // just those two values.
        CardCatalog.applyScalerFilter(scaler, "COLUMN", "BLUE");
        Map<Integer, List<CardScaler.Filter>> filters = scaler.artificer$getFilters();
        assertEquals(Set.of(1, 2, 3), filters.keySet());
        for (List<CardScaler.Filter> tier : filters.values()) {
            assertEquals(1, tier.size());
            assertEquals(Set.of(CardNeighborType.COLUMN), tier.get(0).neighbors);
            assertEquals(Set.of(Color.BLUE), tier.get(0).colors);
        }
        CardScaler untouched = CardCatalog.scalerById("row_green");
        // Populating first gives tier 3 its configured ROW and COLUMN filter, which the call with
        // blank names must leave as it is.
        untouched.onPopulate();
        CardCatalog.applyScalerFilter(untouched, "", "");
        assertEquals(Set.of(CardNeighborType.ROW, CardNeighborType.COLUMN),
                untouched.artificer$getFilters().get(3).get(0).neighbors);
        // An unrecognised neighbor name does not block the color: tier 3's filter then holds RED,
        // and its neighbors are null.
        CardCatalog.applyScalerFilter(untouched, "NOWHERE", "RED");
        CardScaler.Filter filter = untouched.artificer$getFilters().get(3).get(0);
        assertNull(filter.neighbors);
        assertEquals(Set.of(Color.RED), filter.colors);
    }

    @Test
    void conditionFilterSetsTheCountAsBothBoundsOrKeepsTheRolledOnes() {
        HostExample.start();
        CardCondition condition = CardCatalog.conditionById("adjacent_count");
        // A count of 0 is taken as a value, not a skip marker, and becomes both minCount and
        // maxCount on every tier; PURPLE ends up as null colors.
        CardCatalog.applyConditionFilter(condition, "ROW", "PURPLE", 0);
        Map<Integer, List<CardCondition.Filter>> filters = condition.artificer$getFilters();
        assertEquals(Set.of(1, 2, 3), filters.keySet());
        for (List<CardCondition.Filter> tier : filters.values()) {
            CardCondition.Filter filter = tier.get(0);
            assertEquals(Set.of(CardNeighborType.ROW), filter.neighbors);
            assertNull(filter.colors);
            assertEquals(0, filter.minCount);
            assertEquals(0, filter.maxCount);
        }
        CardCondition fresh = CardCatalog.conditionById("adjacent_count");
        // -1 means no count. The rolled minCount stays (2 or 3 on tier 2) and maxCount is null,
        // while GREEN still replaces the colors.
        CardCatalog.applyConditionFilter(fresh, "", "GREEN", -1);
        CardCondition.Filter rolled = fresh.artificer$getFilters().get(2).get(0);
        assertNull(rolled.neighbors);
        assertEquals(Set.of(Color.GREEN), rolled.colors);
        assertTrue(rolled.minCount == 2 || rolled.minCount == 3, "tier 2 rolls 2 to 3");
        assertNull(rolled.maxCount);
        // With blank names and -1 there is nothing to change, so tier 2 keeps the very same filter
        // object.
        CardCatalog.applyConditionFilter(fresh, "", "", -1);
        assertSame(rolled, fresh.artificer$getFilters().get(2).get(0));
    }

    @Test
    void taskIdNeedsAServerWhileTargetAndAmountApplyAlways() {
        HostExample host = HostExample.start();
        TaskLootCardModifier gems = (TaskLootCardModifier) ModConfigs.CARD_MODIFIERS.getValues()
                .get("task_gems").value.copy();
        // With no current server the task id is not applied, so gilded_chests is ignored while the
        // target 30 and count 7 still apply; the finally puts the host's server back for the
        // second call.
        ServerLifecycleHooks.setCurrentServer(null);
        try {
            CardCatalog.applyTask(gems, "gilded_chests", 30, 7, 0);
        } finally {
            ServerLifecycleHooks.setCurrentServer(host.server);
        }
        assertTrue(gems.isPopulated());
        // Zombies is the task task_gems already held before applyTask.
        assertEquals("Zombies", ((ConfiguredTask) gems.getTask()).getName());
        assertEquals(30, target(gems.getTask().streamSelfAndDescendants(ProgressConfiguredTask.class).findFirst().get()));
        assertEquals(7, gems.getCounts().get(1));

        // Now that the server is set, loot_and_mine replaces the task, and each of its two
        // progress parts takes the target 9.
        CardCatalog.applyTask(gems, "loot_and_mine", 9, -1, 3);
        assertEquals("Loot and Mine", ((ConfiguredTask) gems.getTask()).getName());
        List<ProgressConfiguredTask> parts = gems.getTask().streamSelfAndDescendants(ProgressConfiguredTask.class).toList();
        assertEquals(2, parts.size());
        for (ProgressConfiguredTask part : parts) {
            assertTrue(part.isPopulated());
            assertEquals(9, target(part));
        }
        // -1 leaves key 1 at the 7 set by the first call, and with 3 as the last argument keys 2
        // to 4 hold 1, 2 and 3.
        assertEquals(Map.of(1, 7, 2, 1, 3, 2, 4, 3), gems.getCounts());
    }

    private static int target(ProgressConfiguredTask task) {
        // Fails the test if the target differs from the base target, then returns the target.
        TargetTaskCounter<?, ?> counter = (TargetTaskCounter<?, ?>) task.getCounter();
        assertEquals(counter.getBaseTarget(), counter.getTarget());
        return counter.getTarget();
    }
}
