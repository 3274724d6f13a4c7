// Stand-in for the Vault mod's card item: a stack that holds a card in its NBT.
package iskallia.vault.item;

import java.util.List;
import java.util.Optional;

import iskallia.vault.core.card.Card;
import iskallia.vault.core.card.CardEntry;
import iskallia.vault.init.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CardItem extends Item {
    public CardItem(Properties properties) {
        super(properties);
    }

    /** A card stack holding the card under the tag "data". */
    public static ItemStack create(Card card) {
        ItemStack stack = new ItemStack(ModItems.CARD);
        stack.m_41784_().m_128365_("data", card.writeNbt());
        return stack;
    }

    public static Optional<Card> getCard(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !(tag.get("data") instanceof CompoundTag data)) {
            return Optional.empty();
        }
        return Optional.of(Card.readNbt(data));
    }

    /** "Attack Damage Card", tinted with the first entry's first colour. */
    @Override
    public Component getName(ItemStack stack) {
        Optional<Card> card = getCard(stack);
        if (card.isEmpty() || card.get().getEntries().isEmpty()) {
            return super.getName(stack);
        }
        CardEntry entry = card.get().getEntries().get(0);
        MutableComponent name = new TextComponent(entry.getName().getString() + " Card");
        entry.getColors().stream().findFirst().ifPresent(color -> name.m_130940_(color.getFormat()));
        return name;
    }

    @Override
    public void appendHoverText(ItemStack stack, List<Component> tooltip) {
        Optional<Card> card = getCard(stack);
        if (card.isEmpty()) {
            tooltip.add(new TextComponent("Empty card").m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        card.get().addTooltip(tooltip);
    }
}
