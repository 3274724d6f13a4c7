package hu.sellalix.vaultartificer.gearforge;

import hu.sellalix.vaultartificer.gearforge.catalog.GearCatalog;
import hu.sellalix.vaultartificer.gearforge.catalog.ModifierSource;
import hu.sellalix.vaultartificer.gearforge.catalog.ModifierValueRange;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;

import iskallia.vault.config.UniqueGearConfig;
import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.VaultGearModifierHelper;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.VaultGearState;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.gear.item.VaultGearItem;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.init.ModDynamicModels;
import iskallia.vault.init.ModGearAttributes;
import iskallia.vault.item.gear.IVaultUsesItem;
import iskallia.vault.item.gear.VaultUsesHelper;
import iskallia.vault.item.tool.ToolItem;
import iskallia.vault.item.tool.ToolMaterial;
import iskallia.vault.item.tool.ToolType;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns a {@link GearRecipe} into an item stack through the Vault gear APIs.
 *
 * <h3>Construction is deterministic</h3>
 * Vault's own generator is used only for the base attributes and implicits,
 * each driven by its own seeded {@link Random}. Everything else is assigned
 * explicitly, so the same spec always produces the same item:
 * <ul>
 *   <li>slot counts via {@code VaultGearData.createOrReplaceAttributeValue};</li>
 *   <li>rarity via {@code setRarity}, or for a <i>unique</i> entry, name,
 *       model and modifiers from the unique config;</li>
 *   <li>modifiers via {@code addModifier(affix, VaultGearModifier, true)},
 *       each rolled from its own seed;</li>
 *   <li>boolean flags via attribute writes or removals.</li>
 * </ul>
 *
 * <p>Unique gear, tools, charms and jewels take a scripted path: they skip the
 * base/implicit rolls and the ordinary prefix, suffix and potential counts.
 */
public final class ItemBuilder {

    private ItemBuilder() {
    }

    /** What {@link #build} reports back about a single build. */
    public static final class Report {
        /** {@code true} when Vault rolled the LIVING flag for this stack. */
        public boolean rolledLiving;
        /** {@code true} when Vault rolled the SOULBOUND flag for this stack. */
        public boolean rolledSoulbound;
    }

    /** Builds the item without tracing, rolling a model when the spec names none. */
    public static ItemStack build(GearRecipe spec) {
        // Only this overload rolls a model when the spec has none; the tracing overloads leave the
        // model unset.
        return build(spec, null, true, null);
    }

    /**
     * Builds the item and records the modifiers it got.
     *
     * @param trace  when non-null, cleared and then filled with one entry per
     *               spec modifier, in spec order: the live Vault modifier, or
     *               {@code null} for a spec row that resolved to nothing.
     */
    public static ItemStack build(GearRecipe spec, @Nullable List<VaultGearModifier<?>> trace) {
        return build(spec, trace, false, null);
    }

    /**
     * @param trace      see {@link #build(GearRecipe, List)}
     * @param report     when non-null, fills in what Vault rolled about the
     *                   auto-generated LIVING/SOULBOUND flags
     */
    public static ItemStack build(GearRecipe spec, @Nullable List<VaultGearModifier<?>> trace,
            @Nullable Report report) {
        return build(spec, trace, false, report);
    }

