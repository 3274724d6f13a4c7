/*
 * Checks GearCatalog's per-item capability probes, its modifier option lists and its modifier
 * sources. It also checks ModifierValueRange's bounds, clamping, fraction and applyValue, all over
 * the gear and charm configs that HostExample.start loads once for the class. Helpers build stacks
 * from gearItems by registry path, write a god onto a charm through VaultGearData, and roll
 * modifiers from an item's tier config with a fixed seed. One test puts an extra gear config into
 * ModConfigs and removes it in a finally block, so the shared configs stay as loaded for the other
 * tests.
 */
package hu.sellalix.vaultartificer.gearforge.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.registry.ModItems;

import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.config.gear.VaultGearTierConfig.ModifierAffixTagGroup;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.attribute.VaultGearModifier.AffixType;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.init.ModGearAttributes;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** GearCatalog, ModifierSource and ModifierValueRange over the Vault stand-in's content. */
class GearCatalogTest {

    /**
     * Runs once for the class, so all tests share the one started host.
     */
    @BeforeAll
    static void load() {
        HostExample.start();
    }

    @Test
    void capabilityProbesFollowTheClassification() {
        // Each expected string lists the items a probe accepts, in gearItems order.
        assertEquals("helmet sword shield wand focus magnet tool", which(GearCatalog::supportsRepairs));
        assertEquals("helmet sword shield wand focus magnet", which(GearCatalog::supportsPotential));
        assertEquals("helmet sword shield wand focus magnet vault_necklace tool vault_god_charm",
                which(GearCatalog::supportsPrefixes));
        // Only tool lacks rarity, and only jewel takes a jewel size.
        assertEquals("tool", which(i -> !GearCatalog.supportsRarity(i)));
        assertEquals("jewel", which(GearCatalog::supportsJewelSize));
        Item forge = ModItems.GEAR_FORGE.get();
        // A non-gear item gets false from each probe, and a null item gets false from
        // supportsPrefixes instead of an exception.
        assertFalse(GearCatalog.supportsRepairs(forge) || GearCatalog.supportsPrefixes(null)
                || GearCatalog.isJewel(forge));
        assertEquals(List.of(id("ember_fang")), GearCatalog.uniqueKeysFor(stack("sword").m_41720_()));
        // deduped, the filler left out, sorted
        assertEquals(List.of(id("pulverizing"), id("smelting"), id("trap_disarming")),
                GearCatalog.jewelCraftingAttributes());
    }

    @Test
    void listOptionsOffersEveryConfigAndGodMarkingTheItemsOwn() {
        ItemStack helmet = stack("helmet");
        List<GearCatalog.Option> prefixes = GearCatalog.listOptions(helmet, AffixType.PREFIX);
        // Of the helmet's prefix options, only these three carry inPool, and they come in this
        // order.
        assertEquals(List.of(id("armor_max_health"), id("armor_flat_armor"), id("armor_mana")),
                ids(prefixes.stream().filter(o -> o.inPool).collect(Collectors.toList())));
        // No identifier occurs twice, yet options from the sword's config and from a god charm
        // still appear.
        assertEquals(prefixes.size(), ids(prefixes).stream().distinct().count());
        assertTrue(ids(prefixes).containsAll(List.of(id("weapon_attack_damage"), id("charm_vesper_attack_speed"))));

        List<GearCatalog.Option> suffixes = GearCatalog.listOptions(stack("jewel"), AffixType.SUFFIX);
        // The jewel's empty filler is not offered as a suffix.
        assertFalse(ids(suffixes).contains(id("empty")));
        // The crafting attributes come last, in jewelCraftingAttributes order, each both crafted
        // and in the pool; the helmet's suffixes have no such option.
        List<GearCatalog.Option> crafted = suffixes.subList(suffixes.size() - 3, suffixes.size());
        assertEquals(GearCatalog.jewelCraftingAttributes(), ids(crafted));
        assertTrue(crafted.stream().allMatch(o -> o.isCrafted() && o.inPool));
        assertTrue(GearCatalog.listOptions(helmet, AffixType.SUFFIX).stream()
                .noneMatch(o -> o.isCrafted() && o.inPool));

        // a later config holding the same identifier does not replace the first one's option
        VaultGearTierConfig later = new VaultGearTierConfig(id("later"));
        ModConfigs.VAULT_GEAR_CONFIG.put(id("later"), later.add(ModifierAffixTagGroup.PREFIX,
                new VaultGearTierConfig.ModifierTierGroup(id("armor_max_health"), id("health"), "Later", List.of())
                        .addTier(new VaultGearTierConfig.ModifierTier<>(0, 0, -1, 1, null))));
        try {
            // The first option keeps ModHealth, so the Later group that the later config holds
            // under the same identifier does not replace it.
            assertEquals("ModHealth", GearCatalog.listOptions(helmet, AffixType.PREFIX).get(0).modifierGroup);
        } finally {
            ModConfigs.VAULT_GEAR_CONFIG.remove(id("later"));
        }
    }

    @Test
    void modifierSourceIsTheGearConfigOrTheCharmsGod() {
        ModifierSource gear = GearCatalog.sourceFor(stack("helmet"));
        // A helmet source finds no group for a weapon identifier.
        assertNull(gear.tierGroup(id("weapon_attack_damage")));
        // A charm with no god written on it reports the first VaultGod constant.
        assertEquals(VaultGod.values()[0], GearCatalog.sourceFor(stack("vault_god_charm")).god());
        ModifierSource maren = GearCatalog.sourceFor(charm(VaultGod.MAREN));
        assertEquals(3, maren.allTiers(id("charm_maren_mana")).size());
        // A Maren charm source finds no group for a Solen identifier and has no suffix modifier
        // group at all.
        assertNull(maren.tierGroup(id("charm_solen_health")));
        assertNull(maren.modifierGroup(AffixType.SUFFIX));
    }

