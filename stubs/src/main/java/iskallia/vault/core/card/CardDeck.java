// Stand-in for the Vault mod's card deck: its slots, its sockets and the cores socketed in them, kept in NBT.
package iskallia.vault.core.card;

import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.core.random.JavaRandom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class CardDeck {
    /** Every slot with the card in it; null for an empty slot. */
    private final Map<CardPos, Card> slots = new LinkedHashMap<>();
    private final List<DeckModifier<?>> modifiers = new ArrayList<>();
    private int socketCount;

    public CardDeck() {
    }

    public void setSocketCount(int socketCount) {
        this.socketCount = Math.max(0, socketCount);
    }

    public int getSocketCount() {
        return socketCount;
    }

    /** Puts a slot at the position (replacing one there) holding the card; null for an empty slot. */
    public void setCard(CardPos pos, @Nullable Card card) {
        slots.remove(pos);
        slots.put(pos, card);
    }

    public Set<CardPos> getSlots() {
        return Collections.unmodifiableSet(slots.keySet());
    }

    /** Sockets the modifier, rolled with the random if it isn't yet; false when every socket is taken. */
    public boolean addModifier(DeckModifier<?> modifier, JavaRandom random) {
        if (modifiers.size() >= socketCount) {
            return false;
        }
        if (!modifier.isPopulated()) {
            modifier.onPopulate(random);
        }
        modifiers.add(modifier);
        return true;
    }

    public List<DeckModifier<?>> getModifiers() {
        return Collections.unmodifiableList(modifiers);
    }

    /** The top-left corner of the slots' bounding box, or null without slots. */
    @Nullable
    public CardPos getMinSlot() {
        if (slots.isEmpty()) {
            return null;
        }
        int x = Integer.MAX_VALUE;
        int y = Integer.MAX_VALUE;
        for (CardPos pos : slots.keySet()) {
            x = Math.min(x, pos.x);
            y = Math.min(y, pos.y);
        }
        return new CardPos(x, y);
    }

    /** The bottom-right corner of the slots' bounding box, or null without slots. */
    @Nullable
    public CardPos getMaxSlot() {
        if (slots.isEmpty()) {
            return null;
        }
        int x = Integer.MIN_VALUE;
        int y = Integer.MIN_VALUE;
        for (CardPos pos : slots.keySet()) {
            x = Math.max(x, pos.x);
            y = Math.max(y, pos.y);
        }
        return new CardPos(x, y);
    }

    // --- NBT ---

    /** The deck as NBT; throws when a slot holds a card, which this stand-in does not store. */
    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("sockets", socketCount);
        ListTag slotList = new ListTag();
        slots.forEach((pos, card) -> {
            if (card != null) {
                throw new IllegalStateException("cards in a deck slot are not stored");
            }
            CompoundTag slot = new CompoundTag();
            slot.putInt("x", pos.x);
            slot.putInt("y", pos.y);
            if (pos.allowedGroups != null) {
                ListTag groups = new ListTag();
                groups.addAll(pos.allowedGroups);
                slot.m_128365_("groups", groups);
            }
            slotList.add(slot);
        });
        tag.m_128365_("slots", slotList);
        ListTag modifierList = new ListTag();
        modifiers.forEach(modifier -> modifierList.add(modifier.writeNbt()));
        tag.m_128365_("modifiers", modifierList);
        return tag;
    }

    public static CardDeck readNbt(CompoundTag tag) {
        CardDeck deck = new CardDeck();
        deck.socketCount = tag.getInt("sockets");
        ListTag slotList = tag.getList("slots");
        for (int i = 0; i < slotList.size(); i++) {
            CompoundTag slot = slotList.getCompound(i);
            String[] groups = null;
            if (slot.m_128441_("groups")) {
                ListTag list = slot.getList("groups");
                groups = new String[list.size()];
                for (int g = 0; g < groups.length; g++) {
                    groups[g] = list.getString(g);
                }
            }
            deck.slots.put(new CardPos(slot.getInt("x"), slot.getInt("y"), groups), null);
        }
        ListTag modifierList = tag.getList("modifiers");
        for (int i = 0; i < modifierList.size(); i++) {
            DeckModifier.readNbt(modifierList.getCompound(i)).ifPresent(deck.modifiers::add);
        }
        return deck;
    }
}
