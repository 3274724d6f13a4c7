package hu.sellalix.vaultartificer.gearforge.catalog;

import hu.sellalix.vaultartificer.mixin.vault.CardCondition_FiltersAccessor;
import hu.sellalix.vaultartificer.mixin.vault.CardConditionsConfig_ValuesAccessor;
import hu.sellalix.vaultartificer.mixin.vault.CardConfig_ScalerAccessor;
import hu.sellalix.vaultartificer.mixin.vault.CardScaler_FiltersAccessor;
import hu.sellalix.vaultartificer.mixin.vault.CardScalersConfig_ValuesAccessor;
import hu.sellalix.vaultartificer.mixin.vault.CardTasksConfig_ValuesAccessor;
import hu.sellalix.vaultartificer.mixin.vault.TaskLootCardModifierConfig_TaskAccessor;

import iskallia.vault.config.card.BoosterPackConfig;
import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.CardNeighborType;
import iskallia.vault.core.card.CardScaler;
import iskallia.vault.core.card.modifier.card.TaskLootCardModifier;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.util.WeightedList;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.task.ConfiguredTask;
import iskallia.vault.task.ProgressConfiguredTask;
import iskallia.vault.task.Task;
import iskallia.vault.task.TaskContext;
import iskallia.vault.task.counter.TargetTaskCounter;
import iskallia.vault.task.source.EntityTaskSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Curated pools for the card editors.
 *
 * <p><b>Cards</b> — every {@link BoosterPackConfig.CardConfig}
 * row of every booster pack names a {@code modifier} pool id, which the card
 * modifier config resolves to a set of concrete {@link CardEntry.Config} ids.
 * The union across all pack rows, limited to ids the card modifier config
 * actually holds, is the curated card pool.
 *
 * <p><b>Scalers and conditions</b> — a pack row may also name a
 * {@link CardScaler} and a
 * {@link CardCondition}. The first one seen for a card
 * is kept. The id is either a literal name or a {@code @pool}, so both are
 * resolved to concrete ids here and exposed for the card's dialog pickers.
 *
 * <p>Resolved lazily and cached; {@link #invalidate} clears it.
 */
public final class CardCatalog {

    /**
     * Filled together by build() and cleared together by invalidate(). A null here means the
     * catalog has not been built since the last reload.
     */
    private static Set<String> cachedPool;
    private static Map<String, String> cachedScalerPools;
    private static Map<String, String> cachedConditionPools;

    private CardCatalog() {
    }

    /** The curated card pool — see class docs. */
    public static Set<String> poolIds() {
        if (cachedPool == null) build();
        return cachedPool;
    }

    private static void build() {
        Set<String> ids = new LinkedHashSet<>();
        Map<String, String> scalers = new HashMap<>();
        Map<String, String> conditions = new HashMap<>();
        Map<String, BoosterPackConfig.BoosterPackEntry> packs = ModConfigs.BOOSTER_PACK.getValues();
        if (packs != null) {
            for (BoosterPackConfig.BoosterPackEntry pack : packs.values()) {
                if (pack == null || pack.getCard() == null) continue;
                for (List<BoosterPackConfig.CardConfig> option : pack.getCard().keySet()) {
                    if (option == null) continue;
                    for (BoosterPackConfig.CardConfig card : option) {
                        if (card == null || card.getModifier() == null) continue;
                        // A single pool reference can yield several card ids, and the row's scaler
                        // and condition bind to each of them.
                        Set<String> resolved = ModConfigs.CARD_MODIFIERS.getAll(card.getModifier()).keySet();
                        ids.addAll(resolved);
                        // The row's scaler/condition columns; a card keeps the
                        // first non-empty reference seen.
                        CardConfig_ScalerAccessor access = (CardConfig_ScalerAccessor) card;
                        String scalerPool = access.artificer$getScaler();
                        if (scalerPool != null && !scalerPool.isEmpty()) {
                            // putIfAbsent makes the first row in pack-map iteration order win. A
                            // later pack naming a different scaler for the same card is ignored.
                            for (String id : resolved) scalers.putIfAbsent(id, scalerPool);
                        }
                        String conditionPool = access.artificer$getCondition();
                        if (conditionPool != null && !conditionPool.isEmpty()) {
                            for (String id : resolved) conditions.putIfAbsent(id, conditionPool);
                        }
                    }
                }
            }
        }
        // Intersect with the source map: drop anything not a real card entry.
        Map<String, CardEntry.Config> values = ModConfigs.CARD_MODIFIERS.getValues();
        if (values != null) {
            // Ids with no entry, or a null entry, in the card modifier config are dropped. When
            // that map itself is null the pool is left unfiltered.
            ids.removeIf(id -> values.get(id) == null);
        }
        // Drop bindings of cards no longer in the pool.
        scalers.keySet().retainAll(ids);
        conditions.keySet().retainAll(ids);
        // All three caches are published together. Whichever getter finds its own cache null
        // rebuilds all of them.
        cachedPool = ids;
        cachedScalerPools = scalers;
        cachedConditionPools = conditions;
    }

    /** Forces the next call to re-read the config — call on a reload. */
    public static void invalidate() {
        cachedPool = null;
        cachedScalerPools = null;
        cachedConditionPools = null;
    }

    /**
     * The scalers a card can bind to — every concrete id its booster-pack
     * row's scaler pool resolves to, or empty when it has none.
     */
    public static List<String> scalerIdsFor(String cardId) {
        if (cachedScalerPools == null) build();
        // The stored reference is raw, so it may still be a literal scaler id or an @pool name.
        String pool = cachedScalerPools.get(cardId);
        if (pool == null) return List.of();
        CardScalersConfig_ValuesAccessor accessor = (CardScalersConfig_ValuesAccessor) ModConfigs.CARD_SCALERS;
        Map<String, CardScaler> values = accessor.artificer$getValues();
        Map<String, WeightedList<String>> pools = accessor.artificer$getPools();
        // A null pools map is allowed. collectScalers then keeps only literal ids and skips @
        // references.
        if (values == null) return List.of();
        List<String> out = new ArrayList<>();
        collectScalers(pool, values, pools, out, 0);
        return out;
    }

    private static void collectScalers(String id, Map<String, CardScaler> values,
                                       @Nullable Map<String, WeightedList<String>> pools,
                                       List<String> out, int depth) {
        // The depth cap stops pools that reference each other, such as @a listing @b and @b
        // listing @a. Resolution ends after nine levels instead of recursing without bound.
        if (depth > 8 || id == null || id.isEmpty()) return;
        // "@name" looks up the pool "name" with the prefix stripped. Its entries may themselves be
        // further @ references.
        if (id.startsWith("@")) {
            if (pools == null) return;
            WeightedList<String> pool = pools.get(id.substring(1));
            if (pool == null) return;
            for (String entry : pool.keySet()) collectScalers(entry, values, pools, out, depth + 1);
        } else if (values.containsKey(id) && !out.contains(id)) {
            out.add(id);
        }
    }

    /**
     * Replaces a resolved scaler's level {@link CardScaler.Filter}
     * values, keeping its tier keys. Blank names map to "no restriction".
     */
    public static void applyScalerFilter(CardScaler scaler, String neighborName, String colorName) {
        if (scaler == null) return;
        // Both blank leaves the scaler untouched. A single blank name only lifts that one
        // dimension's restriction.
        if (neighborName.isEmpty() && colorName.isEmpty()) return;
        // Filters only exist once the scaler is populated; populate first so
        // the tier replacement below has something to replace.
        if (!scaler.isPopulated()) scaler.onPopulate();
        Set<CardNeighborType> neighbors = null;
        if (!neighborName.isEmpty()) {
            try {
                // valueOf needs the exact constant name. An unknown name is swallowed and treated
                // as no restriction instead of aborting the edit.
                neighbors = Set.of(CardNeighborType.valueOf(neighborName));
            } catch (IllegalArgumentException ignored) {
                // invalid: no restriction
            }
        }
        Set<CardEntry.Color> colors = null;
        if (!colorName.isEmpty()) {
            try {
                colors = Set.of(CardEntry.Color.valueOf(colorName));
            } catch (IllegalArgumentException ignored) {
                // invalid: no restriction
            }
        }
        CardScaler.Filter filter = new CardScaler.Filter(neighbors, null, colors, null);
        Map<Integer, List<CardScaler.Filter>> filters = ((CardScaler_FiltersAccessor) scaler)
                .artificer$getFilters();
        // Only tiers that already exist are rewritten; no tier keys are ever added.
        if (filters == null || filters.isEmpty()) return;
        // Keep the scaler's own tier keys.
        filters.replaceAll((tier, list) -> List.of(filter));
    }

    /**
     * The conditions a card can bind to — every concrete id its booster-pack
     * row's condition pool resolves to, or empty when it has none.
     */
    public static List<String> conditionIdsFor(String cardId) {
        if (cachedConditionPools == null) build();
        String pool = cachedConditionPools.get(cardId);
        if (pool == null) return List.of();
        CardConditionsConfig_ValuesAccessor accessor = (CardConditionsConfig_ValuesAccessor) ModConfigs.CARD_CONDITIONS;
        Map<String, CardCondition> values = accessor.artificer$getValues();
        if (values == null) return List.of();
        List<String> out = new ArrayList<>();
        // Resolves the pool exactly like collectScalers, but checks membership against the
        // condition ids.
        collectNames(pool, values.keySet(), accessor.artificer$getPools(), out, 0);
        return out;
    }

    /** The condition configured under an id, or {@code null} for a missing id. */
    @Nullable
    public static CardCondition conditionById(String id) {
        if (id == null || id.isEmpty()) return null;
        // Each call draws with a fresh nano-time random, and nothing is cached.
        return ModConfigs.CARD_CONDITIONS
                .getRandom(id, JavaRandom.ofNanoTime())
                .orElse(null);
    }

    /**
     * Replaces a resolved condition's level {@link CardCondition.Filter}
     * values, keeping its tier keys. Blank entries mean "no restriction".
     * {@code count} is used as both filter bounds (negative = the bounds each tier rolled).
     */
    public static void applyConditionFilter(CardCondition condition, String neighborName,
                                            String colorName, int count) {
        // Both names blank and a negative count leave the condition as rolled, as with the scaler.
        if (condition == null || (neighborName.isEmpty() && colorName.isEmpty() && count < 0)) return;
        // Filters only exist once the condition is populated; populate first
        // so the replacement below has something to replace.
        if (!condition.isPopulated()) condition.onPopulate();
        Map<Integer, List<CardCondition.Filter>> filters = ((CardCondition_FiltersAccessor) condition)
                .artificer$getFilters();
        if (filters == null || filters.isEmpty()) return;
        Set<CardNeighborType> neighbors = neighborName.isEmpty() ? null : neighborSet(neighborName);
        Set<CardEntry.Color> colors = colorName.isEmpty() ? null : colorSet(colorName);
        // A count of 3 gives both bounds 3, so exactly three is required. A count of -1 keeps the
        // bounds each filter rolled.
        CardCondition.Filter filter = new CardCondition.Filter(
                neighbors, null, colors, null, count, count);
        filters.replaceAll((tier, list) -> count >= 0 ? List.of(filter) : list.stream().map(rolled ->
                new CardCondition.Filter(neighbors, null, colors, null, rolled.minCount, rolled.maxCount)).toList());
    }

    @Nullable
    private static Set<CardNeighborType> neighborSet(String name) {
        try {
            return Set.of(CardNeighborType.valueOf(name));
        } catch (IllegalArgumentException ignored) {
            return null; // invalid: no restriction
        }
    }

    @Nullable
    private static Set<CardEntry.Color> colorSet(String name) {
        try {
            return Set.of(CardEntry.Color.valueOf(name));
        } catch (IllegalArgumentException ignored) {
            return null; // invalid: no restriction
        }
    }

    /** Recursively flattens a pool chance-pool into concrete entry ids. */
    private static void collectNames(String id, Set<String> values,
                                     @Nullable Map<String, WeightedList<String>> pools,
                                     List<String> out, int depth) {
        if (depth > 8 || id == null || id.isEmpty()) return;
        if (id.startsWith("@")) {
            if (pools == null) return;
            WeightedList<String> pool = pools.get(id.substring(1));
            if (pool == null) return;
            for (String entry : pool.keySet()) collectNames(entry, values, pools, out, depth + 1);
        } else if (values.contains(id) && !out.contains(id)) {
            out.add(id);
        }
    }

    // ---- Task / ritual ------------------------------------------------

    /**
     * The task-config ids a card's task-loot modifier can draw its objective from
     * (resolves the modifier's task chance-pool to concrete ids), or empty when
     * the card carries no task modifier.
     */
    public static List<String> taskIdsFor(String cardId) {
        // A null card modifier config, or an unknown card id, gives an empty list.
        CardEntry.Config config = ModConfigs.CARD_MODIFIERS.getValues() == null
                ? null : ModConfigs.CARD_MODIFIERS.getValues().get(cardId);
        // Only a task-loot modifier carries a task pool, so any other card gets an empty list.
        if (config == null || !(config.value instanceof TaskLootCardModifier modifier)) return List.of();
        String pool = ((TaskLootCardModifierConfig_TaskAccessor) modifier.getConfig()).artificer$getTask();
        if (pool == null || pool.isEmpty()) return List.of();
        CardTasksConfig_ValuesAccessor accessor = (CardTasksConfig_ValuesAccessor) ModConfigs.CARD_TASKS;
        Map<String, Task> values = accessor.artificer$getValues();
        if (values == null) return List.of();
        List<String> out = new ArrayList<>();
        collectNames(pool, values.keySet(), accessor.artificer$getPools(), out, 0);
        return out;
    }

    /**
     * Applies the task editor's picks to a task card's modifier. Each change is
     * applied only when a valid value was supplied (negative values mean "leave
     * unchanged" for the target / amount): a picked task id maps to a populated
     * copy, a non-negative target re-targets the task counters, and a non-negative
     * amount sets the item count of the given tier.
     */
    public static void applyTask(TaskLootCardModifier modifier, String taskId, int target,
                                 int amount, int tier) {
        if (modifier == null) return;
        // Populating first means the task and count writes below land on a populated modifier.
        if (!modifier.isPopulated()) modifier.onPopulate();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A replacement task needs a running server to build its TaskContext. Without one, the
        // task id is ignored, but target and amount still apply.
        if (!taskId.isEmpty() && server != null) {
            JavaRandom random = JavaRandom.ofNanoTime();
            // The populate calls below act on Task::copy's result, not on the instance the task
            // config returned.
            Task replacement = ModConfigs.CARD_TASKS.getRandom(taskId, random)
                    .map(Task::copy).orElse(null);
            if (replacement != null) {
                // Covers the root and every nested ConfiguredTask. Each one is populated with an
                // empty entity source and marked populated. Progress tasks also get their counters
                // marked populated.
                replacement.streamSelfAndDescendants(ConfiguredTask.class).forEach(task -> {
                    task.onPopulate(TaskContext.of(
                            EntityTaskSource.ofUuids(random, new UUID[0]), server));
                    task.setPopulated(true);
                    if (task instanceof ProgressConfiguredTask progress && progress.getCounter() != null) {
                        progress.getCounter().setPopulated(true);
                    }
                });
                // An id that resolves to nothing leaves the modifier's current task in place.
                modifier.setTask(replacement);
            }
        }
        // This acts on the current task, which is the replacement if one was just set above.
        if (target >= 0 && modifier.getTask() != null) {
            // Patch the target counter of every progress task.
            modifier.getTask().streamSelfAndDescendants(ProgressConfiguredTask.class).forEach(task -> {
                // Only target-style counters are re-targeted; other counter types are left as they
                // are.
                if (task.getCounter() instanceof TargetTaskCounter<?, ?> counter) {
                    // The base target and the live target both get the same value.
                    counter.setBaseTarget(target);
                    counter.setTarget(target);
                }
            });
        }
        if (amount >= 0) {
            // A tier below 1 is stored under key 1, so tier 0 writes the same count as tier 1. An
            // amount of 0 is stored as given.
            modifier.getCounts().put(Math.max(1, tier), amount);
        }
    }

    @Nullable
    public static CardScaler scalerById(String id) {
        if (id == null || id.isEmpty()) return null;
        // Each call draws with a fresh nano-time random, and nothing is cached.
        return ModConfigs.CARD_SCALERS
                .getRandom(id, JavaRandom.ofNanoTime())
                .orElse(null);
    }

}