    @Test
    void valueRangeOfTheTierOrAllTiersFromTheHoldingConfig() {
        ItemStack helmet = stack("helmet");
        // armor_max_health: tiers 2..4, 5..6, 7..9, 10..12
        VaultGearModifier<?> health = modifier("helmet", "armor_max_health", 1);
        // of gives the rolled tier's range, and full spans every tier: here 5..6 and 2..12.
        ModifierValueRange full = ModifierValueRange.full(helmet, health);
        assertEquals(List.of(5.0, 6.0, 2.0, 12.0), bounds(ModifierValueRange.of(helmet, health), full));
        // a "!" modifier from the sword's config: weapon_attack_damage 1..6, tier 1 2.5..3
        VaultGearModifier<?> damage = modifier("sword", "weapon_attack_damage", 1);
        assertEquals(List.of(2.5, 3.0, 1.0, 6.0), bounds(ModifierValueRange.of(helmet, damage),
                ModifierValueRange.full(helmet, damage)));

        // clamp pins values to 2..12, and fraction is (value - 2) / (12 - 2), so 7 gives 0.5;
        // values outside the range give 0 or 1.
        assertEquals(List.of(12.0, 2.0, 7.0), List.of(full.clamp(99), full.clamp(-3), full.clamp(7)));
        assertEquals(List.of(0.5, 0.0, 1.0, 0.5), List.of(full.fraction(7), full.fraction(-5), full.fraction(50),
                full.step()));
        // the jewel's filler tier 0 is 0..0
        ModifierValueRange flat = ModifierValueRange.of(stack("jewel"), modifier("jewel", "empty", 0));
        // A zero-width range gives fraction 0 rather than dividing by zero, and a step of 1.0.
        assertEquals(List.of(0.0, 1.0), List.of(flat.fraction(0), flat.step()));

        // Tier 9 does not exist for armor_max_health, so no range is found.
        health.setGameData(id("armor_max_health"), 9);
        assertNull(ModifierValueRange.of(helmet, health));
        // helmet_living holds a boolean (see applyValueKeepsTheValuesType) and has no full range.
        assertNull(ModifierValueRange.full(helmet, modifier("helmet", "helmet_living", 1)));
    }

    @Test
    void applyValueKeepsTheValuesType() {
        VaultGearModifier<?> health = modifier("helmet", "armor_max_health", 0);
        VaultGearModifier<?> cooldown = modifier("helmet", "armor_cooldown_reduction", 0);
        VaultGearModifier<?> damage = modifier("sword", "weapon_attack_damage", 0);
        VaultGearModifier<?> living = modifier("helmet", "helmet_living", 1);
        // Each value is converted to the modifier's own type: 6.6 rounds to the Integer 7 (not a
        // truncated 6), 0.25 becomes the Float 0.25f, and 2.25 stays a Double.
        ModifierValueRange.applyValue(health, 6.6);
        ModifierValueRange.applyValue(cooldown, 0.25);
        ModifierValueRange.applyValue(damage, 2.25);
        // A boolean modifier refuses the value with false and keeps true.
        assertFalse(ModifierValueRange.applyValue(living, 0));
        assertEquals(List.of(7, 0.25f, 2.25, true), List.of(health.getValue(), cooldown.getValue(), damage.getValue(),
                living.getValue()));
    }

    /** The items the probe accepts, one a classification. */
    private static String which(Predicate<Item> probe) {
        // Names are matched by registry path and joined with single spaces.
        return GearCatalog.gearItems().stream().filter(probe).map(i -> i.getRegistryName().m_135815_())
                .filter(p -> !List.of("chestplate", "leggings", "boots", "axe").contains(p))
                .collect(Collectors.joining(" "));
    }

    private static ItemStack stack(String item) {
        // orElseThrow stops the test at once when no gear item has that path.
        return new ItemStack(GearCatalog.gearItems().stream()
                .filter(i -> i.getRegistryName().m_135815_().equals(item)).findFirst().orElseThrow());
    }

    private static ItemStack charm(VaultGod god) {
        // Reads the stack's gear data, sets the god attribute and writes it back, so sourceFor
        // finds the god on the stack itself.
        ItemStack charm = stack("vault_god_charm");
        VaultGearData data = VaultGearData.read(charm);
        data.createOrReplaceAttributeValue(ModGearAttributes.CHARM_VAULT_GOD, god);
        data.write(charm);
        return charm;
    }

    private static VaultGearModifier<?> modifier(String item, String identifier, int tier) {
        // The fixed Random(1) seed makes each rolled value the same on every run.
        return VaultGearTierConfig.getConfig(stack(item)).orElseThrow().getTierGroup(id(identifier))
                .createModifier(tier, new Random(1)).orElseThrow();
    }

    private static List<Double> bounds(ModifierValueRange... ranges) {
        // Flattens the ranges to min, max pairs in argument order, so two ranges give four
        // numbers.
        return List.of(ranges).stream().flatMap(r -> List.of(r.min, r.max).stream()).toList();
    }

    private static List<ResourceLocation> ids(List<GearCatalog.Option> options) {
        return options.stream().map(o -> o.identifier).collect(Collectors.toList());
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("the_vault", path);
    }
}
