// Stand-in for the Vault mod's built-in gear attributes.
package iskallia.vault.init;

import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttribute.Display;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.config.FixedValueGenerator;
import iskallia.vault.gear.attribute.config.NumberRangeGenerator;
import iskallia.vault.gear.attribute.type.VaultGearAttributeType;
import iskallia.vault.item.tool.ToolMaterial;
import iskallia.vault.item.tool.ToolType;

import net.minecraft.resources.ResourceLocation;

public final class ModGearAttributes {
    public static final VaultGearAttribute<Integer> PREFIXES = integer("prefixes", "Prefixes", Display.HIDDEN);
    public static final VaultGearAttribute<Integer> SUFFIXES = integer("suffixes", "Suffixes", Display.HIDDEN);
    public static final VaultGearAttribute<Integer> CRAFTING_POTENTIAL =
            integer("crafting_potential", "Crafting Potential", Display.HIDDEN);
    public static final VaultGearAttribute<Integer> MAX_CRAFTING_POTENTIAL =
            integer("max_crafting_potential", "Max Crafting Potential", Display.HIDDEN);
    public static final VaultGearAttribute<ResourceLocation> GEAR_MODEL =
            fixed("gear_model", "Model", VaultGearAttributeType.IDENTIFIER, Display.HIDDEN);
    public static final VaultGearAttribute<String> GEAR_NAME =
            fixed("gear_name", "Name", VaultGearAttributeType.STRING, Display.HIDDEN);
    public static final VaultGearAttribute<ResourceLocation> UNIQUE_ITEM_KEY =
            fixed("unique_item_key", "Unique", VaultGearAttributeType.IDENTIFIER, Display.HIDDEN);
    public static final VaultGearAttribute<Integer> JEWEL_SIZE = integer("jewel_size", "Size", Display.TEXT);
    public static final VaultGearAttribute<Integer> TOOL_CAPACITY = integer("tool_capacity", "Capacity", Display.TEXT);
    public static final VaultGearAttribute<ToolMaterial> TOOL_MATERIAL =
            fixed("tool_material", "Material", VaultGearAttributeType.ofEnum(ToolMaterial.class), Display.HIDDEN);
    public static final VaultGearAttribute<ToolType> TOOL_TYPE =
            fixed("tool_type", "Type", VaultGearAttributeType.ofEnum(ToolType.class), Display.HIDDEN);
    public static final VaultGearAttribute<VaultGod> CHARM_VAULT_GOD =
            fixed("charm_vault_god", "God", VaultGearAttributeType.ofEnum(VaultGod.class), Display.HIDDEN);
    public static final VaultGearAttribute<Boolean> IS_LOOT = flag("is_loot", "Loot", Display.HIDDEN);
    public static final VaultGearAttribute<Boolean> IS_LEGENDARY = flag("is_legendary", "Legendary", Display.FLAG);
    public static final VaultGearAttribute<Boolean> IMBUED = flag("imbued", "Imbued", Display.FLAG);
    // The forge calls the corrupted flag "Sealed" and the dungeon flag "Corrupted"; the tooltip follows it.
    public static final VaultGearAttribute<Boolean> IS_CORRUPTED = flag("is_corrupted", "Sealed", Display.FLAG);
    public static final VaultGearAttribute<Boolean> IS_DUNGEONED = flag("is_dungeoned", "Corrupted", Display.FLAG);
    public static final VaultGearAttribute<Boolean> SOULBOUND = flag("soulbound", "Soulbound", Display.FLAG);
    public static final VaultGearAttribute<Boolean> LIVING = flag("living", "Living", Display.FLAG);

    private ModGearAttributes() {
    }

    /** Loads this class, whose fields register themselves in the attribute registry. */
    public static void register() {
    }

    public static VaultGearAttribute<Integer> integer(String path, String name, Display display) {
        return VaultGearAttributeRegistry.register(new VaultGearAttribute<>(new ResourceLocation("the_vault", path),
                name, VaultGearAttributeType.INTEGER, NumberRangeGenerator.INTEGER, display));
    }

    public static VaultGearAttribute<Boolean> flag(String path, String name, Display display) {
        return fixed(path, name, VaultGearAttributeType.BOOLEAN, display);
    }

    public static <T> VaultGearAttribute<T> fixed(String path, String name, VaultGearAttributeType<T> type,
            Display display) {
        return VaultGearAttributeRegistry.register(new VaultGearAttribute<>(new ResourceLocation("the_vault", path),
                name, type, new FixedValueGenerator<>(), display));
    }
}
