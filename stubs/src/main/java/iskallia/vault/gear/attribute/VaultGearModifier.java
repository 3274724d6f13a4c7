// Stand-in for the Vault mod's gear modifier: an attribute value with its identifier, rolled tier and categories.
package iskallia.vault.gear.attribute;

import iskallia.vault.gear.data.VaultGearData;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class VaultGearModifier<T> {
    public enum AffixType {
        IMPLICIT(0xC8C8C8, "Implicit"),
        PREFIX(0x7FB2FF, "Prefix"),
        SUFFIX(0xFFB870, "Suffix");

        private final int color;
        private final String displayName;

        AffixType(int color, String displayName) {
            this.color = color;
            this.displayName = displayName;
        }

        public int getColor() {
            return color;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public enum AffixCategory {
        NONE(""),
        LEGENDARY("Legendary"),
        GREATER("Greater"),
        CORRUPTED("Sealed"),
        IMBUED("Imbued"),
        FROZEN("Frozen"),
        CRAFTED("Crafted"),
        ABYSSAL("Abyssal");

        private final String displayName;

        AffixCategory(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static final int LEGENDARY_COLOR = 0xFFAA00;

    private final VaultGearAttribute<T> attribute;
    private T value;
    @Nullable
    private ResourceLocation identifier;
    private int rolledTier = -1;
    private final Set<AffixCategory> categories = EnumSet.noneOf(AffixCategory.class);

    /** Throws IllegalArgumentException when the value is not of the attribute's type. */
    public VaultGearModifier(VaultGearAttribute<T> attribute, T value) {
        if (attribute == null || !attribute.getType().accepts(value)) {
            throw new IllegalArgumentException("Value " + value + " does not fit attribute " + attribute);
        }
        this.attribute = attribute;
        this.value = value;
    }

    public VaultGearAttribute<T> getAttribute() {
        return attribute;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Nullable
    public ResourceLocation getModifierIdentifier() {
        return identifier;
    }

    /** Sets the config identifier and the 0-based tier the modifier was rolled at. */
    public void setGameData(@Nullable ResourceLocation identifier, int rolledTier) {
        this.identifier = identifier;
        this.rolledTier = rolledTier;
    }

    /** The 0-based tier, -1 when the modifier was not rolled from a tier. */
    public int getRolledTier() {
        return rolledTier;
    }

    public void addCategory(AffixCategory category) {
        if (category != AffixCategory.NONE) {
            categories.add(category);
        }
    }

    public Set<AffixCategory> getCategories() {
        return categories;
    }

    /**
     * The line shown for the modifier: the attribute's text for the value, coloured by the affix
     * (legendary modifiers in gold). Empty when the attribute shows nothing for the value.
     */
    public Optional<MutableComponent> getDisplay(VaultGearData data, AffixType type, ItemStack stack,
            boolean showDetail, boolean showTier) {
        int color = categories.contains(AffixCategory.LEGENDARY) ? LEGENDARY_COLOR
                : type == null ? AffixType.IMPLICIT.getColor() : type.getColor();
        return attribute.formatValue(value).map(text -> new TextComponent(text)
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(color))));
    }

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("attribute", attribute.getRegistryName().toString());
        tag.m_128365_("value", attribute.getType().toTag(value));
        if (identifier != null) {
            tag.putString("identifier", identifier.toString());
        }
        tag.putInt("tier", rolledTier);
        if (!categories.isEmpty()) {
            ListTag list = new ListTag();
            categories.forEach(category -> list.add(category.name()));
            tag.m_128365_("categories", list);
        }
        return tag;
    }

    /** The modifier kept in the tag, or null when its attribute is unknown or the value does not fit. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static VaultGearModifier<?> fromNbt(CompoundTag tag) {
        VaultGearAttribute<Object> attribute = (VaultGearAttribute<Object>) VaultGearAttributeRegistry
                .getAttribute(new ResourceLocation(tag.getString("attribute")));
        if (attribute == null) {
            return null;
        }
        Object value = attribute.getType().fromTag(tag.get("value"));
        if (value == null) {
            return null;
        }
        VaultGearModifier<Object> modifier = new VaultGearModifier<>(attribute, value);
        String identifier = tag.getString("identifier");
        modifier.setGameData(identifier.isEmpty() ? null : new ResourceLocation(identifier), tag.getInt("tier"));
        for (Object name : tag.getList("categories")) {
            try {
                modifier.addCategory(AffixCategory.valueOf(String.valueOf(name)));
            } catch (IllegalArgumentException ignored) {
                // an unknown category is dropped
            }
        }
        return modifier;
    }
}
