// Stand-in content of the Vault mod's gear: attributes, tier configs, charm gods, uniques, models, jewels, necklace uses.
package iskallia.vault.init;

import iskallia.vault.config.JewelSizeConfig;
import iskallia.vault.config.UniqueGearConfig;
import iskallia.vault.config.VaultNecklaceConfig;
import iskallia.vault.config.entry.recipe.ConfigJewelCraftingRecipe;
import iskallia.vault.config.gear.VaultCharmTierConfig;
import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.config.gear.VaultGearTierConfig.AttributeGroup;
import iskallia.vault.config.gear.VaultGearTierConfig.ModifierTier;
import iskallia.vault.config.gear.VaultGearTierConfig.ModifierTierGroup;
import iskallia.vault.config.recipe.JewelCraftingRecipesConfig;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.dynamodel.model.item.PlainItemModel;
import iskallia.vault.dynamodel.registry.DynamicModelRegistry;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttribute.Display;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.config.NumberRangeGenerator;
import iskallia.vault.gear.attribute.type.VaultGearAttributeType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import static iskallia.vault.config.gear.VaultGearTierConfig.ModifierAffixTagGroup.BASE_ATTRIBUTES;
import static iskallia.vault.config.gear.VaultGearTierConfig.ModifierAffixTagGroup.IMPLICIT;
import static iskallia.vault.config.gear.VaultGearTierConfig.ModifierAffixTagGroup.PREFIX;
import static iskallia.vault.config.gear.VaultGearTierConfig.ModifierAffixTagGroup.SUFFIX;

/** All gear content in one place; {@link #load()} is called by ModConfigs.register() and rebuilds it the same way each time. */
public final class GearContent {
    public static final VaultGearAttribute<Integer> ARMOR = integer("armor", "Armor", Display.FLAT);
    public static final VaultGearAttribute<Integer> MAX_HEALTH = integer("health", "Health", Display.FLAT);
    public static final VaultGearAttribute<Double> ATTACK_DAMAGE = decimal("attack_damage", "Attack Damage");
    public static final VaultGearAttribute<Float> ATTACK_SPEED = fraction("attack_speed", "Attack Speed", Display.PERCENT);
    public static final VaultGearAttribute<Float> CRITICAL_HIT = fraction("critical_hit_chance", "Critical Hit Chance", Display.PERCENT);
    public static final VaultGearAttribute<Float> COOLDOWN_REDUCTION = fraction("cooldown_reduction", "Cooldown Reduction", Display.PERCENT);
    public static final VaultGearAttribute<Float> MANA_REGEN = fraction("mana_regen", "Mana Regeneration", Display.PERCENT);
    public static final VaultGearAttribute<Integer> MAX_MANA = integer("mana", "Mana", Display.FLAT);
    public static final VaultGearAttribute<Integer> ABILITY_POWER = integer("ability_power", "Ability Power", Display.FLAT);
    public static final VaultGearAttribute<Float> KNOCKBACK_RESISTANCE = fraction("knockback_resistance", "Knockback Resistance", Display.PERCENT);
    public static final VaultGearAttribute<Float> BLOCK_CHANCE = fraction("block_chance", "Block Chance", Display.PERCENT);
    public static final VaultGearAttribute<Float> MOVEMENT_SPEED = fraction("movement_speed", "Movement Speed", Display.PERCENT);
    public static final VaultGearAttribute<Float> ITEM_QUANTITY = fraction("item_quantity", "Item Quantity", Display.PERCENT);
    public static final VaultGearAttribute<Float> ITEM_RARITY = fraction("item_rarity", "Item Rarity", Display.PERCENT);
    public static final VaultGearAttribute<Integer> DURABILITY = integer("durability", "Durability", Display.FLAT);
    public static final VaultGearAttribute<Float> REACH = fraction("reach", "Reach", Display.FLAT);
    public static final VaultGearAttribute<Float> MINING_SPEED = fraction("mining_speed", "Mining Speed", Display.FLAT);
    public static final VaultGearAttribute<Float> MAGNET_RANGE = fraction("magnet_range", "Magnet Range", Display.FLAT);
    public static final VaultGearAttribute<Integer> LUCK = integer("luck", "Luck", Display.FLAT);
    /** The filler attribute of inert rows. */
    public static final VaultGearAttribute<Integer> EMPTY = integer("empty", "Empty", Display.HIDDEN);
    // jewel-crafting attributes: flags a crafted jewel carries
    public static final VaultGearAttribute<Boolean> TRAP_DISARMING = ModGearAttributes.flag("trap_disarming", "Trap Disarming", Display.FLAG);
    public static final VaultGearAttribute<Boolean> SMELTING = ModGearAttributes.flag("smelting", "Smelting", Display.FLAG);
    public static final VaultGearAttribute<Boolean> PULVERIZING = ModGearAttributes.flag("pulverizing", "Pulverizing", Display.FLAG);