    public static ItemStack build(GearRecipe spec, @Nullable List<VaultGearModifier<?>> trace,
            boolean rollMissingModel, @Nullable Report report) {
        if (trace != null) {
            // The trace is cleared before any early return, so a failed build leaves it empty and
            // never holds stale entries.
            trace.clear();
        }
        if (spec == null || spec.itemId == null) {
            return ItemStack.f_41583_;
        }
        // Sanitising happens after the null checks and before any field is read for the build.
        spec.sanitise();

        Item item = ForgeRegistries.ITEMS.getValue(spec.itemId);
        // Anything other than Vault gear, including an unknown id, yields the empty stack.
        if (!(item instanceof VaultGearItem)) {
            return ItemStack.f_41583_;
        }

        // Drive the implicit/base generation with a dedicated, seeded Random so
        // the whole build stays reproducible.
        Random baseRandom = new Random(spec.seed);
        // XORing the seed with a fixed constant gives the implicit roll its own random stream,
        // separate from the base-attribute roll that shares the seed.
        Random implicitRandom = new Random(spec.seed ^ 0x9E3779B97F4A7C15L);

        boolean unique = spec.isUnique();
        // Unique gear, tools, charms and jewels take the scripted path below.
        boolean tool = GearCatalog.isTool(item);
        boolean charm = GearCatalog.isCharm(item);
        boolean jewel = GearCatalog.isJewel(item);
        // Tools are built through their factory over (material, type).
        ItemStack stack = tool ? createTool(spec) : new ItemStack(item);

        VaultGearData data = VaultGearData.read(stack);
        // The stack is marked identified before any roll, and rarity is set first, so the rolls
        // below see that rarity.
        data.setState(VaultGearState.IDENTIFIED);
        // Tools carry no item level of their own.
        if (!tool) {
            data.setItemLevel(spec.level);
        }
        if (GearCatalog.supportsRarity(item)) {
            data.setRarity(spec.rarity);
        }
        data.write(stack);

        // Base attributes and implicits are rolled only for ordinary gear.
        boolean scripted = unique || tool || charm || jewel;
        if (!scripted && spec.rollBaseAttributes) {
            // Base and implicit rolls can add LIVING or SOULBOUND on their own; the report below
            // records that before the spec's flags overwrite it.
            VaultGearModifierHelper.generateBaseAttributes(stack, baseRandom);
        }
        if (!scripted && spec.rollImplicits) {
            VaultGearModifierHelper.generateImplicits(stack, implicitRandom);
        }

        // Record what Vault's own rolls produced, before the spec's flags
        // override them below.
        if (report != null) {
            VaultGearData rolledData = VaultGearData.read(stack);
            report.rolledLiving = rolledData.hasAttribute(ModGearAttributes.LIVING);
            report.rolledSoulbound = rolledData.hasAttribute(ModGearAttributes.SOULBOUND);
        }

        // The data is read again because the generators above wrote to the stack, and the earlier
        // data object would be out of date.
        data = VaultGearData.read(stack);
        // Slot counts are written as attribute values.
        if (!scripted && GearCatalog.supportsPrefixes(item)) {
            data.createOrReplaceAttributeValue(ModGearAttributes.PREFIXES, spec.prefixSlots);
        }
        if (!scripted) {
            data.createOrReplaceAttributeValue(ModGearAttributes.SUFFIXES, spec.suffixSlots);
        }
        // Current and maximum crafting potential are pinned to the same number.
        if (!scripted && GearCatalog.supportsPotential(item)) {
            // Current and maximum potential are written with the same value, so the item always
            // starts at full potential.
            data.createOrReplaceAttributeValue(ModGearAttributes.CRAFTING_POTENTIAL, spec.craftingPotential);
            data.createOrReplaceAttributeValue(ModGearAttributes.MAX_CRAFTING_POTENTIAL, spec.craftingPotential);
        }

        // Repair slots only where the item supports them.
        if (GearCatalog.supportsRepairs(item)) {
            data.setRepairSlots(spec.repairSlots);
            data.setUsedRepairSlots(spec.usedRepairSlots);
        }

        // With no model in the spec, optionally let the item roll one itself
        // from a seeded Random.
        ResourceLocation model = spec.model;
        if (model == null && rollMissingModel) {
            // The model roll uses a third constant, so changing the model does not shift the base
            // or implicit rolls.
            model = rollModel((VaultGearItem) item, stack, new Random(spec.seed ^ 0xC2B2AE3D27D4EB4FL));
        }
        if (model != null) {
            data.createOrReplaceAttributeValue(ModGearAttributes.GEAR_MODEL, model);
        }
        // This write must come before applyUnique and applyCharmGod, because both read the stack
        // back themselves.
        data.write(stack);

        // Unique key, name, model and the unique's own modifiers come from the
        // unique config, before the spec's modifiers are added.
        if (unique && spec.uniqueKey != null) {
            // A unique spec with a null key skips this step but still counts as scripted, so it
            // gets no base rolls either.
            applyUnique(stack, spec, new Random(spec.seed ^ 0x632BE59BD9B4E019L));
        }

        // Charms get their god, rarity, model, slot counts and uses.
        if (charm) {
            applyCharmGod(stack, spec);
        }

        // Read again after the unique or charm steps wrote their own changes to the stack.
        data = VaultGearData.read(stack);

        // Modifiers are gathered on the data object and written out once.
        for (GearRecipe.Entry entry : spec.entries) {
            if (entry.identifier == null) {
                if (trace != null) {
                    // The trace keeps one entry for each spec row, so index i in the trace always
                    // matches entry i in the spec.
                    trace.add(null);
                }
                continue; // a row without an identifier is an empty slot, never a modifier
            }
            VaultGearModifier<?> built = makeModifier(stack, entry, spec.level,
                    new Random(entry.seed));
            if (trace != null) {
                trace.add(built);
            }
            if (built == null) {
                continue;
            }
            // Each modifier is added here in spec order, and the whole set is written to the stack
            // once after the loop.
            data.addModifier(entry.affix, built, true);
        }

        data.write(stack);

        // A jewel takes its shape here: common rarity, its suffix slots and the jewel_size implicit.
        if (jewel) {
            applyJewelShape(stack, spec);
        }

        // Tight slots: exactly as many prefix and suffix slots as there are
        // modifiers of each kind.
        if (spec.tightSlots) {
            data = VaultGearData.read(stack);
            // Two prefixes and one suffix give 2 prefix slots and 1 suffix slot.
            data.createOrReplaceAttributeValue(ModGearAttributes.PREFIXES,
                    data.getModifiers(VaultGearModifier.AffixType.PREFIX).size());
            data.createOrReplaceAttributeValue(ModGearAttributes.SUFFIXES,
                    data.getModifiers(VaultGearModifier.AffixType.SUFFIX).size());
            data.write(stack);
        }

        // Boolean flags. Soulbound and living are removed entirely when the
        // spec leaves them off.
        data = VaultGearData.read(stack);
        if (spec.loot) {
            data.createOrReplaceAttributeValue(ModGearAttributes.IS_LOOT, Boolean.TRUE, true);
        }
        if (spec.legendaryFlag) {
            data.createOrReplaceAttributeValue(ModGearAttributes.IS_LEGENDARY, Boolean.TRUE, true);
        }
        if (spec.imbued) {
            data.createOrReplaceAttributeValue(ModGearAttributes.IMBUED, Boolean.TRUE, true);
        }
        if (spec.soulbound) {
            data.createOrReplaceAttributeValue(ModGearAttributes.SOULBOUND, Boolean.TRUE, true);
        } else {
            // When a flag is off it is removed from every attribute type, which also clears it if
            // Vault rolled it earlier.
            data.removeAttribute(ModGearAttributes.SOULBOUND, VaultGearData.Type.ALL);
        }
        if (spec.living) {
            data.createOrReplaceAttributeValue(ModGearAttributes.LIVING, Boolean.TRUE, true);
        } else {
            data.removeAttribute(ModGearAttributes.LIVING, VaultGearData.Type.ALL);
        }
        // A sealed modifier corrupts the gear even when the flag itself is off.
        if (spec.sealed || spec.hasSealedModifier()) {
            data.createOrReplaceAttributeValue(ModGearAttributes.IS_CORRUPTED, Boolean.TRUE, true);
        }
        if (spec.dungeoned) {
            data.createOrReplaceAttributeValue(ModGearAttributes.IS_DUNGEONED, Boolean.TRUE, true);
        }
        data.write(stack);

        // Only items that implement IVaultUsesItem track uses; uses < 0 keeps
        // whatever the stack already has.
        if (spec.uses >= 0 && item instanceof IVaultUsesItem usesItem) {
            usesItem.setUses(stack, spec.uses);
        }

        return stack;
    }

