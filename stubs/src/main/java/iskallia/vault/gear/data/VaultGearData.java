// Stand-in for the Vault mod's gear data kept in an item's NBT.
package iskallia.vault.gear.data;

import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.VaultGearState;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.VaultGearModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * A detached snapshot: {@link #read} copies the data out of the stack's tag and changes land on
 * the stack only through {@link #write}.
 */
public class VaultGearData {
    public static final String TAG = "vaultGearData";

    /** Where an attribute value can sit, for {@link #removeAttribute}. */
    public enum Type {
        ATTRIBUTES,
        IMPLICITS,
        PREFIXES,
        SUFFIXES,
        ALL;

        boolean covers(Type other) {
            return this == ALL || this == other;
        }
    }

    private VaultGearState state = VaultGearState.UNIDENTIFIED;
    private int itemLevel = 0;
    private VaultGearRarity rarity = VaultGearRarity.COMMON;
    private int repairSlots = 0;
    private int usedRepairSlots = 0;
    /** Plain attribute values (base attributes, slot counts, model, flags), by attribute id. */
    private final Map<ResourceLocation, Object> attributes = new LinkedHashMap<>();
    private final Map<VaultGearModifier.AffixType, List<VaultGearModifier<?>>> modifiers =
            new EnumMap<>(VaultGearModifier.AffixType.class);

    public VaultGearData() {
        for (VaultGearModifier.AffixType type : VaultGearModifier.AffixType.values()) {
            modifiers.put(type, new ArrayList<>());
        }
    }

    public static VaultGearData read(ItemStack stack) {
        VaultGearData data = new VaultGearData();
        CompoundTag root = stack.m_41783_();
        if (root != null && root.m_128441_(TAG)) {
            data.load(root.m_128469_(TAG));
        }
        return data;
    }

    public void write(ItemStack stack) {
        if (!stack.m_41619_()) {
            stack.m_41784_().m_128365_(TAG, save());
        }
    }

    private void load(CompoundTag tag) {
        try {
            state = VaultGearState.valueOf(tag.getString("state"));
        } catch (IllegalArgumentException e) {
            state = VaultGearState.UNIDENTIFIED;
        }
        try {
            rarity = VaultGearRarity.valueOf(tag.getString("rarity"));
        } catch (IllegalArgumentException e) {
            rarity = VaultGearRarity.COMMON;
        }
        itemLevel = tag.getInt("level");
        repairSlots = tag.getInt("repairSlots");
        usedRepairSlots = tag.getInt("usedRepairSlots");
        CompoundTag values = tag.m_128469_("attributes");
        for (String key : values.getAllKeys()) {
            ResourceLocation id = new ResourceLocation(key);
            VaultGearAttribute<?> attribute = VaultGearAttributeRegistry.getAttribute(id);
            Object value = attribute == null ? null : attribute.getType().fromTag(values.get(key));
            if (value != null) {
                attributes.put(id, value);
            }
        }
        for (VaultGearModifier.AffixType type : VaultGearModifier.AffixType.values()) {
            ListTag list = tag.getList(listKey(type));
            for (int i = 0; i < list.size(); i++) {
                VaultGearModifier<?> modifier = VaultGearModifier.fromNbt(list.getCompound(i));
                if (modifier != null) {
                    modifiers.get(type).add(modifier);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("state", state.name());
        tag.putInt("level", itemLevel);
        tag.putString("rarity", rarity.name());
        tag.putInt("repairSlots", repairSlots);
        tag.putInt("usedRepairSlots", usedRepairSlots);
        CompoundTag values = new CompoundTag();
        attributes.forEach((id, value) -> {
            VaultGearAttribute<Object> attribute = (VaultGearAttribute<Object>) VaultGearAttributeRegistry.getAttribute(id);
            if (attribute != null) {
                values.m_128365_(id.toString(), attribute.getType().toTag(value));
            }
        });
        tag.m_128365_("attributes", values);
        for (VaultGearModifier.AffixType type : VaultGearModifier.AffixType.values()) {
            ListTag list = new ListTag();
            modifiers.get(type).forEach(modifier -> list.add(modifier.toNbt()));
            tag.m_128365_(listKey(type), list);
        }
        return tag;
    }

    private static String listKey(VaultGearModifier.AffixType type) {
        return switch (type) {
            case IMPLICIT -> "implicits";
            case PREFIX -> "prefixes";
            case SUFFIX -> "suffixes";
        };
    }

    public VaultGearState getState() {
        return state;
    }

    public void setState(VaultGearState state) {
        this.state = state;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public VaultGearRarity getRarity() {
        return rarity;
    }

    public void setRarity(VaultGearRarity rarity) {
        this.rarity = rarity;
    }

    public int getRepairSlots() {
        return repairSlots;
    }

    public void setRepairSlots(int repairSlots) {
        this.repairSlots = repairSlots;
    }

    public int getUsedRepairSlots() {
        return usedRepairSlots;
    }

    public void setUsedRepairSlots(int usedRepairSlots) {
        this.usedRepairSlots = usedRepairSlots;
    }

    /** Sets the plain value of the attribute, replacing any earlier one. */
    public <T> void createOrReplaceAttributeValue(VaultGearAttribute<T> attribute, T value) {
        attributes.put(attribute.getRegistryName(), value);
    }

    /** As the two-argument form; the flag is kept for the callers' signature and changes nothing here. */
    public <T> void createOrReplaceAttributeValue(VaultGearAttribute<T> attribute, T value, boolean replace) {
        createOrReplaceAttributeValue(attribute, value);
    }

    /** The plain value of the attribute, else the value of its first modifier (implicit, prefix, suffix). */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> getFirstValue(VaultGearAttribute<T> attribute) {
        Object value = attributes.get(attribute.getRegistryName());
        if (value != null) {
            return Optional.of((T) value);
        }
        for (List<VaultGearModifier<?>> list : modifiers.values()) {
            for (VaultGearModifier<?> modifier : list) {
                if (modifier.getAttribute().getRegistryName().equals(attribute.getRegistryName())) {
                    return Optional.of((T) modifier.getValue());
                }
            }
        }
        return Optional.empty();
    }

    /** True when the attribute has a plain value or a modifier on any affix. */
    public boolean hasAttribute(VaultGearAttribute<?> attribute) {
        return getFirstValue(attribute).isPresent();
    }

    /** Removes the attribute's value and modifiers from the places the type covers. */
    public void removeAttribute(VaultGearAttribute<?> attribute, Type type) {
        ResourceLocation id = attribute.getRegistryName();
        if (type.covers(Type.ATTRIBUTES)) {
            attributes.remove(id);
        }
        modifiers.forEach((affix, list) -> {
            if (type.covers(typeOf(affix))) {
                list.removeIf(modifier -> modifier.getAttribute().getRegistryName().equals(id));
            }
        });
    }

    private static Type typeOf(VaultGearModifier.AffixType affix) {
        return switch (affix) {
            case IMPLICIT -> Type.IMPLICITS;
            case PREFIX -> Type.PREFIXES;
            case SUFFIX -> Type.SUFFIXES;
        };
    }

    /** Adds the modifier to the affix; the flag is kept for the callers' signature and changes nothing here. */
    public void addModifier(VaultGearModifier.AffixType type, VaultGearModifier<?> modifier, boolean stack) {
        modifiers.get(type).add(modifier);
    }

    public List<VaultGearModifier<?>> getModifiers(VaultGearModifier.AffixType type) {
        return Collections.unmodifiableList(modifiers.get(type));
    }

    /** The plain attribute values in the order they were set. */
    public Map<ResourceLocation, Object> getAttributeValues() {
        return Collections.unmodifiableMap(attributes);
    }
}