    private GearContent() {
    }

    public static void load() {
        ModGearAttributes.register();
        List.of(ARMOR, MAX_HEALTH, ATTACK_DAMAGE, ATTACK_SPEED, CRITICAL_HIT, COOLDOWN_REDUCTION, MANA_REGEN, MAX_MANA,
                ABILITY_POWER, KNOCKBACK_RESISTANCE, BLOCK_CHANCE, MOVEMENT_SPEED, ITEM_QUANTITY, ITEM_RARITY, DURABILITY,
                REACH, MINING_SPEED, MAGNET_RANGE, LUCK, EMPTY, TRAP_DISARMING, SMELTING, PULVERIZING)
                .forEach(VaultGearAttributeRegistry::register);
        ModConfigs.VAULT_GEAR_CONFIG = gearConfigs();
        ModConfigs.VAULT_CHARM = charmConfig();
        loadModels();
        ModConfigs.UNIQUE_GEAR = uniques();
        ModConfigs.JEWEL_CRAFTING_RECIPES = new JewelCraftingRecipesConfig(List.of(
                new ConfigJewelCraftingRecipe(id("trap_disarming"), 10),
                new ConfigJewelCraftingRecipe(id("smelting"), 15),
                new ConfigJewelCraftingRecipe(id("pulverizing"), 20),
                new ConfigJewelCraftingRecipe(id("empty"), 0),
                new ConfigJewelCraftingRecipe(id("smelting"), 25)));
        ModConfigs.JEWEL_SIZE = new JewelSizeConfig()
                .put(VaultGearRarity.COMMON, 10, 30)
                .put(VaultGearRarity.RARE, 20, 40)
                .put(VaultGearRarity.EPIC, 30, 50)
                .put(VaultGearRarity.OMEGA, 40, 60);
        ModConfigs.VAULT_NECKLACE = new VaultNecklaceConfig(5, 15);
    }

    // -- tier configs ----------------------------------------------------------

