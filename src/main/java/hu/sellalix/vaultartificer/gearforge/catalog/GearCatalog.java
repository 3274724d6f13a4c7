package hu.sellalix.vaultartificer.gearforge.catalog;

import hu.sellalix.vaultartificer.mixin.vault.ConfigJewelCraftingRecipe_Accessor;

import iskallia.vault.config.UniqueGearConfig;
import iskallia.vault.config.entry.recipe.ConfigJewelCraftingRecipe;
import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.VaultGearClassification;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.gear.item.VaultGearItem;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.init.ModGearAttributes;
import iskallia.vault.init.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Catalog queries the gear forge drives from at runtime: capability checks,
 * the option views the pickers read, the jewel-attribute list, and
 * rarity/jewel-size/classification probes.
 */
public final class GearCatalog {

    private GearCatalog() {}

    /** Every gear-item class the forge can edit, in a stable display order. */
    public static List<Item> gearItems() {
        // The order here is the display order. Null entries and entries that are not VaultGearItem
        // are skipped, so the list can be shorter than fourteen.
        List<Item> items = new ArrayList<>();
        addIfGear(items, ModItems.HELMET);
        addIfGear(items, ModItems.CHESTPLATE);
        addIfGear(items, ModItems.LEGGINGS);
        addIfGear(items, ModItems.BOOTS);
        addIfGear(items, ModItems.SWORD);
        addIfGear(items, ModItems.AXE);
        addIfGear(items, ModItems.SHIELD);
        addIfGear(items, ModItems.WAND);
        addIfGear(items, ModItems.FOCUS);
        addIfGear(items, ModItems.MAGNET);
        addIfGear(items, ModItems.JEWEL);
        addIfGear(items, ModItems.VAULT_NECKLACE);
        addIfGear(items, ModItems.TOOL);
        addIfGear(items, ModItems.VAULT_GOD_CHARM);
        return items;
    }

    private static void addIfGear(List<Item> out, @Nullable Item item) {
        if (item instanceof VaultGearItem) out.add(item);
    }

    /** True for a vault gear item stack that has a gear tier config. */
    public static boolean isForgeable(ItemStack stack) {
        return stack.m_41720_() instanceof VaultGearItem
                && VaultGearTierConfig.getConfig(stack).isPresent();
    }

    // ---- Capabilities, decided by the item's gear classification.

    /** Repairs apply to gear other than jewels, necklaces and charms. */
    public static boolean supportsRepairs(@Nullable Item item) {
        // Non-gear and null items have no classification and return false.
        VaultGearClassification classification = classificationOf(item);
        return classification != null
                && classification != VaultGearClassification.JEWEL
                && classification != VaultGearClassification.NECKLACE
                && classification != VaultGearClassification.CHARM;
    }

    /** Gear that can roll potentials; jewels, necklaces, tools and charms roll none. */
    public static boolean supportsPotential(@Nullable Item item) {
        VaultGearClassification classification = classificationOf(item);
        return classification != null
                && classification != VaultGearClassification.JEWEL
                && classification != VaultGearClassification.NECKLACE
                && classification != VaultGearClassification.TOOL
                && classification != VaultGearClassification.CHARM;
    }

    /** Prefix support; classifications that only take suffixes have none. */
    public static boolean supportsPrefixes(@Nullable Item item) {
        VaultGearClassification classification = classificationOf(item);
        return classification != null && !classification.hasOnlySuffixes();
    }

    /**
     * Every unique-gear registry key bound to {@code item}, sorted by key.
     */
    public static List<ResourceLocation> uniqueKeysFor(@Nullable Item item) {
        List<ResourceLocation> keys = new ArrayList<>();
        // Returns a new mutable list on every call, including the empty-result cases.
        if (item == null) return keys;
        Map<ResourceLocation, UniqueGearConfig.Entry> registry = ModConfigs.UNIQUE_GEAR.getRegistry();
        if (registry == null) return keys;
        registry.forEach((key, entry) -> {
            // Matches by item identity.
            if (entry != null && entry.getItem() == item) keys.add(key);
        });
        // Sorting by string form puts the namespace first, so "a:z" comes before "b:a".
        keys.sort(Comparator.comparing(ResourceLocation::toString));
        return keys;
    }

    // ---- Classification probes.

    /** True for the tool item. */
    public static boolean isTool(@Nullable Item item) {
        return classificationOf(item) == VaultGearClassification.TOOL;
    }

    public static boolean isJewel(@Nullable Item item) {
        return classificationOf(item) == VaultGearClassification.JEWEL;
    }

    /** True for the vault-god charm item. */
    public static boolean isCharm(@Nullable Item item) {
        return classificationOf(item) == VaultGearClassification.CHARM;
    }

