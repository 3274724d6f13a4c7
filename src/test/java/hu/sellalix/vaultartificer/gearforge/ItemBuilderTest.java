/*
 * Builds items from GearRecipe specs with ItemBuilder and reads them back with VaultGearData to
 * check level, rarity, slot counts, potential, flags, uses, and the tier and value of each
 * requested modifier. The mod is loaded once through HostExample.start before any test. Helpers
 * build specs for the_vault items and entries with tiers, categories and pinned values, and
 * rolling searches seeds for a spec whose own rolls set a flag, read from an ItemBuilder.Report.
 * Several checks build the same spec more than once and compare the tags, because the same spec
 * must yield the same item.
 */
package hu.sellalix.vaultartificer.gearforge;

import static iskallia.vault.gear.attribute.VaultGearModifier.AffixType.IMPLICIT;
import static iskallia.vault.gear.attribute.VaultGearModifier.AffixType.PREFIX;
import static iskallia.vault.gear.attribute.VaultGearModifier.AffixType.SUFFIX;
import static iskallia.vault.init.ModGearAttributes.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;

import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixCategory;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixType;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.GearContent;
import iskallia.vault.item.gear.VaultUsesHelper;
import iskallia.vault.item.tool.ToolMaterial;
import iskallia.vault.item.tool.ToolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemBuilderTest {

    @BeforeAll
    static void load() {
        // Only the one-time mod load matters here; the returned host is not used.
        HostExample.start();
    }

    @Test
    void ordinaryGearRollsItsBaseAndTakesTheSpecsNumbers() {
        GearRecipe spec = spec("helmet");
        spec.level = 50;
        spec.rarity = VaultGearRarity.RARE;
        spec.prefixSlots = 1;
        spec.suffixSlots = 3;
        spec.craftingPotential = 40;
        spec.repairSlots = 5;
        spec.usedRepairSlots = 2;
        ItemStack stack = ItemBuilder.build(spec);
        VaultGearData data = VaultGearData.read(stack);
        // Level, rarity and the repair, prefix, suffix and potential numbers come straight from
        // the spec, with maximum potential equal to the potential set.
        assertEquals(List.of(50, VaultGearRarity.RARE, 5, 2, 1, 3, 40, 40), List.of(data.getItemLevel(),
                data.getRarity(), data.getRepairSlots(), data.getUsedRepairSlots(), v(data, PREFIXES),
                v(data, SUFFIXES), v(data, CRAFTING_POTENTIAL), v(data, MAX_CRAFTING_POTENTIAL)));
        // Armor and a model attribute come from rolling the helmet's base.
        assertTrue(data.hasAttribute(GearContent.ARMOR) && data.hasAttribute(GEAR_MODEL));
        // the same spec builds the same item, which Create and Copy /give rely on
        assertEquals(stack.m_41783_().toString(), ItemBuilder.build(spec).m_41783_().toString());

        spec.itemId = new ResourceLocation("vaultartificer", "gear_forge");
        // An item that is not Vault gear, here the mod's own block item, and a null id both give a
        // stack for which m_41619_ holds.
        assertTrue(ItemBuilder.build(spec).m_41619_());
        spec.itemId = null;
        assertTrue(ItemBuilder.build(spec).m_41619_());
    }

    @Test
    void uniqueToolCharmAndJewelSkipBaseRollsSlotCountsAndPotential() {
        GearRecipe spec = spec("sword");
        spec.rarity = VaultGearRarity.UNIQUE;
        spec.uniqueKey = new ResourceLocation("the_vault", "ember_fang");
        VaultGearData data = VaultGearData.read(ItemBuilder.build(spec));
        // A unique takes its name and key from the spec's unique key, and its modifiers come out
        // in this order: prefixes first, then suffixes, then implicits.
        assertEquals(List.of("Ember Fang", spec.uniqueKey), List.of(v(data, GEAR_NAME), v(data, UNIQUE_ITEM_KEY)));
        assertEquals(List.of("weapon_attack_damage", "weapon_critical_hit", "weapon_luck", "sword_reach"),
                ids(data, PREFIX, SUFFIX, IMPLICIT));
        assertFalse(data.hasAttribute(PREFIXES));
        assertUnrolled(data);
        // the unique's model is picked from the spec's seed, so the same spec builds the same item
        String unique = ItemBuilder.build(spec).m_41783_().toString();
        // Twenty more builds of the same spec must match the first tag.
        for (int i = 0; i < 20; i++) {
            assertEquals(unique, ItemBuilder.build(spec).m_41783_().toString());
        }

        spec = spec("tool");
        spec.toolMaterial = "DIAMOND";
        spec.toolType = "AXE";
        spec.toolCapacity = 5000;
        data = VaultGearData.read(ItemBuilder.build(spec));
        // Material and type are parsed from the spec's strings; capacity 5000 ends up as 600.
        assertEquals(List.of(ToolMaterial.DIAMOND, ToolType.AXE, 600), List.of(v(data, TOOL_MATERIAL),
                v(data, TOOL_TYPE), v(data, TOOL_CAPACITY)));
        assertUnrolled(data);

        spec = spec("vault_god_charm");
        spec.rarity = VaultGearRarity.OMEGA;
        spec.charmGod = "MAREN";
        spec.uses = 7;
        ItemStack charm = ItemBuilder.build(spec);
        data = VaultGearData.read(charm);
        // An omega Maren charm gets 4 prefix slots, no suffix slots, the spec's 7 uses and a model
        // path built from god and rarity.
        assertEquals(List.of(VaultGod.MAREN, 4, 0, 7, "the_vault:gear/charm/maren_omega"), List.of(
                v(data, CHARM_VAULT_GOD), v(data, PREFIXES), v(data, SUFFIXES), VaultUsesHelper.getUses(charm),
                v(data, GEAR_MODEL).toString()));
        assertUnrolled(data);
        spec.rarity = VaultGearRarity.SPECIAL;
        spec.charmGod = "";
        spec.uses = -1;
        charm = ItemBuilder.build(spec);
        data = VaultGearData.read(charm);
        // Out-of-range inputs fall back: SPECIAL becomes COMMON, an empty god becomes the first
        // VaultGod, and uses -1 gives 30, with 1 prefix slot.
        assertEquals(List.of(VaultGearRarity.COMMON, VaultGod.values()[0], 1, 30), List.of(data.getRarity(),
                v(data, CHARM_VAULT_GOD), v(data, PREFIXES), VaultUsesHelper.getUses(charm)));

        spec = spec("jewel");
        spec.jewelSize = 42;
        spec.suffixSlots = 0; // a jewel keeps at least one suffix slot
        data = VaultGearData.read(ItemBuilder.build(spec));
        // The jewel keeps the spec's size, is COMMON with no repair slots, and gets one implicit.
        assertEquals(List.of(42, VaultGearRarity.COMMON, 0, 1), List.of(v(data, JEWEL_SIZE), data.getRarity(),
                data.getRepairSlots(), v(data, SUFFIXES)));
        assertEquals(1, data.getModifiers(IMPLICIT).size());
        assertUnrolled(data);
    }

    @Test
    void flagsSealingTightSlotsAndUses() {
        // SOULBOUND and LIVING rolled by the chestplate's base and the helmet's implicits, the spec leaving them off
        assertFalse(VaultGearData.read(ItemBuilder.build(rolling("chestplate", true))).hasAttribute(SOULBOUND));
        GearRecipe helmet = rolling("helmet", false);
        assertFalse(VaultGearData.read(ItemBuilder.build(helmet)).hasAttribute(LIVING));
        // Turning the spec flags on adds both, and neither makes the item corrupted.
        helmet.living = helmet.soulbound = true;
        VaultGearData data = VaultGearData.read(ItemBuilder.build(helmet));
        assertTrue(data.hasAttribute(LIVING) && data.hasAttribute(SOULBOUND) && !data.hasAttribute(IS_CORRUPTED));

        GearRecipe spec = spec("helmet");
        spec.prefixSlots = 5;
        spec.tightSlots = true;
        spec.entries.addAll(List.of(entry(PREFIX, "armor_mana", -1), entry(PREFIX, "armor_max_health", -1),
                entry(SUFFIX, "armor_item_quantity", -1, AffixCategory.CORRUPTED)));
        data = VaultGearData.read(ItemBuilder.build(spec));
        // With tightSlots, 5 prefix slots shrink to the 2 prefix entries and suffixes to the 1
        // suffix entry; the CORRUPTED category on that entry marks the item corrupted.
        assertEquals(List.of(2, 1, true), List.of(v(data, PREFIXES), v(data, SUFFIXES), v(data, IS_CORRUPTED)));

        spec = spec("vault_necklace");
        // A necklace left at the spec's default uses reads back -1, and 12 reads back 12.
        assertEquals(-1, VaultUsesHelper.getUses(ItemBuilder.build(spec)));
        spec.uses = 12;
        assertEquals(12, VaultUsesHelper.getUses(ItemBuilder.build(spec)));
    }

    @Test
    void modifierTiersValuesAndCategories() {
        GearRecipe spec = spec("helmet");
        spec.level = 30; // armor_max_health tiers 0 and 1 roll here; their ranges are 2..4, 5..6, 7..9, 10..12
        spec.entries.addAll(List.of(
                pin(entry(PREFIX, "armor_max_health", 2), 100, false),
                pin(entry(PREFIX, "armor_max_health", -1), 100, false),
                pin(entry(PREFIX, "armor_max_health", 2), 100, true),
                entry(PREFIX, "armor_max_health", -1, AffixCategory.LEGENDARY),
                entry(PREFIX, "armor_max_health", -1, AffixCategory.GREATER),
                entry(PREFIX, "armor_max_health", 0, AffixCategory.LEGENDARY),
                entry(SUFFIX, "smelting", -1),
                entry(PREFIX, "nope", -1),
                new GearRecipe.Entry(),
                // a "!" row: the sword config's tier 1 is 2.5..3
                pin(entry(PREFIX, "weapon_attack_damage", 1), 100, false)));
        // build adds one trace element per entry in order, null where an entry gives no modifier,
        // so indexes match the list above.
        List<VaultGearModifier<?>> trace = new ArrayList<>();
        ItemBuilder.build(spec, trace);
        // A pinned value is clamped to a range: tier 2's 7..9 turns 100 into 9, with an auto tier
        // 100 becomes 12, the top of the highest listed range, and unlimited keeps 100.
        assertEquals(List.of(2, 9, 12, 100), List.of(trace.get(0).getRolledTier(), trace.get(0).getValue(),
                trace.get(1).getValue(), trace.get(2).getValue()));
        // legendary: the best tier for the level (1) + 2, greater + 1, a fixed tier stays
        assertEquals(List.of(3, 2, 0), List.of(trace.get(3).getRolledTier(), trace.get(4).getRolledTier(),
                trace.get(5).getRolledTier()));
        // smelting resolves to GearContent.SMELTING with value true; the unknown id and the empty
        // entry give null.
        assertEquals(List.of(GearContent.SMELTING, true), List.of(trace.get(6).getAttribute(),
                trace.get(6).getValue()));
        assertNull(trace.get(7));
        assertNull(trace.get(8));
        // Pinned 100 on that row clamps to 3.0.
        assertEquals(List.of(1, 3.0), List.of(trace.get(9).getRolledTier(), trace.get(9).getValue()));

        // an auto tier is picked by weight: at level 100, tier 2 (weight 20) or 3 (weight 10)
        spec.level = 100;
        // Reusing trace: the count below expects it to hold only this build's 200 modifiers.
        spec.entries.clear();
        for (int seed = 0; seed < 200; seed++) {
            spec.entries.add(entry(PREFIX, "armor_max_health", -1));
            // Each entry gets a distinct seed derived from the loop index, so the 200 auto rolls
            // vary.
            spec.entries.get(seed).seed = seed * 0x9E3779B97F4A7C15L;
        }
        ItemBuilder.build(spec, trace);
        long two = trace.stream().filter(m -> m.getRolledTier() == 2).count();
        assertEquals(200, two + trace.stream().filter(m -> m.getRolledTier() == 3).count());
        // Weights 20 and 10 make tier 2 expected about two thirds of the time, 133 of 200; the
        // bounds 110 and 156 accept about 23 either side.
        assertTrue(two > 110 && two < 156, "tier 2 rolled " + two + " of 200");
    }

    private static GearRecipe rolling(String item, boolean soulbound) {
        // The report is read after each try; no trace list is passed.
        ItemBuilder.Report report = new ItemBuilder.Report();
        for (long seed = 0; seed < 200; seed++) {
            GearRecipe spec = spec(item);
            spec.seed = seed;
            ItemBuilder.build(spec, null, report);
            if (soulbound ? report.rolledSoulbound : report.rolledLiving) {
                return spec;
            }
        }
        throw new AssertionError("no seed rolls the flag on " + item);
    }

    /**
     * Checks that base rolls were skipped: no crafting potential, and neither attack damage nor
     * durability among the attributes.
     */
    private static void assertUnrolled(VaultGearData data) {
        assertFalse(data.hasAttribute(CRAFTING_POTENTIAL));
        assertTrue(Collections.disjoint(data.getAttributeValues().keySet(),
                List.of(GearContent.ATTACK_DAMAGE.getRegistryName(), GearContent.DURABILITY.getRegistryName())));
    }

    private static GearRecipe spec(String item) {
        GearRecipe spec = new GearRecipe();
        spec.itemId = new ResourceLocation("the_vault", item);
        return spec;
    }

    private static GearRecipe.Entry entry(AffixType affix, String path, int tier, AffixCategory... categories) {
        GearRecipe.Entry entry = new GearRecipe.Entry(affix, new ResourceLocation("the_vault", path));
        entry.tier = tier;
        // Each listed category is toggled on the fresh entry in the given order.
        List.of(categories).forEach(entry::toggle);
        return entry;
    }

    /**
     * Pins the value; unlimited lets it stand outside the tier's range, as the value 100 kept in
     * the trace shows.
     */
    private static GearRecipe.Entry pin(GearRecipe.Entry entry, double value, boolean unlimited) {
        entry.hasValue = true;
        entry.value = value;
        entry.unlimited = unlimited;
        return entry;
    }

    private static Object v(VaultGearData data, VaultGearAttribute<?> attribute) {
        // The first value of the attribute, or null when the item lacks it.
        return data.getFirstValue(attribute).orElse(null);
    }

    private static List<String> ids(VaultGearData data, AffixType... affixes) {
        // Modifiers in the order of the affix types given, each reduced to the m_135815_ part of
        // its identifier, which the test compares with path strings.
        return List.of(affixes).stream().flatMap(affix -> data.getModifiers(affix).stream())
                .map(m -> m.getModifierIdentifier().m_135815_()).collect(Collectors.toList());
    }
}