    private static Map<ResourceLocation, VaultGearTierConfig> gearConfigs() {
        Map<ResourceLocation, VaultGearTierConfig> configs = new LinkedHashMap<>();
        put(configs, armor(config(ModItems.HELMET)
                .add(BASE_ATTRIBUTES, numbers("helmet_armor", ARMOR, "BaseArmor", 3, 2, 8, 1))
                .add(IMPLICIT, numbers("helmet_health", MAX_HEALTH, "ImplicitHealth", 3, 1, 6, 1))
                .add(IMPLICIT, flag("helmet_living", ModGearAttributes.LIVING, "ImplicitLiving", 4, 1))));
        put(configs, armor(config(ModItems.CHESTPLATE)
                .add(BASE_ATTRIBUTES, numbers("chestplate_armor", ARMOR, "BaseArmor", 3, 5, 15, 1))
                .add(BASE_ATTRIBUTES, flag("chestplate_soulbound", ModGearAttributes.SOULBOUND, "BaseSoulbound", 3, 1))
                .add(IMPLICIT, numbers("chestplate_health", MAX_HEALTH, "ImplicitHealth", 3, 2, 10, 1))));
        put(configs, armor(config(ModItems.LEGGINGS)
                .add(BASE_ATTRIBUTES, numbers("leggings_armor", ARMOR, "BaseArmor", 3, 4, 12, 1))
                .add(IMPLICIT, numbers("leggings_knockback_resistance", KNOCKBACK_RESISTANCE, "ImplicitKnockback", 2, 0.02, 0.08, 0.01))));
        put(configs, armor(config(ModItems.BOOTS)
                .add(BASE_ATTRIBUTES, numbers("boots_armor", ARMOR, "BaseArmor", 3, 2, 7, 1))
                .add(IMPLICIT, numbers("boots_movement_speed", MOVEMENT_SPEED, "ImplicitSpeed", 3, 0.01, 0.06, 0.005))
                .add(SUFFIX, numbers("boots_speed", MOVEMENT_SPEED, "ModSpeed", 3, 0.01, 0.05, 0.005, "speed"))));
        put(configs, weapon(config(ModItems.SWORD)
                .add(BASE_ATTRIBUTES, numbers("sword_attack_damage", ATTACK_DAMAGE, "BaseDamage", 3, 3, 9, 0.5))
                .add(IMPLICIT, numbers("sword_reach", REACH, "ImplicitReach", 2, 0.25, 1.0, 0.25))));
        put(configs, weapon(config(ModItems.AXE)
                .add(BASE_ATTRIBUTES, numbers("axe_attack_damage", ATTACK_DAMAGE, "BaseDamage", 3, 4, 12, 0.5))
                .add(IMPLICIT, numbers("axe_critical_hit", CRITICAL_HIT, "ImplicitCrit", 2, 0.01, 0.04, 0.005))));
        put(configs, config(ModItems.SHIELD)
                .add(BASE_ATTRIBUTES, numbers("shield_armor", ARMOR, "BaseArmor", 3, 3, 9, 1))
                .add(IMPLICIT, numbers("shield_block_chance", BLOCK_CHANCE, "ImplicitBlock", 3, 0.05, 0.2, 0.01))
                .add(PREFIX, numbers("shield_health", MAX_HEALTH, "ModHealth", 3, 2, 10, 1, "health"))
                .add(PREFIX, numbers("shield_armor_bonus", ARMOR, "ModArmor", 3, 1, 6, 1, "armor"))
                .add(SUFFIX, numbers("shield_knockback_resistance", KNOCKBACK_RESISTANCE, "ModKnockback", 3, 0.02, 0.12, 0.01))
                .add(SUFFIX, numbers("shield_block", BLOCK_CHANCE, "ModBlock", 3, 0.01, 0.06, 0.005)));
        put(configs, magic(config(ModItems.WAND)
                .add(BASE_ATTRIBUTES, numbers("wand_ability_power", ABILITY_POWER, "BaseAbilityPower", 3, 5, 20, 1))
                .add(IMPLICIT, numbers("wand_mana_regen", MANA_REGEN, "ImplicitManaRegen", 3, 0.02, 0.1, 0.01))));
        put(configs, magic(config(ModItems.FOCUS)
                .add(BASE_ATTRIBUTES, numbers("focus_mana", MAX_MANA, "BaseMana", 3, 10, 40, 1))
                .add(IMPLICIT, numbers("focus_cooldown_reduction", COOLDOWN_REDUCTION, "ImplicitCooldown", 2, 0.02, 0.06, 0.005))));
        put(configs, config(ModItems.MAGNET)
                .add(BASE_ATTRIBUTES, numbers("magnet_range", MAGNET_RANGE, "BaseRange", 3, 4, 10, 0.5))
                .add(IMPLICIT, numbers("magnet_durability", DURABILITY, "ImplicitDurability", 3, 100, 400, 10))
                .add(PREFIX, numbers("magnet_range_bonus", MAGNET_RANGE, "ModRange", 2, 1, 3, 0.5, "range"))
                .add(PREFIX, numbers("magnet_luck", LUCK, "ModLuck", 2, 1, 4, 1, "loot"))
                .add(SUFFIX, numbers("magnet_item_quantity", ITEM_QUANTITY, "ModQuantity", 3, 0.01, 0.06, 0.005, "loot"))
                .add(SUFFIX, numbers("magnet_item_rarity", ITEM_RARITY, "ModRarity", 2, 0.01, 0.04, 0.005, "loot")));
        put(configs, config(ModItems.JEWEL)
                .add(BASE_ATTRIBUTES, numbers("jewel_durability_base", DURABILITY, "BaseDurability", 2, 10, 40, 5))
                .add(SUFFIX, numbers("jewel_mining_speed", MINING_SPEED, "ModMiningSpeed", 3, 0.5, 3, 0.25, "tool"))
                .add(SUFFIX, numbers("jewel_durability", DURABILITY, "ModDurability", 3, 50, 300, 10, "tool"))
                .add(SUFFIX, numbers("jewel_item_quantity", ITEM_QUANTITY, "ModQuantity", 2, 0.01, 0.04, 0.005, "loot"))
                .add(SUFFIX, numbers("jewel_luck", LUCK, "ModLuck", 2, 1, 4, 1, "loot"))
                .add(SUFFIX, numbers("empty", EMPTY, "Filler", 2, 0, 1, 1)));
        put(configs, config(ModItems.VAULT_NECKLACE)
                .add(BASE_ATTRIBUTES, numbers("necklace_item_quantity", ITEM_QUANTITY, "BaseQuantity", 2, 0.01, 0.03, 0.005))
                .add(IMPLICIT, numbers("necklace_health", MAX_HEALTH, "ImplicitHealth", 2, 1, 4, 1))
                .add(PREFIX, numbers("necklace_ability_power", ABILITY_POWER, "ModAbilityPower", 3, 2, 12, 1, "magic"))
                .add(PREFIX, numbers("necklace_health_bonus", MAX_HEALTH, "ModHealth", 3, 2, 10, 1, "health"))
                .add(SUFFIX, numbers("necklace_cooldown_reduction", COOLDOWN_REDUCTION, "ModCooldown", 3, 0.01, 0.06, 0.005, "ability"))
                .add(SUFFIX, numbers("necklace_item_rarity", ITEM_RARITY, "ModRarity", 3, 0.01, 0.06, 0.005, "loot")));
        put(configs, config(ModItems.TOOL)
                .add(BASE_ATTRIBUTES, numbers("tool_durability", DURABILITY, "BaseDurability", 3, 200, 800, 50))
                .add(IMPLICIT, numbers("tool_mining_speed", MINING_SPEED, "ImplicitMiningSpeed", 2, 0.5, 2, 0.25))
                .add(PREFIX, numbers("tool_mining_speed_bonus", MINING_SPEED, "ModMiningSpeed", 3, 0.5, 3, 0.25, "tool"))
                .add(PREFIX, numbers("tool_durability_bonus", DURABILITY, "ModDurability", 3, 100, 500, 25, "tool"))
                .add(SUFFIX, numbers("tool_item_quantity", ITEM_QUANTITY, "ModQuantity", 3, 0.01, 0.06, 0.005, "loot"))
                .add(SUFFIX, numbers("tool_luck", LUCK, "ModLuck", 2, 1, 4, 1, "loot")));
        return configs;
    }