    // -- model -------------------------------------------------------------

    /**
     * The gear's normal rolled model through the item's own
     * {@code getRandomModel}, or {@code null} when that fails.
     */
    @Nullable
    private static ResourceLocation rollModel(VaultGearItem gearItem, ItemStack stack, Random random) {
        try {
            // Passing null for the last two arguments means the model roll runs without any player
            // or vault context.
            return gearItem.getRandomModel(stack, random, null, null);
        } catch (Throwable ignored) {
            // A stack without a model is still built.
            return null;
        }
    }

    // -- unique ------------------------------------------------------------

    /**
     * The unique config's key, name and models, plus its modifiers rolled at
     * weighted tiers for the spec's level.
     */
    private static void applyUnique(ItemStack stack, GearRecipe spec, Random random) {
        UniqueGearConfig.Entry entry = ModConfigs.UNIQUE_GEAR.getEntry(spec.uniqueKey).orElse(null);
        if (entry == null) {
            // If the key is unknown, the name, model and modifiers below are never set.
            return; // an unknown key leaves the stack a plain gear item
        }
        VaultGearData data = VaultGearData.read(stack);
        data.createOrReplaceAttributeValue(ModGearAttributes.UNIQUE_ITEM_KEY, spec.uniqueKey);
        data.createOrReplaceAttributeValue(ModGearAttributes.GEAR_NAME, entry.getName());
        // A model pinned by the spec wins over the unique's own models.
        if (spec.model == null && entry.getModels() != null) {
            // The unique's own model is picked from the seeded Random passed in, so the same spec
            // gets the same model.
            entry.getModels().getRandom(random).ifPresent(
                    model -> data.createOrReplaceAttributeValue(ModGearAttributes.GEAR_MODEL, model));
        }
        // Each of the unique's modifier identifiers is rolled at a weighted tier.
        VaultGearTierConfig config = VaultGearTierConfig.getConfig(stack).orElse(null);
        if (config != null && entry.getModifierIdentifiers() != null) {
            entry.getModifierIdentifiers().forEach((affix, identifiers) -> identifiers.forEach(identifier -> {
                // Each identifier draws its tier and then its value from the same shared Random,
                // so changing the order of identifiers changes the results.
                ModifierSource source = ModifierSource.ofGear(config);
                int tier = pickTier(source, identifier, spec.level, random);
                if (tier < 0) {
                    return;
                }
                VaultGearModifier<?> modifier = makeFromTier(source, identifier, tier, random);
                if (modifier != null) {
                    affix.apply(data, modifier);
                }
            }));
        }
        data.write(stack);
    }