    /**
     * Attributes in the forge's curated jewel-attribute list, in a stable order:
     * the deduped, non-filler {@code jewelAttribute} of every crafting recipe.
     */
    public static List<ResourceLocation> jewelCraftingAttributes() {
        List<ResourceLocation> out = new ArrayList<>();
        // A null recipe config yields an empty list.
        if (ModConfigs.JEWEL_CRAFTING_RECIPES == null) return out;
        for (ConfigJewelCraftingRecipe recipe
                : ModConfigs.JEWEL_CRAFTING_RECIPES.getConfigRecipes()) {
            ResourceLocation attribute = ((ConfigJewelCraftingRecipe_Accessor) recipe)
                    .artificer$getJewelAttribute();
            // First occurrence wins, and filler attributes are skipped. The order does not matter
            // here because the list is sorted next.
            if (attribute != null && !isFiller(attribute) && !out.contains(attribute)) {
                out.add(attribute);
            }
        }
        out.sort(Comparator.comparing(ResourceLocation::toString));
        return out;
    }

    /**
     * True for the item types that take jewel-crafting attributes: jewels and tools.
     */
    public static boolean takesJewelAttributes(@Nullable Item item) {
        return isJewel(item) || isTool(item);
    }

    /** The rarities a vault-god charm can take. */
    public static final VaultGearRarity[] CHARM_RARITIES = {
            VaultGearRarity.COMMON, VaultGearRarity.RARE, VaultGearRarity.EPIC, VaultGearRarity.OMEGA,
    };

    public static boolean charmSupports(VaultGearRarity rarity) {
        // A linear scan; a null rarity returns false.
        for (VaultGearRarity r : CHARM_RARITIES) if (r == rarity) return true;
        return false;
    }

    /** Tools are excluded from the {@link VaultGearRarity} system entirely. */
    public static boolean supportsRarity(@Nullable Item item) {
        // Null and non-gear items count as supporting rarity, because only a TOOL classification
        // returns false.
        return !isTool(item);
    }

    /** Only the jewel exposes an editable size. */
    public static boolean supportsJewelSize(@Nullable Item item) {
        return classificationOf(item) == VaultGearClassification.JEWEL;
    }

    /** The gear classification of an item, or {@code null} if it is not vault gear. */
    @Nullable
    public static VaultGearClassification classificationOf(@Nullable Item item) {
        if (item instanceof VaultGearItem) {
            // The classification comes from a fresh stack of the item, so the data on the stack
            // under edit never affects it.
            return ((VaultGearItem) item).getClassification(new ItemStack(item));
        }
        return null;
    }

    // ---- Group/option views for the pickers ----------------------------

    /**
     * A normalized view of a vanilla {@link VaultGearTierConfig.ModifierTierGroup},
     * paired with the attribute it modifies. The forge works with these rather
     * than the raw config objects.
     */
    public static final class Option {
        public final ResourceLocation identifier;
        public final ResourceLocation attribute;
        public final String modifierGroup;
        public final List<String> tags;
        /** Number of tier rows in the vanilla group. */
        public final int tierCount;
        /**
         * Whether this identifier is in the modifier source of the item under
         * edit (or, for jewel-crafting options, whether the item takes jewel
         * attributes).
         */
        public final boolean inPool;

        private Option(VaultGearTierConfig.ModifierTierGroup group, boolean inPool) {
            this.identifier = group.getIdentifier();
            this.attribute = group.getAttribute();
            this.modifierGroup = group.getModifierGroup();
            // A null tag list becomes an empty one. List.copyOf gives an immutable list and throws
            // on null elements.
            this.tags = group.getTags() == null ? Collections.emptyList() : List.copyOf(group.getTags());
            this.tierCount = group.size();
            this.inPool = inPool;
        }

        /** A jewel-crafting synthetic option — attribute-keyed, no vanilla tiers. */
        private Option(ResourceLocation attribute, boolean inPool) {
            this.identifier = attribute;
            this.attribute = attribute;
            // CRAFTED_GROUP is a compile-time constant, so declaring it further down the outer
            // class causes no initialisation-order issue.
            this.modifierGroup = CRAFTED_GROUP;
            this.tags = Collections.emptyList();
            this.tierCount = 0;
            this.inPool = inPool;
        }

        /** True for a jewel-crafting synthetic option. */
        public boolean isCrafted() {
            // Decided by the group label alone, not by tierCount.
            return CRAFTED_GROUP.equals(this.modifierGroup);
        }

        /** Copy with the given {@link #inPool} value. */
        private Option(Option from, boolean inPool) {
            this.identifier = from.identifier;
            this.attribute = from.attribute;
            this.modifierGroup = from.modifierGroup;
            // The tags list is immutable, so sharing it with the source option is enough.
            this.tags = from.tags;
            this.tierCount = from.tierCount;
            this.inPool = inPool;
        }

        /** This option as an actual pool entry (no-op if already in it). */
        Option asInPool() {
            // Options are immutable, so this returns a copy only when the flag actually changes.
            return this.inPool ? this : new Option(this, true);
        }
    }

    /**
     * Catalog options for the given slot: every gear config's and charm's
     * modifiers for the affix, marked in-pool when the item's own modifier
     * source holds them. Inert filler rows are dropped.
     */
    public static List<Option> listOptions(ItemStack stack, VaultGearModifier.AffixType affix) {
        return listOptions(stack, affix, sourceFor(stack));
    }