    private static VaultGearTierConfig armor(VaultGearTierConfig config) {
        return config
                .add(PREFIX, numbers("armor_max_health", MAX_HEALTH, "ModHealth", 4, 2, 12, 1, "health"))
                .add(PREFIX, numbers("armor_flat_armor", ARMOR, "ModArmor", 4, 1, 9, 1, "armor"))
                .add(PREFIX, numbers("armor_mana", MAX_MANA, "ModMana", 3, 5, 35, 1, "mana"))
                .add(SUFFIX, numbers("armor_cooldown_reduction", COOLDOWN_REDUCTION, "ModCooldown", 4, 0.01, 0.08, 0.005, "ability"))
                .add(SUFFIX, numbers("armor_knockback_resistance", KNOCKBACK_RESISTANCE, "ModKnockback", 3, 0.02, 0.12, 0.01))
                .add(SUFFIX, numbers("armor_item_quantity", ITEM_QUANTITY, "ModQuantity", 3, 0.01, 0.06, 0.005, "loot"));
    }

    private static VaultGearTierConfig weapon(VaultGearTierConfig config) {
        return config
                .add(PREFIX, numbers("weapon_attack_damage", ATTACK_DAMAGE, "ModDamage", 4, 1, 6, 0.5, "damage"))
                .add(PREFIX, numbers("weapon_attack_speed", ATTACK_SPEED, "ModSpeed", 3, 0.02, 0.12, 0.01, "speed"))
                .add(PREFIX, numbers("weapon_critical_hit", CRITICAL_HIT, "ModCrit", 3, 0.01, 0.06, 0.005, "damage"))
                .add(SUFFIX, numbers("weapon_cooldown_reduction", COOLDOWN_REDUCTION, "ModCooldown", 3, 0.01, 0.06, 0.005, "ability"))
                .add(SUFFIX, numbers("weapon_luck", LUCK, "ModLuck", 3, 1, 9, 1, "loot"))
                .add(SUFFIX, numbers("weapon_item_rarity", ITEM_RARITY, "ModRarity", 3, 0.01, 0.06, 0.005, "loot"));
    }