    // -- tool --------------------------------------------------------------

    /**
     * A tool through the item's own factory for the spec's material and type.
     * Capacity is clamped to the material's capacity and used repair slots to
     * its repair count.
     */
    private static ItemStack createTool(GearRecipe spec) {
        ToolMaterial material = materialOf(spec);
        ToolType type = toolTypeOf(spec);
        return ToolItem.create(material, type, data -> {
            data.createOrReplaceAttributeValue(ModGearAttributes.TOOL_CAPACITY,
                    Math.max(0, Math.min(material.getCapacity(), spec.toolCapacity)));
            // Used repair slots are only capped from above here, not raised to a minimum.
            data.setUsedRepairSlots(Math.min(spec.usedRepairSlots, material.getRepairs()));
            data.createOrReplaceAttributeValue(ModGearAttributes.PREFIXES, spec.prefixSlots);
            data.createOrReplaceAttributeValue(ModGearAttributes.SUFFIXES, spec.suffixSlots);
        });
    }

    /** Common rarity, at least one suffix slot and, when set, the jewel_size
     *  implicit. */
    private static void applyJewelShape(ItemStack stack, GearRecipe spec) {
        // This writes the rarity, suffix count and jewel_size implicit straight to the stack.
        VaultGearData data = VaultGearData.read(stack);
        data.setRarity(VaultGearRarity.COMMON);
        data.createOrReplaceAttributeValue(ModGearAttributes.SUFFIXES, Math.max(1, spec.suffixSlots));
        if (spec.jewelSize >= 0) {
            data.addModifier(VaultGearModifier.AffixType.IMPLICIT,
                    new VaultGearModifier(ModGearAttributes.JEWEL_SIZE, spec.jewelSize), true);
        }
        data.write(stack);
    }

    private static ToolMaterial materialOf(GearRecipe spec) {
        try {
            // An empty or unknown material name falls back to the first declared material.
            return spec.toolMaterial.isEmpty() ? ToolMaterial.values()[0] : ToolMaterial.valueOf(spec.toolMaterial);
        } catch (IllegalArgumentException e) {
            return ToolMaterial.values()[0];
        }
    }

