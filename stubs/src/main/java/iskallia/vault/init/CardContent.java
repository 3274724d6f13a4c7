// Stand-in content for the Vault mod's cards: card lines, booster packs, scalers, conditions and tasks.
package iskallia.vault.init;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import iskallia.vault.config.card.BoosterPackConfig;
import iskallia.vault.config.card.CardConditionsConfig;
import iskallia.vault.config.card.CardModifiersConfig;
import iskallia.vault.config.card.CardScalersConfig;
import iskallia.vault.config.card.CardTasksConfig;
import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.CardEntry.Color;
import iskallia.vault.core.card.CardNeighborType;
import iskallia.vault.core.card.CardScaler;
import iskallia.vault.core.card.modifier.card.AttributeCardModifier;
import iskallia.vault.core.card.modifier.card.CardModifier;
import iskallia.vault.core.card.modifier.card.GreedCardModifier;
import iskallia.vault.core.card.modifier.card.TaskLootCardModifier;
import iskallia.vault.core.util.WeightedList;
import iskallia.vault.task.ConfiguredTask;
import iskallia.vault.task.ProgressConfiguredTask;
import iskallia.vault.task.counter.TargetTaskCounter;
import net.minecraft.network.chat.TextComponent;

public final class CardContent {
    private CardContent() {
    }

    /** Builds every card config afresh and puts it in ModConfigs. */
    public static void register() {
        ModConfigs.CARD_SCALERS = scalers();
        ModConfigs.CARD_CONDITIONS = conditions();
        ModConfigs.CARD_TASKS = tasks();
        ModConfigs.CARD_MODIFIERS = modifiers();
        ModConfigs.BOOSTER_PACK = boosterPacks();
    }

    private static CardModifiersConfig modifiers() {
        CardModifiersConfig config = new CardModifiersConfig();
        Map<String, CardEntry.Config> values = config.getValues();
        values.put("attack_damage", line("Attack Damage", stat("Attack Damage", true, 2, 4, 6, 8, 10),
                Set.of(Color.RED, Color.YELLOW), "Stat", "Offense"));
        values.put("max_health", line("Health", stat("Health", false, 1, 2, 3, 4),
                Set.of(Color.GREEN, Color.BLUE), "Stat", "Defense"));
        values.put("resistance", line("Resistance", stat("Resistance", true, 1.5f, 3, 4.5f),
                Set.of(Color.BLUE), "Stat", "Defense"));
        values.put("cooldown_reduction", line("Cooldown Reduction", stat("Cooldown Reduction", true, 1, 2, 3),
                Set.of(Color.YELLOW, Color.BLUE), "Stat", "Utility"));
        values.put("mana_regen", line("Mana Regeneration", stat("Mana Regeneration", true, 3, 6, 9),
                Set.of(Color.BLUE), "Stat", "Resource"));
        // A line with its own scaler, and one with its own condition.
        values.get("mana_regen").scaler = new CardScaler(ModConfigs.CARD_SCALERS.artificer$getValues()
                .get("row_green").getConfig());
        values.put("lucky_hits", line("Lucky Hits", stat("Lucky Hit Chance", true, 2, 3, 4, 5),
                Set.of(Color.GREEN), "Stat", "Offense"));
        values.get("lucky_hits").condition = new CardCondition(ModConfigs.CARD_CONDITIONS.artificer$getValues()
                .get("blue_around").getConfig(), null);
        values.put("greed_quantity", line("Item Quantity", greed("Item Quantity", 5, 10, 15),
                Set.of(Color.YELLOW), "Greed"));
        values.put("greed_rarity", line("Item Rarity", greed("Item Rarity", 4, 8, 12, 16),
                Set.of(Color.YELLOW, Color.RED), "Greed"));
        values.put("task_grapes", line("Grape Harvest",
                new TaskLootCardModifier(new TaskLootCardModifier.Config("@loot_tasks", "Juicy Grapes",
                        tiers(1, 2, 3))), Set.of(Color.GREEN, Color.RED), "Task", "Loot"));
        values.put("task_gems", line("Gem Hunter",
                new TaskLootCardModifier(new TaskLootCardModifier.Config("zombies", "Vault Gems",
                        tiers(1, 1, 2, 3))), Set.of(Color.RED), "Task"));
        // In no booster pack, so never in the artificer's pool.
        values.put("unreleased_speed", line("Speed", stat("Movement Speed", true, 1, 2),
                Set.of(Color.GREEN), "Stat"));

        Map<String, WeightedList<String>> pools = config.getPools();
        pools.put("stat_cards", new WeightedList<String>().add("attack_damage", 3).add("max_health", 3)
                .add("@defense_cards", 2));
        pools.put("defense_cards", new WeightedList<String>().add("resistance", 1).add("cooldown_reduction", 1));
        pools.put("greed_cards", new WeightedList<String>().add("greed_quantity", 1).add("greed_rarity", 1));
        pools.put("task_cards", new WeightedList<String>().add("task_grapes", 2).add("task_gems", 1));
        return config;
    }