    private static VaultGearTierConfig magic(VaultGearTierConfig config) {
        return config
                .add(PREFIX, numbers("magic_ability_power", ABILITY_POWER, "ModAbilityPower", 4, 2, 18, 1, "magic"))
                .add(PREFIX, numbers("magic_mana", MAX_MANA, "ModMana", 3, 5, 30, 1, "mana"))
                .add(SUFFIX, numbers("magic_cooldown_reduction", COOLDOWN_REDUCTION, "ModCooldown", 3, 0.01, 0.06, 0.005, "ability"))
                .add(SUFFIX, numbers("magic_mana_regen", MANA_REGEN, "ModManaRegen", 3, 0.01, 0.07, 0.005, "mana"));
    }

    private static VaultCharmTierConfig charmConfig() {
        return new VaultCharmTierConfig()
                .put(VaultGod.SOLEN, new AttributeGroup(List.of(
                        numbers("charm_solen_health", MAX_HEALTH, "CharmHealth", 4, 2, 16, 1, "health"),
                        numbers("charm_solen_armor", ARMOR, "CharmArmor", 3, 2, 10, 1, "armor"))))
                .put(VaultGod.MAREN, new AttributeGroup(List.of(
                        numbers("charm_maren_mana_regen", MANA_REGEN, "CharmManaRegen", 4, 0.02, 0.1, 0.005, "mana"),
                        numbers("charm_maren_mana", MAX_MANA, "CharmMana", 3, 10, 40, 1, "mana"))))
                .put(VaultGod.TORVA, new AttributeGroup(List.of(
                        numbers("charm_torva_armor", ARMOR, "CharmArmor", 4, 3, 15, 1, "armor"),
                        numbers("charm_torva_knockback_resistance", KNOCKBACK_RESISTANCE, "CharmKnockback", 3, 0.02, 0.12, 0.01))))
                .put(VaultGod.VESPER, new AttributeGroup(List.of(
                        numbers("charm_vesper_critical_hit", CRITICAL_HIT, "CharmCrit", 3, 0.01, 0.06, 0.005, "damage"),
                        numbers("charm_vesper_attack_speed", ATTACK_SPEED, "CharmSpeed", 3, 0.02, 0.12, 0.01, "speed"))));
    }