    private static ToolType toolTypeOf(GearRecipe spec) {
        try {
            return ToolType.valueOf(spec.toolType);
        } catch (IllegalArgumentException e) {
            // An unknown tool type name falls back to PICK.
            return ToolType.PICK;
        }
    }

    // -- charm -------------------------------------------------------------

    /**
     * The charm's god, rarity, model, slot counts and uses. An empty or
     * unknown god name falls back to the first god.
     */
    private static void applyCharmGod(ItemStack stack, GearRecipe spec) {
        VaultGod god;
        try {
            // The fallback to the first god depends on the order the gods are declared in.
            god = spec.charmGod.isEmpty() ? VaultGod.values()[0] : VaultGod.valueOf(spec.charmGod);
        } catch (IllegalArgumentException e) {
            god = VaultGod.values()[0];
        }
        VaultGearData data = VaultGearData.read(stack);
        // Rarities a charm cannot carry fall back to common.
        VaultGearRarity rarity = GearCatalog.charmSupports(spec.rarity) ? spec.rarity : VaultGearRarity.COMMON;
        data.setRarity(rarity);
        data.createOrReplaceAttributeValue(ModGearAttributes.CHARM_VAULT_GOD, god);
        data.createOrReplaceAttributeValue(ModGearAttributes.GEAR_MODEL,
                ModDynamicModels.VaultGodCharms.getModel(god, rarity).getId());
        // Prefix slots scale with rarity; charms have no suffixes.
        data.createOrReplaceAttributeValue(ModGearAttributes.PREFIXES, charmPrefixSlots(rarity));
        data.createOrReplaceAttributeValue(ModGearAttributes.SUFFIXES, 0);
        data.write(stack);
        // Uses default to 30 when the spec leaves them unset.
        VaultUsesHelper.setUses(stack,
                spec.uses < 0 ? 30 : spec.uses);
    }

    private static int charmPrefixSlots(VaultGearRarity rarity) {
        return switch (rarity) {
            case COMMON -> 1;
            case RARE -> 2;
            case EPIC -> 3;
            case OMEGA -> 4;
            // Any rarity not listed here gets one prefix slot.
            default -> 1;
        };
    }

    // -- modifier construction ---------------------------------------------

    /**
     * Resolves an identifier to its attribute when it names one of the jewel
     * crafting attributes; {@code null} otherwise.
     */
    @Nullable
    private static VaultGearAttribute<?> craftedAttribute(@Nullable ResourceLocation identifier) {
        // Only identifiers from the jewel crafting set skip the tier lookup; every other
        // identifier goes through the config.
        return identifier == null || !GearCatalog.jewelCraftingAttributes().contains(identifier)
                ? null
                : VaultGearAttributeRegistry.getAttribute(identifier);
    }

    /**
     * A modifier for a crafting attribute with the value {@code Boolean.TRUE},
     * without any tier lookup.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    private static VaultGearModifier<?> makeCraftedModifier(VaultGearAttribute<?> attribute) {
        try {
            return new VaultGearModifier<>((VaultGearAttribute<Object>) attribute, Boolean.TRUE);
        } catch (RuntimeException e) {
            // The attribute does not take this value; the entry is dropped.
            return null;
        }
    }

    /** The modifier Vault rolls at exactly {@code tier}, with its own value roll. */
    @Nullable
    private static VaultGearModifier<?> makeFromTier(ModifierSource source, ResourceLocation identifier,
            int tier, Random random) {
        VaultGearTierConfig.ModifierTierGroup group = source.tierGroup(identifier);
        if (group == null) {
            return null;
        }
        for (VaultGearTierConfig.ModifierTier<?> t : group) {
            if (t.getModifierTier() == tier) {
                // If several entries share the tier, the first match is used.
                return t.makeModifier(group, random);
            }
        }
        return null;
    }