    private static BoosterPackConfig boosterPacks() {
        BoosterPackConfig config = new BoosterPackConfig();
        Map<String, BoosterPackConfig.BoosterPackEntry> packs = config.getValues();
        packs.put("stat_pack", new BoosterPackConfig.BoosterPackEntry("Stat Pack", new WeightedList<List<BoosterPackConfig.CardConfig>>()
                .add(List.of(row("@stat_cards", "@basic_scalers", "@basic_conditions"),
                        row("@stat_cards", "@basic_scalers", "@basic_conditions")), 4)
                .add(List.of(row("mana_regen", "@more_scalers", ""), row("lucky_hits", "column_any", null)), 1)));
        packs.put("greed_pack", new BoosterPackConfig.BoosterPackEntry("Greed Pack", new WeightedList<List<BoosterPackConfig.CardConfig>>()
                .add(List.of(row("@greed_cards", "row_green", "adjacent_count")), 1)));
        packs.put("task_pack", new BoosterPackConfig.BoosterPackEntry("Task Pack", new WeightedList<List<BoosterPackConfig.CardConfig>>()
                .add(List.of(row("@task_cards", "", "@colour_conditions")), 1)));
        // A later row naming another scaler for attack_damage, and a card that does not exist.
        packs.put("mixed_pack", new BoosterPackConfig.BoosterPackEntry("Mixed Pack", new WeightedList<List<BoosterPackConfig.CardConfig>>()
                .add(List.of(row("attack_damage", "column_any", "row_yellow"), row("lost_card", "row_green", null)), 1)));
        return config;
    }

    private static CardScalersConfig scalers() {
        CardScalersConfig config = new CardScalersConfig();
        config.add("row_green", scaler("row_green", Map.of(
                1, List.of(new CardScaler.Filter(Set.of(CardNeighborType.ROW), null, Set.of(Color.GREEN), null)),
                2, List.of(new CardScaler.Filter(Set.of(CardNeighborType.ROW), null, Set.of(Color.GREEN), null)),
                3, List.of(new CardScaler.Filter(Set.of(CardNeighborType.ROW, CardNeighborType.COLUMN), null,
                        Set.of(Color.GREEN), null)))));
        config.add("column_any", scaler("column_any", Map.of(
                1, List.of(new CardScaler.Filter(Set.of(CardNeighborType.COLUMN), null, null, null)))));
        config.add("adjacent_blue", scaler("adjacent_blue", Map.of(
                1, List.of(new CardScaler.Filter(Set.of(CardNeighborType.ADJACENT), null, Set.of(Color.BLUE), null)),
                3, List.of(new CardScaler.Filter(Set.of(CardNeighborType.SURROUNDING), null, Set.of(Color.BLUE), null)))));
        config.add("diagonal_stat", scaler("diagonal_stat", Map.of(
                1, List.of(new CardScaler.Filter(Set.of(CardNeighborType.DIAGONAL), Set.of("Stat"), null, null),
                        new CardScaler.Filter(Set.of(CardNeighborType.DIAGONAL), Set.of("Greed"), null, null)))));
        config.addPool("basic_scalers", new WeightedList<String>().add("row_green", 2).add("@more_scalers", 1));
        config.addPool("more_scalers", new WeightedList<String>().add("column_any", 1).add("adjacent_blue", 1)
                .add("diagonal_stat", 1));
        return config;
    }

