// Stand-in for the Vault mod's deck core item: a deck modifier kept in the stack's NBT.
package iskallia.vault.item;

import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.core.world.roll.FloatRoll;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class DeckSocketItem extends Item {
    private static final String TAG_DECK_MODIFIER = "DeckModifier";

    public DeckSocketItem(Properties properties) {
        super(properties);
    }

    /** Keeps the modifier under the root compound "DeckModifier" (its value as the float "modifier_value"). */
    public static void setDeckModifier(ItemStack stack, DeckModifier<?> modifier) {
        stack.m_41784_().m_128365_(TAG_DECK_MODIFIER, modifier.writeNbt());
    }

    /** The modifier read back from the stack's NBT. */
    public static Optional<DeckModifier<?>> getDeckModifier(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !(tag.get(TAG_DECK_MODIFIER) instanceof CompoundTag modifierTag)) {
            return Optional.empty();
        }
        return DeckModifier.readNbt(modifierTag);
    }

    @Override
    public Component getName(ItemStack stack) {
        DeckModifier<?> modifier = getDeckModifier(stack).orElse(null);
        if (modifier == null || modifier.getName() == null) {
            return new TextComponent("Deck Core");
        }
        return new TextComponent(modifier.getName() + " Core")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(modifier.getColour())));
    }

    @Override
    public void appendHoverText(ItemStack stack, List<Component> tooltip) {
        DeckModifier<?> modifier = getDeckModifier(stack).orElse(null);
        if (modifier == null) {
            tooltip.add(new TextComponent("Empty core").m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        String name = modifier.getName() != null ? modifier.getName() : modifier.getId();
        tooltip.add(new TextComponent("Modifier: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(new TextComponent(name).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(modifier.getColour())))));
        tooltip.add(new TextComponent("Value: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(new TextComponent(String.format(Locale.ROOT, "%.3f", modifier.getValue())).m_130940_(ChatFormatting.WHITE)));
        String roll = modifier.getRollId() == null ? "default" : modifier.getRollId();
        FloatRoll range = modifier.getConfig().getModifierRoll(modifier.getRollId());
        String span = range == null ? "" : String.format(Locale.ROOT, " (%.2f - %.2f)", range.getMin(), range.getMax());
        tooltip.add(new TextComponent("Roll: " + roll + span).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