    /**
     * A tier picked by weight among those available at this level, uniformly
     * when no tier has a positive weight, or -1 when there is none.
     */
    private static int pickTier(ModifierSource source, ResourceLocation identifier, int level,
            Random random) {
        VaultGearTierConfig.ModifierTierGroup group = source.tierGroup(identifier);
        if (group == null) {
            return -1;
        }
        List<VaultGearTierConfig.ModifierTier<?>> tiers = group.getModifiersForLevel(level);
        if (tiers == null || tiers.isEmpty()) {
            return -1;
        }
        double total = 0;
        for (VaultGearTierConfig.ModifierTier<?> t : tiers) {
            total += Math.max(0, t.getWeight());
        }
        if (total <= 0) {
            // When no tier has a positive weight, every tier has an equal chance of being picked.
            return tiers.get(random.nextInt(tiers.size())).getModifierTier();
        }
        // Example: for weights 1 and 3, a roll below 1 picks the first tier and a roll of 1 or
        // more picks the second.
        double roll = random.nextDouble() * total;
        for (VaultGearTierConfig.ModifierTier<?> t : tiers) {
            roll -= Math.max(0, t.getWeight());
            if (roll <= 0) {
                return t.getModifierTier();
            }
        }
        // Floating-point rounding can leave the roll slightly above 0; in that case the last tier
        // is used.
        return tiers.get(tiers.size() - 1).getModifierTier();
    }

    /**
     * Constructs one roll, or {@code null} when the identifier does not
     * resolve. A tier set in the entry is used as is; otherwise one is picked
     * by weight for the level.
     */
    @Nullable
    private static VaultGearModifier<?> makeModifier(ItemStack stack, GearRecipe.Entry entry, int level,
            Random random) {
        VaultGearAttribute<?> crafted = craftedAttribute(entry.identifier);
        if (crafted != null) {
            return makeCraftedModifier(crafted);
        }
        ModifierSource source = GearCatalog.sourceFor(stack);
        // Charms have no gear tier config, so for them config stays null and the tier increase
        // below is skipped.
        VaultGearTierConfig config = source.isCharm() ? null : GearCatalog.resolveConfig(stack, entry.identifier);
        if (!source.isCharm() && config == null) {
            return null;
        }
        if (!source.isCharm()) {
            // The modifier is built from the config that holds it, as ModifierValueRange reads it.
            source = ModifierSource.ofGear(config);
        }
        VaultGearTierConfig.ModifierAffixTagGroup tagGroup = VaultGearTierConfig.ModifierAffixTagGroup.ofAffixType(entry.affix);

        // A fixed tier is used without checking whether it is allowed at this level; if no tier
        // matches, the modifier comes out null.
        int tier = entry.tier >= 0
                ? entry.tier
                : pickTier(source, entry.identifier, level, random);
        if (tier < 0) {
            return null;
        }
        VaultGearModifier<?> modifier = source.createModifier(tagGroup, entry.identifier, tier, random);
        if (modifier == null) {
            // makeFromTier is used only when the source cannot build the modifier itself.
            modifier = makeFromTier(source, entry.identifier, tier, random);
        }
        if (modifier == null) {
            return null;
        }
        // Legendary and greater rows without a fixed tier are raised past the
        // rolled tier, by two and one respectively.
        if (entry.tier < 0) {
            int increase = 0;
            if (entry.has(VaultGearModifier.AffixCategory.LEGENDARY)) {
                increase = 2;
            } else if (entry.has(VaultGearModifier.AffixCategory.GREATER)) {
                increase = 1;
            }
            if (increase > 0 && config != null) {
                VaultGearModifier<?> maxed = config.maxAndIncreaseTier(entry.affix, modifier, level, increase, random);
                if (maxed != null) {
                    modifier = maxed;
                }
            }
        }
        // Copy the row's categories onto the modifier.
        for (VaultGearModifier.AffixCategory category : VaultGearModifier.AffixCategory.values()) {
            if (category != VaultGearModifier.AffixCategory.NONE && entry.has(category)) {
                modifier.addCategory(category);
            }
        }
        if (entry.hasValue) {
            double value = entry.value;
            // An unlimited value skips clamping and is written exactly as the spec gives it.
            if (!entry.unlimited) {
                // A fixed tier is bounded by that tier's range; otherwise by
                // the full range.
                ModifierValueRange bounds = entry.tier >= 0
                        ? ModifierValueRange.of(stack, modifier)
                        : ModifierValueRange.full(stack, modifier);
                // If no range can be found, the value is used without clamping.
                if (bounds != null) {
                    value = bounds.clamp(value);
                }
            }
            ModifierValueRange.applyValue(modifier, value);
        }
        return modifier;
    }

}