    /**
     * {@link #listOptions} with an already-derived {@link ModifierSource}.
     */
    public static List<Option> listOptions(ItemStack stack, VaultGearModifier.AffixType affix,
                                           ModifierSource own) {
        // Every gear config plus the vault-god charm modifiers, de-duplicated by
        // identifier (the first one seen wins).
        VaultGearTierConfig.ModifierAffixTagGroup tagGroup = VaultGearTierConfig.ModifierAffixTagGroup.ofAffixType(affix);
        // Insertion order is kept. Because collect is called with false, an identifier found in
        // several gear configs keeps the entry from the first config in map order; charm modifiers
        // only fill gaps.
        Map<ResourceLocation, Option> out = new LinkedHashMap<>();
        Map<ResourceLocation, VaultGearTierConfig> all = ModConfigs.VAULT_GEAR_CONFIG;
        if (all != null) {
            for (VaultGearTierConfig cfg : all.values()) {
                if (cfg != null) collect(out, cfg.getModifierGroup(tagGroup), false);
            }
        }
        // Vault-god charm modifiers.
        if (ModConfigs.VAULT_CHARM != null) {
            for (VaultGod god : VaultGod.values()) {
                collect(out, ModConfigs.VAULT_CHARM.getModifierGroup(god), false);
            }
        }
        // Pool membership comes from the item's own modifier source.
        List<Option> result = new ArrayList<>();
        for (Option option : out.values()) {
            // Membership means the item's own source resolves a tier group for this identifier.
            boolean inPool = own.tierGroup(option.identifier) != null;
            result.add(inPool ? option.asInPool() : option);
        }
        // Crafted options are appended after every config option. They are not merged with config
        // options that have the same identifier.
        if (affix == VaultGearModifier.AffixType.SUFFIX && !stack.m_41619_()) {
            // Jewel-crafting attributes are offered as suffixes, in-pool only
            // for items that take them.
            boolean takes = takesJewelAttributes(stack.m_41720_());
            for (ResourceLocation attribute : jewelCraftingAttributes()) {
                result.add(new Option(attribute, takes));
            }
        }
        result.removeIf(option -> isFiller(option.identifier));
        return result;
    }

    /**
     * The modifier source for a stack: for a charm, the vault god it is
     * assigned (falling back to the first god when unassigned); otherwise the
     * stack's gear tier config.
     */
    public static ModifierSource sourceFor(ItemStack stack) {
        // An unassigned charm falls back to the first VaultGod constant. Its options therefore
        // depend on that enum's declaration order.
        if (!stack.m_41619_() && isCharm(stack.m_41720_())) {
            VaultGod god = VaultGearData.read(stack)
                    .getFirstValue(ModGearAttributes.CHARM_VAULT_GOD)
                    .orElse(VaultGod.values()[0]);
            return ModifierSource.ofCharm(god);
        }
        // A non-charm stack with no tier config still gets a source, built from null.
        return ModifierSource.ofGear(VaultGearTierConfig.getConfig(stack).orElse(null));
    }

    private static void collect(Map<ResourceLocation, Option> out, @Nullable VaultGearTierConfig.AttributeGroup group,
                                boolean inPool) {
        if (group == null) return;
        for (VaultGearTierConfig.ModifierTierGroup tierGroup : group) {
            // Skip rows without an identifier, empty rows and inert filler rows —
            // none produces a gradable option.
            if (tierGroup == null || tierGroup.getIdentifier() == null || tierGroup.isEmpty()) continue;
            if (isFiller(tierGroup.getIdentifier())) continue;
            Option option = new Option(tierGroup, inPool);
            // When true, the option overwrites any earlier entry. When false, the first entry
            // stays.
            if (inPool) {
                out.put(option.identifier, option);
                continue;
            }
            out.putIfAbsent(option.identifier, option);
        }
    }

    /**
     * True for an inert filler identifier — one whose path is {@code empty}.
     */
    private static boolean isFiller(ResourceLocation identifier) {
        // The namespace is ignored, so any identifier whose path is "empty" counts as filler.
        return "empty".equals(identifier.m_135815_());
    }

    /** Group label for the synthetic jewel-crafting (Jewel Attribute) options. */
    private static final String CRAFTED_GROUP = "jewel_crafting";

    /** The gear config holding {@code identifier}, preferring the item's own config. */
    @Nullable
    public static VaultGearTierConfig resolveConfig(ItemStack stack, ResourceLocation identifier) {
        // The item's own config is preferred even if another config also holds the identifier.
        VaultGearTierConfig own = VaultGearTierConfig.getConfig(stack).orElse(null);
        if (own != null && own.getTierGroup(identifier) != null) return own;
        // Not in the item's own config: fall back to whichever gear config holds it.
        Map<ResourceLocation, VaultGearTierConfig> all = ModConfigs.VAULT_GEAR_CONFIG;
        if (all != null) {
            for (VaultGearTierConfig cfg : all.values()) {
                if (cfg != null && cfg.getTierGroup(identifier) != null) return cfg;
            }
        }
        // A non-null result does not prove the identifier exists. When no config holds it, this is
        // the item's own config, which may itself be null.
        return own;
    }
}
