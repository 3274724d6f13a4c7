package hu.sellalix.vaultartificer.gearforge.recipe;

import hu.sellalix.vaultartificer.gearforge.catalog.CardCatalog;

import iskallia.vault.core.card.Card;
import iskallia.vault.core.card.CardCondition;
import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.CardProperty;
import iskallia.vault.core.card.CardScaler;
import iskallia.vault.core.card.modifier.card.CardModifier;
import iskallia.vault.core.card.modifier.card.TaskLootCardModifier;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.item.CardItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * A pure-data spec for a Vault card: entry kind, tint, tier, foil, and an optional scaler,
 * condition and task. {@link #build()} turns it into a real {@link CardItem} stack.
 */
public class CardRecipe {

    /** Registry id of a {@link ModConfigs#CARD_MODIFIERS} entry. */
    public String entryId = "";
    /** The card's tint colour, as a {@link CardEntry.Color} name (e.g. {@code "GREEN"}). */
    public String color = DEFAULT_COLOR.name();
    /** The default tint colour. */
    private static final CardEntry.Color DEFAULT_COLOR = CardEntry.Color.GREEN;
    /** The group a foil card is placed in. */
    public static final String FOIL_GROUP = "Foil";
    /** The card's tier (1 .. {@link #maxTier()}). */
    public int tier = 1;
    /** Whether the card is foil. */
    public boolean foil = false;

    // --- Starting scaler (optional). scalerId = "" means no scaler. ---

    /** The starting-scaler effect type id (from {@link CardCatalog}), or empty. */
    public String scalerId = "";
    /** The starting scaler's neighbour scope, or empty. */
    public String scalerNeighbor = "";
    /** The colour name the scaler's neighbour filter restricts to, or empty. */
    public String scalerColor = "";

    // --- Condition (optional). conditionId = "" means unconditional. ---

    /** The condition type id (from {@link CardCatalog}), or empty for unconditional. */
    public String conditionId = "";
    /** The condition's neighbour scope, or empty. */
    public String conditionNeighbor = "";
    /** The colour name that filter restricts to, or empty. */
    public String conditionColor = "";
    /** How many cards must match the filter for the condition to trigger (up to 64), or -1 for the type's default. */
    public int conditionCount = -1;

    // --- Task loot (Task Card). Relevant when the chosen modifier is a
    // {@code TaskLootCardModifier}; ignored otherwise. -1 keeps the default value. ---

    /** The task id (from {@link CardCatalog}), or empty. */
    public String taskId = "";
    /** The task's target value; -1 = default. */
    public int taskTarget = -1;
    /** The task's amount value; -1 = default. */
    public int taskAmount = -1;

    /** A copy. */
    public CardRecipe copy() {
        // Every field is a String or a primitive, so this field-by-field copy shares no mutable
        // state.
        CardRecipe r = new CardRecipe();
        r.entryId = entryId;
        r.color = color;
        r.tier = tier;
        r.foil = foil;
        r.scalerId = scalerId;
        r.scalerNeighbor = scalerNeighbor;
        r.scalerColor = scalerColor;
        r.conditionId = conditionId;
        r.conditionNeighbor = conditionNeighbor;
        r.conditionColor = conditionColor;
        r.conditionCount = conditionCount;
        r.taskId = taskId;
        r.taskTarget = taskTarget;
        r.taskAmount = taskAmount;
        return r;
    }

    /** True when no card has been chosen. */
    public boolean isEmpty() {
        return entryId.isEmpty();
    }

    /**
     * Field order and string length caps must match decode exactly; reordering or resizing one
     * field shifts every field read after it.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(entryId, 256);
        buf.m_130072_(color, 32);
        buf.m_130130_(tier);
        buf.writeBoolean(foil);
        buf.m_130072_(scalerId, 256);
        buf.m_130072_(scalerNeighbor, 32);
        buf.m_130072_(scalerColor, 32);
        buf.m_130072_(conditionId, 256);
        buf.m_130072_(conditionNeighbor, 32);
        buf.m_130072_(conditionColor, 32);
        // The +1 shift stores the -1 "default" as 0, so only non-negative numbers go on the wire;
        // decode subtracts the 1 again. Example: -1 is sent as 0 and 64 as 65.
        buf.m_130130_(conditionCount + 1); // -1 .. 64 → 0 .. 65
        buf.m_130072_(taskId, 256);
        buf.m_130130_(taskTarget + 1); // -1 .. 100000 → 0 .. 100001
        buf.m_130130_(taskAmount + 1);
    }

    /**
     * Reads in the same order as encode. Nothing is clamped here; sanitise, which buildCard always
     * runs first, does that.
     */
    public static CardRecipe decode(FriendlyByteBuf buf) {
        CardRecipe r = new CardRecipe();
        r.entryId     = buf.m_130136_(256);
        r.color       = buf.m_130136_(32);
        r.tier        = buf.m_130242_();
        r.foil        = buf.readBoolean();
        r.scalerId       = buf.m_130136_(256);
        r.scalerNeighbor = buf.m_130136_(32);
        r.scalerColor    = buf.m_130136_(32);
        r.conditionId       = buf.m_130136_(256);
        r.conditionNeighbor = buf.m_130136_(32);
        r.conditionColor    = buf.m_130136_(32);
        r.conditionCount    = buf.m_130242_() - 1;
        r.taskId     = buf.m_130136_(256);
        r.taskTarget = buf.m_130242_() - 1;
        r.taskAmount = buf.m_130242_() - 1;
        return r;
    }

    /** The chosen entry config, or null if none / not synced on this side. */
    @Nullable
    public CardEntry.Config config() {
        if (entryId.isEmpty()) return null;
        Map<String, CardEntry.Config> values = ModConfigs.CARD_MODIFIERS.getValues();
        // Values can be null before the configs are loaded or synced on this side; that counts as
        // no entry.
        return values == null ? null : values.get(entryId);
    }

    /** True when the chosen card's config defines a starting scaler. */
    public boolean hasConfiguredScaler() {
        CardEntry.Config config = config();
        return config != null && config.scaler != null;
    }

    /** The available starting-scaler effect types for the chosen card (empty if the card can't scale). */
    public List<String> availableScalers() {
        return entryId.isEmpty() ? List.of() : CardCatalog.scalerIdsFor(entryId);
    }

    /** The available condition types for the chosen card. */
    public List<String> availableConditions() {
        return entryId.isEmpty() ? List.of() : CardCatalog.conditionIdsFor(entryId);
    }

    /** The available task ids for the chosen card. */
    public List<String> availableTasks() {
        return entryId.isEmpty() ? List.of() : CardCatalog.taskIdsFor(entryId);
    }

    /** True when the chosen card's config defines a starting condition. */
    public boolean hasConfiguredCondition() {
        CardEntry.Config config = config();
        return config != null && config.condition != null;
    }

    /** The chosen card's maximum tier (modifier value, floor 1), or 1 if unknown. */
    public int maxTier() {
        CardEntry.Config config = config();
        if (config == null || config.value == null) return 1;
        int max = config.value.getMaxTier();
        // A non-positive configured max tier is treated as 1, so the tier range is never empty.
        return max <= 0 ? 1 : max;
    }

    /** The card's configured tint as a {@link CardEntry.Color}, falling back to {@link #DEFAULT_COLOR}. */
    public CardEntry.Color colorValue() {
        try {
            // Matching is exact and case-sensitive; any unknown name falls back to green. A null
            // color is not caught here, so sanitise replaces null first.
            return CardEntry.Color.valueOf(color);
        } catch (IllegalArgumentException ignored) {
            return DEFAULT_COLOR;
        }
    }

    /** Clamps every field to something valid for the current entry/scaler. */
    public void sanitise() {
        // Order matters: the tier clamp needs entryId settled, and each neighbour/colour filter is
        // cleared only after its id has been checked, so a rejected id also drops its filters.
        if (entryId == null) entryId = "";
        // the tint: a known Color name (fallback = default), stored by name below.
        if (color == null || color.isEmpty()) color = DEFAULT_COLOR.name();
        color = colorValue().name();
        // Clamps tier into 1..maxTier(). Example: maxTier 3 turns tier 7 into 3 and tier 0 into 1.
        tier = Math.max(1, Math.min(maxTier(), tier));
        if (scalerId == null) scalerId = "";
        // a scaler id only survives if it's valid for this card.
        if (!scalerId.isEmpty() && !CardCatalog.scalerIdsFor(entryId).contains(scalerId)) {
            scalerId = "";
        }
        // the neighbour scope + (optional) color filter only mean anything on a scaler.
        if (scalerNeighbor == null || scalerId.isEmpty()) scalerNeighbor = "";
        if (scalerColor == null || scalerId.isEmpty()) scalerColor = "";
        // condition: only the id that's valid for this card; filters only mean anything on it.
        if (conditionId == null) conditionId = "";
        if (!conditionId.isEmpty() && !CardCatalog.conditionIdsFor(entryId).contains(conditionId)) {
            conditionId = "";
        }
        if (conditionNeighbor == null || conditionId.isEmpty()) conditionNeighbor = "";
        if (conditionColor == null || conditionId.isEmpty()) conditionColor = "";
        // With no condition the count is forced back to -1. Otherwise it is clamped to -1..64, so
        // 100 becomes 64 and -5 becomes -1.
        conditionCount = conditionId.isEmpty() ? -1 : Math.max(-1, Math.min(64, conditionCount));
        // task: only the id that's valid for this card.
        if (taskId == null) taskId = "";
        if (!taskId.isEmpty() && !CardCatalog.taskIdsFor(entryId).contains(taskId)) {
            taskId = "";
        }
        // Task values are clamped even when taskId is empty, to the -1..100000 range that encode
        // expects.
        taskTarget = Math.max(-1, Math.min(100_000, taskTarget));
        taskAmount = Math.max(-1, Math.min(100_000, taskAmount));
    }

    /**
     * Builds the underlying Vault {@link Card}, or {@code null} if invalid. A
     * config-defined scaler takes precedence over the selected {@link #scalerId}.
     */
    @Nullable
    public Card buildCard() {
        // buildCard changes this recipe's fields through sanitise before reading them.
        sanitise();
        CardEntry.Config config = config();
        if (config == null) return null;

        CardEntry entry = config.copy().toEntry();

        // scaler: config-defined wins; otherwise instantiate the selected type, with the
        // (optional) neighbour scope + color filter applied.
        CardScaler scaler = entry.getScaler();
        // A selected scalerId is ignored whenever the config entry already has a scaler.
        if (scaler == null && !scalerId.isEmpty()) {
            scaler = CardCatalog.scalerById(scalerId);
            if (scaler != null) CardCatalog.applyScalerFilter(scaler, scalerNeighbor, scalerColor);
        }

        // group: add/remove the "Foil" group — keep any other groups.
        Set<String> groups = new HashSet<>(entry.getGroups());
        // Only the Foil group follows the flag; other groups from the config stay, and a config
        // Foil group is removed when foil is false.
        if (foil) groups.add(FOIL_GROUP); else groups.remove(FOIL_GROUP);

        // pin the instance to the single chosen tint.
        Set<CardEntry.Color> colors = new HashSet<>();
        colors.add(colorValue());

        // condition: config-defined wins; otherwise instantiate the selected type. The
        // (optional) neighbour scope + color filter + needed-card count apply when a type is selected.
        CardCondition condition = entry.getCondition();
        if (condition == null && !conditionId.isEmpty()) condition = CardCatalog.conditionById(conditionId);
        // Runs whenever a conditionId is set, so the selected filters also land on a
        // config-defined condition, not only on one created from conditionId.
        if (condition != null && !conditionId.isEmpty()) {
            CardCatalog.applyConditionFilter(condition, conditionNeighbor, conditionColor, conditionCount);
        }

        // a new entry instance carrying the chosen colour, groups, scaler and condition.
        CardEntry out = new CardEntry(entry.getName(), colors, groups, entry.getModel(), entry.getModifier(), scaler, condition);
        // Properties that are already populated are left as they are; only unpopulated ones get
        // onPopulate.
        populate(out.getModifier());
        populate(out.getScaler());
        populate(out.getCondition());

        // task loot (Task Card): apply the chosen task and values.
        if (out.getModifier() instanceof TaskLootCardModifier taskModifier) {
            CardCatalog.applyTask(taskModifier, taskId, taskTarget, taskAmount, tier);
        }

        List<CardEntry> entries = new ArrayList<>();
        entries.add(out);
        return new Card(tier, entries);
    }

    /** Runs {@code onPopulate} on a property if it hasn't been populated yet. */
    private static void populate(@Nullable CardProperty<?> property) {
        if (property != null && !property.isPopulated()) {
            property.onPopulate();
        }
    }

    /** The {@link CardItem} stack defined by this recipe, or an empty stack. */
    public ItemStack build() {
        Card card = buildCard();
        return card == null ? ItemStack.f_41583_ : CardItem.create(card);
    }

    /** The selected modifier instance (config default, available before {@link #buildCard()}), or null. */
    @Nullable
    public CardModifier<?> modifier() {
        CardEntry.Config config = config();
        return config == null ? null : config.value;
    }
}
