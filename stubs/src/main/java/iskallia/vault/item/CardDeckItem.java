// Stand-in for the Vault mod's card deck item: the deck id, the deck and its version kept in the stack's NBT.
package iskallia.vault.item;

import iskallia.vault.core.card.CardDeck;
import iskallia.vault.core.card.CardPos;
import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.init.ModConfigs;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CardDeckItem extends Item {
    private static final String TAG_ID = "id";
    private static final String TAG_DECK = "CardDeck";
    private static final String TAG_VERSION = "version";

    public CardDeckItem(Properties properties) {
        super(properties);
    }

    public static void setId(ItemStack stack, String id) {
        stack.m_41784_().putString(TAG_ID, id);
    }

    public static String getId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? "" : tag.getString(TAG_ID);
    }

    /** Stores the deck; throws a RuntimeException when the deck can't be stored. */
    public static void setCardDeck(ItemStack stack, CardDeck deck) {
        stack.m_41784_().m_128365_(TAG_DECK, deck.writeNbt());
    }

    public static Optional<CardDeck> getCardDeck(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !(tag.get(TAG_DECK) instanceof CompoundTag deckTag)) {
            return Optional.empty();
        }
        return Optional.of(CardDeck.readNbt(deckTag));
    }

    public static void setVersion(ItemStack stack, int version) {
        stack.m_41784_().putInt(TAG_VERSION, version);
    }

    @Override
    public Component getName(ItemStack stack) {
        String id = getId(stack);
        return new TextComponent(ModConfigs.CARD_DECK.getName(id).orElse(id.isEmpty() ? "Card Deck" : id));
    }

    /**
     * This stub's override takes only the stack and the tooltip list, unlike Minecraft's
     * Item.appendHoverText, which also receives the level, which may be null, and a TooltipFlag.
     */
    @Override
    public void appendHoverText(ItemStack stack, List<Component> tooltip) {
        CardDeck deck = getCardDeck(stack).orElse(null);
        if (deck == null) {
            tooltip.add(new TextComponent("Empty deck").m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }
        List<DeckModifier<?>> cores = deck.getModifiers();
        tooltip.add(new TextComponent("Sockets: " + cores.size() + "/" + deck.getSocketCount()).m_130940_(ChatFormatting.GRAY));
        for (DeckModifier<?> core : cores) {
            String name = core.getName() != null ? core.getName() : core.getId();
            tooltip.add(new TextComponent(" " + name + " " + String.format(Locale.ROOT, "%.3f", core.getValue()))
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(core.getColour()))));
        }

        CardPos min = deck.getMinSlot();
        CardPos max = deck.getMaxSlot();
        if (min == null || max == null) {
            return;
        }
        // the layout: a glyph row per grid row of the slots' bounding box, then the legend.
        tooltip.add(new TextComponent("Layout:"));
        for (int y = min.y; y <= max.y; y++) {
            MutableComponent row = new TextComponent(" ");
            for (int x = min.x; x <= max.x; x++) {
                CardPos slot = slotAt(deck, x, y);
                if (slot == null) {
                    row.m_7220_(new TextComponent("○").m_130940_(ChatFormatting.DARK_GRAY));
                } else if (slot.allowedGroups != null && slot.allowedGroups.contains("Arcane")) {
                    row.m_7220_(new TextComponent("✦").m_130940_(ChatFormatting.DARK_PURPLE));
                } else {
                    row.m_7220_(new TextComponent("●").m_130940_(ChatFormatting.WHITE));
                }
            }
            tooltip.add(row);
        }
        tooltip.add(new TextComponent("● = Card Slot").m_130940_(ChatFormatting.GRAY));
        tooltip.add(new TextComponent("✦ = Arcane Slot").m_130940_(ChatFormatting.GRAY));
        tooltip.add(new TextComponent("○ = No Slot").m_130940_(ChatFormatting.GRAY));
    }

    private static CardPos slotAt(CardDeck deck, int x, int y) {
        for (CardPos slot : deck.getSlots()) {
            if (slot.x == x && slot.y == y) {
                return slot;
            }
        }
        return null;
    }
}