    private static VaultGearTierConfig config(Item item) {
        return new VaultGearTierConfig(item.getRegistryName());
    }

    private static void put(Map<ResourceLocation, VaultGearTierConfig> configs, VaultGearTierConfig config) {
        configs.put(config.getItemId(), config);
    }

    /**
     * A group of n tiers spreading lo..hi in steps: tier i starts at level i*100/n, tiers below the
     * last two end where the tier two above starts, and lower tiers weigh more.
     */
    private static ModifierTierGroup numbers(String path, VaultGearAttribute<?> attribute, String modifierGroup, int n,
            double lo, double hi, double step, String... tags) {
        ModifierTierGroup group = new ModifierTierGroup(id(path), attribute.getRegistryName(), modifierGroup, List.of(tags));
        double width = (hi - lo) / n;
        for (int i = 0; i < n; i++) {
            double min = snap(lo + i * width, step);
            double max = i == n - 1 ? hi : snap(lo + (i + 1) * width, step) - step;
            int minLevel = i * 100 / n;
            int maxLevel = i + 2 < n ? (i + 2) * 100 / n - 1 : -1;
            group.addTier(new ModifierTier<>(i, minLevel, maxLevel, (n - i) * 10,
                    new NumberRangeGenerator.Range(round(min), round(Math.max(min, max)), step)));
        }
        return group;
    }

    /** Two tiers at every level: the flag off, then on, with their weights. */
    private static ModifierTierGroup flag(String path, VaultGearAttribute<Boolean> attribute, String modifierGroup,
            int offWeight, int onWeight) {
        return new ModifierTierGroup(id(path), attribute.getRegistryName(), modifierGroup, List.of())
                .addTier(new ModifierTier<>(0, 0, -1, offWeight, Boolean.FALSE))
                .addTier(new ModifierTier<>(1, 0, -1, onWeight, Boolean.TRUE));
    }

    private static double snap(double value, double step) {
        return Math.round(value / step) * step;
    }

    private static double round(double value) {
        return Math.round(value * 10_000.0) / 10_000.0;
    }

    // -- models and uniques ---------------------------------------------------

    private static void loadModels() {
        ModDynamicModels.REGISTRIES.clear();
        ModDynamicModels.VaultGodCharms.clear();
        models(ModItems.HELMET, "knight", "ranger", "mystic", "stonewarden");
        models(ModItems.CHESTPLATE, "knight", "ranger", "mystic");
        models(ModItems.LEGGINGS, "knight", "ranger", "mystic");
        models(ModItems.BOOTS, "knight", "ranger", "mystic");
        models(ModItems.SWORD, "longsword", "sabre", "cleaver", "ember_fang");
        models(ModItems.AXE, "hatchet", "battleaxe", "reaper");
        models(ModItems.SHIELD, "tower", "kite", "buckler");
        models(ModItems.WAND, "oak", "crystal", "bone", "tidecaller");
        models(ModItems.FOCUS, "orb", "tome", "lantern");
        models(ModItems.MAGNET, "horseshoe", "lodestone");
        models(ModItems.JEWEL, "round", "marquise", "emerald_cut");
        models(ModItems.VAULT_NECKLACE, "pendant", "choker", "locket");
        models(ModItems.TOOL, "classic", "ornate");
        DynamicModelRegistry<PlainItemModel> charms = new DynamicModelRegistry<>();
        for (VaultGod god : VaultGod.values()) {
            for (VaultGearRarity rarity : new VaultGearRarity[] {
                    VaultGearRarity.COMMON, VaultGearRarity.RARE, VaultGearRarity.EPIC, VaultGearRarity.OMEGA}) {
                String name = god.name().toLowerCase(Locale.ROOT) + "_" + rarity.name().toLowerCase(Locale.ROOT);
                PlainItemModel model = charms.register(new PlainItemModel(id("gear/charm/" + name),
                        god.getDisplayName() + " " + rarity.getDisplayName() + " Charm"));
                ModDynamicModels.VaultGodCharms.register(god, rarity, model);
            }
        }
        ModDynamicModels.REGISTRIES.associate(ModItems.VAULT_GOD_CHARM, charms);
    }