    private static CardConditionsConfig conditions() {
        CardConditionsConfig config = new CardConditionsConfig();
        config.add("adjacent_count", condition("adjacent_count", Map.of(
                1, List.of(new CardCondition.Filter(Set.of(CardNeighborType.ADJACENT), null, null, null, 1, 2)),
                2, List.of(new CardCondition.Filter(Set.of(CardNeighborType.ADJACENT), null, null, null, 2, 3)),
                3, List.of(new CardCondition.Filter(Set.of(CardNeighborType.ADJACENT), null, null, null, 3, 4)))));
        config.add("blue_around", condition("blue_around", Map.of(
                1, List.of(new CardCondition.Filter(Set.of(CardNeighborType.SURROUNDING), null, Set.of(Color.BLUE), null, 2, 4)),
                3, List.of(new CardCondition.Filter(Set.of(CardNeighborType.SURROUNDING), null, Set.of(Color.BLUE), null, 1, 3)))));
        config.add("row_yellow", condition("row_yellow", Map.of(
                1, List.of(new CardCondition.Filter(Set.of(CardNeighborType.ROW), null, Set.of(Color.YELLOW), null, null, 2)))));
        config.add("column_red", condition("column_red", Map.of(
                1, List.of(new CardCondition.Filter(Set.of(CardNeighborType.COLUMN), null, Set.of(Color.RED), null, 1, 3)))));
        config.addPool("basic_conditions", new WeightedList<String>().add("adjacent_count", 2).add("@colour_conditions", 1));
        config.addPool("colour_conditions", new WeightedList<String>().add("blue_around", 1).add("row_yellow", 1)
                .add("column_red", 1));
        return config;
    }

    private static CardTasksConfig tasks() {
        CardTasksConfig config = new CardTasksConfig();
        config.add("gilded_chests", progress("Gilded Chests", 8, 14));
        config.add("zombies", progress("Zombies", 20, 40));
        config.add("loot_and_mine", new ConfiguredTask("Loot and Mine")
                .addChild(progress("Wooden Chests", 10, 20))
                .addChild(progress("Ores", 5, 10)));
        config.addPool("loot_tasks", new WeightedList<String>().add("gilded_chests", 2).add("loot_and_mine", 1)
                .add("@combat_tasks", 1));
        config.addPool("combat_tasks", new WeightedList<String>().add("zombies", 1));
        return config;
    }

    private static CardEntry.Config line(String name, CardModifier<?> modifier, Set<Color> colors, String... groups) {
        CardEntry.Config config = new CardEntry.Config();
        config.name = new TextComponent(name);
        config.value = modifier;
        config.colors = new LinkedHashSet<>();
        for (Color color : Color.values()) {
            if (colors.contains(color)) {
                config.colors.add(color);
            }
        }
        config.groups = new LinkedHashSet<>(List.of(groups));
        config.model = "the_vault:card/" + name.toLowerCase().replace(' ', '_');
        return config;
    }

    private static AttributeCardModifier stat(String stat, boolean percent, float... values) {
        return new AttributeCardModifier(new AttributeCardModifier.Config(stat, percent, floatTiers(values)));
    }

    private static GreedCardModifier greed(String stat, float... values) {
        return new GreedCardModifier(new AttributeCardModifier.Config(stat, true, floatTiers(values)));
    }

    private static Map<Integer, Float> floatTiers(float... values) {
        Map<Integer, Float> tiers = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            tiers.put(i + 1, values[i]);
        }
        return tiers;
    }

    private static Map<Integer, Integer> tiers(int... values) {
        Map<Integer, Integer> tiers = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            tiers.put(i + 1, values[i]);
        }
        return tiers;
    }

    private static BoosterPackConfig.CardConfig row(String modifier, String scaler, String condition) {
        return new BoosterPackConfig.CardConfig(modifier, scaler, condition);
    }

    private static CardScaler scaler(String id, Map<Integer, List<CardScaler.Filter>> tiers) {
        return new CardScaler(new CardScaler.Config(id, sorted(tiers)));
    }

    private static CardCondition condition(String id, Map<Integer, List<CardCondition.Filter>> tiers) {
        return new CardCondition(new CardCondition.Config(id, sorted(tiers)), null);
    }

    private static <F> Map<Integer, List<F>> sorted(Map<Integer, List<F>> tiers) {
        Map<Integer, List<F>> out = new LinkedHashMap<>();
        tiers.keySet().stream().sorted().forEach(tier -> out.put(tier, tiers.get(tier)));
        return out;
    }

    private static ProgressConfiguredTask progress(String name, int min, int max) {
        return new ProgressConfiguredTask(name, new TargetTaskCounter<Integer, TargetTaskCounter.Config>(
                new TargetTaskCounter.Config(min, max)));
    }
}
