// Stand-in for the Vault mod's gear item classes: classification, models, name and tooltip.
package iskallia.vault.item.gear;

import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.dynamodel.registry.DynamicModelRegistry;
import iskallia.vault.gear.VaultGearClassification;
import iskallia.vault.gear.VaultGearState;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.gear.item.VaultGearItem;
import iskallia.vault.init.ModDynamicModels;
import iskallia.vault.init.ModGearAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringJoiner;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BasicGearItem extends Item implements VaultGearItem {
    private final VaultGearClassification classification;

    public BasicGearItem(Properties properties, VaultGearClassification classification) {
        super(properties);
        this.classification = classification;
    }

    @Override
    public VaultGearClassification getClassification(ItemStack stack) {
        return classification;
    }

    @Nullable
    @Override
    public ResourceLocation getRandomModel(ItemStack stack, Random random, @Nullable Player player,
            @Nullable Level level) {
        DynamicModelRegistry<?> registry = ModDynamicModels.REGISTRIES.getAssociatedRegistry(this).orElse(null);
        if (registry == null || registry.getIds().isEmpty()) {
            return null;
        }
        List<ResourceLocation> ids = new ArrayList<>(registry.getIds());
        return ids.get(random.nextInt(ids.size()));
    }

    @Override
    public ItemStack defaultItem() {
        return new ItemStack(this);
    }

    /** The unique's name when it has one, else the item's own name, in the rarity's colour. */
    @Override
    public Component getName(ItemStack stack) {
        VaultGearData data = VaultGearData.read(stack);
        String name = data.getFirstValue(ModGearAttributes.GEAR_NAME).orElseGet(() -> baseName(data));
        MutableComponent text = new TextComponent(name);
        if (data.getState() == VaultGearState.IDENTIFIED) {
            text.m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(nameColor(data))));
        }
        return text;
    }

    /** The name without a unique name. */
    protected String baseName(VaultGearData data) {
        return super.getName(defaultItem()).getString();
    }

    protected int nameColor(VaultGearData data) {
        return data.getRarity().getColor();
    }

    @Override
    public void appendHoverText(ItemStack stack, List<Component> tooltip) {
        if (stack.m_41783_() == null || !stack.m_41783_().m_128441_(VaultGearData.TAG)) {
            return;
        }
        VaultGearData data = VaultGearData.read(stack);
        if (data.getState() != VaultGearState.IDENTIFIED) {
            tooltip.add(gray("Unidentified"));
            return;
        }
        appendHeader(stack, data, tooltip);
        tooltip.add(gray("Level: " + data.getItemLevel()));
        data.getFirstValue(ModGearAttributes.CHARM_VAULT_GOD).ifPresent(god -> tooltip.add(colored("God: "
                + god.getDisplayName(), god.getColor())));
        if (data.getRepairSlots() > 0) {
            tooltip.add(gray("Repairs: " + data.getUsedRepairSlots() + "/" + data.getRepairSlots()));
        }
        data.getFirstValue(ModGearAttributes.MAX_CRAFTING_POTENTIAL).ifPresent(max -> tooltip.add(gray(
                "Crafting Potential: " + data.getFirstValue(ModGearAttributes.CRAFTING_POTENTIAL).orElse(max) + "/" + max)));
        List<Component> flags = new ArrayList<>();
        data.getAttributeValues().forEach((id, value) -> {
            VaultGearAttribute<Object> attribute = cast(VaultGearAttributeRegistry.getAttribute(id));
            if (attribute == null) {
                return;
            }
            attribute.formatValue(value).ifPresent(text -> {
                if (attribute.getDisplay() == VaultGearAttribute.Display.FLAG) {
                    flags.add(new TextComponent(text).m_130940_(ChatFormatting.LIGHT_PURPLE));
                } else {
                    tooltip.add(new TextComponent(text).m_130940_(ChatFormatting.WHITE));
                }
            });
        });
        appendModifiers(stack, data, VaultGearModifier.AffixType.IMPLICIT, -1, tooltip);
        appendModifiers(stack, data, VaultGearModifier.AffixType.PREFIX,
                data.getFirstValue(ModGearAttributes.PREFIXES).orElse(0), tooltip);
        appendModifiers(stack, data, VaultGearModifier.AffixType.SUFFIX,
                data.getFirstValue(ModGearAttributes.SUFFIXES).orElse(0), tooltip);
        tooltip.addAll(flags);
        int uses = VaultUsesHelper.getUses(stack);
        if (uses >= 0) {
            tooltip.add(gray("Uses: " + uses));
        }
    }

    /** The rarity line; the tool shows its material instead. */
    protected void appendHeader(ItemStack stack, VaultGearData data, List<Component> tooltip) {
        tooltip.add(new TextComponent("Rarity: ").m_130940_(ChatFormatting.GRAY).m_7220_(
                colored(data.getRarity().getDisplayName(), data.getRarity().getColor())));
    }

    /** A heading and the affix's modifiers, then "empty" lines for free slots (slots < 0: no heading, no free lines). */
    private static void appendModifiers(ItemStack stack, VaultGearData data, VaultGearModifier.AffixType type,
            int slots, List<Component> tooltip) {
        List<VaultGearModifier<?>> modifiers = data.getModifiers(type);
        if (slots < 0 && modifiers.isEmpty() || slots == 0 && modifiers.isEmpty()) {
            return;
        }
        if (slots >= 0) {
            tooltip.add(gray(type == VaultGearModifier.AffixType.SUFFIX ? "Suffixes:" : "Prefixes:"));
        }
        for (VaultGearModifier<?> modifier : modifiers) {
            modifier.getDisplay(data, type, stack, true, true).ifPresent(line -> {
                StringJoiner notes = new StringJoiner(", ", " (", ")").setEmptyValue("");
                if (modifier.getRolledTier() >= 0) {
                    notes.add("T" + (modifier.getRolledTier() + 1));
                }
                modifier.getCategories().forEach(category -> notes.add(category.getDisplayName()));
                if (notes.length() > 0) {
                    line.m_7220_(new TextComponent(notes.toString()).m_130940_(ChatFormatting.DARK_GRAY));
                }
                tooltip.add(line);
            });
        }
        for (int i = modifiers.size(); i < slots; i++) {
            tooltip.add(new TextComponent("- empty " + type.getDisplayName().toLowerCase(java.util.Locale.ROOT))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    @SuppressWarnings("unchecked")
    private static VaultGearAttribute<Object> cast(VaultGearAttribute<?> attribute) {
        return (VaultGearAttribute<Object>) attribute;
    }

    protected static MutableComponent gray(String text) {
        return new TextComponent(text).m_130940_(ChatFormatting.GRAY);
    }

    protected static MutableComponent colored(String text, int rgb) {
        return new TextComponent(text).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb)));
    }

    /** The god of a charm stack, or null. */
    @Nullable
    protected static VaultGod godOf(VaultGearData data) {
        return data.getFirstValue(ModGearAttributes.CHARM_VAULT_GOD).orElse(null);
    }
}