    private static void models(Item item, String... names) {
        String itemPath = item.getRegistryName().m_135815_();
        DynamicModelRegistry<PlainItemModel> registry = new DynamicModelRegistry<>();
        for (String name : names) {
            registry.register(new PlainItemModel(modelId(item, name), Item.titleCase(name) + " " + Item.titleCase(itemPath)));
        }
        ModDynamicModels.REGISTRIES.associate(item, registry);
    }

    private static ResourceLocation modelId(Item item, String name) {
        return id("gear/" + item.getRegistryName().m_135815_() + "/" + name);
    }

    private static UniqueGearConfig uniques() {
        return new UniqueGearConfig()
                .add(id("ember_fang"), unique(ModItems.SWORD, "Ember Fang", List.of("ember_fang", "sabre"),
                        List.of("weapon_attack_damage", "weapon_critical_hit"), List.of("weapon_luck"), List.of("sword_reach")))
                .add(id("stonewarden_helm"), unique(ModItems.HELMET, "Stonewarden Helm", List.of("stonewarden"),
                        List.of("armor_flat_armor", "armor_max_health"), List.of("armor_knockback_resistance"),
                        List.of("helmet_health")))
                .add(id("tidecaller"), unique(ModItems.WAND, "Tidecaller", List.of("tidecaller", "crystal"),
                        List.of("magic_mana"), List.of("magic_mana_regen", "magic_cooldown_reduction"), List.of()));
    }

    private static UniqueGearConfig.Entry unique(Item item, String name, List<String> models, List<String> prefixes,
            List<String> suffixes, List<String> implicits) {
        Map<UniqueGearConfig.AffixTarget, List<ResourceLocation>> modifiers = new LinkedHashMap<>();
        modifiers.put(UniqueGearConfig.AffixTarget.IMPLICIT, ids(implicits));
        modifiers.put(UniqueGearConfig.AffixTarget.PREFIX, ids(prefixes));
        modifiers.put(UniqueGearConfig.AffixTarget.SUFFIX, ids(suffixes));
        List<ResourceLocation> modelIds = new ArrayList<>();
        models.forEach(model -> modelIds.add(modelId(item, model)));
        return new UniqueGearConfig.Entry(item, name, new UniqueGearConfig.ModelPool(modelIds), modifiers);
    }

    private static List<ResourceLocation> ids(List<String> paths) {
        List<ResourceLocation> out = new ArrayList<>();
        paths.forEach(path -> out.add(id(path)));
        return out;
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("the_vault", path);
    }

    // -- attributes ------------------------------------------------------------

    private static VaultGearAttribute<Integer> integer(String path, String name, Display display) {
        return ModGearAttributes.integer(path, name, display);
    }

    private static VaultGearAttribute<Float> fraction(String path, String name, Display display) {
        return VaultGearAttributeRegistry.register(new VaultGearAttribute<>(id(path), name, VaultGearAttributeType.FLOAT,
                NumberRangeGenerator.FLOAT, display));
    }

    private static VaultGearAttribute<Double> decimal(String path, String name) {
        return VaultGearAttributeRegistry.register(new VaultGearAttribute<>(id(path), name, VaultGearAttributeType.DOUBLE,
                NumberRangeGenerator.DOUBLE, Display.FLAT));
    }
}
