package hu.sellalix.vaultartificer.gearforge.recipe;

import iskallia.vault.core.card.CardDeck;
import iskallia.vault.core.card.CardPos;
import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.init.ModItems;
import iskallia.vault.item.CardDeckItem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * Pure-data spec for a forged Deck: the chosen deck id (base visual/name), the socket count,
 * the slot layout (0 empty, 1 normal, 2 arcane), and the deck-slot cores. {@link #build()}
 * turns it into a {@code CardDeckItem} stack whose deck has the chosen slot layout and no cards.
 */
public class DeckRecipe {

    public static final int MAX_WIDTH = 9;
    public static final int MAX_HEIGHT = 6;
    /** The NBT flag marking a deck as forged in the Artificer. */
    public static final String FORGED_TAG = "CustomForgeDeck";

    /** Slot types; the preview layout uses 'O' for normal and 'A' for arcane slots. */
    public static final byte SLOT_NONE = 0;
    public static final byte SLOT_NORMAL = 1;
    public static final byte SLOT_ARCANE = 2;

    /** Registry id of a deck (from {@link ModConfigs#CARD_DECK}), or empty. The base visual/name. */
    public String deckId = "";
    /** Socket count (0 .. 32). */
    public int socketCount = 0;
    /** Slot layout, row-major {@code y*MAX_WIDTH + x}, values {@code 0..2}. */
    public byte[] slots = new byte[MAX_WIDTH * MAX_HEIGHT];

    /** The deck-slot cores, ordered to match socket positions {@code 0..n-1}. */
    public final List<CoreRecipe> sockets = new ArrayList<>();

    /**
     * There is no bounds check: x must stay in 0..8 and y in 0..5, or the index lands on another
     * row or leaves the array.
     */
    public static int index(int x, int y) {
        return y * MAX_WIDTH + x;
    }

    public byte slotAt(int x, int y) {
        return slots[index(x, y)];
    }

    /** A deep copy. */
    public DeckRecipe copy() {
        DeckRecipe r = new DeckRecipe();
        r.deckId = deckId;
        r.socketCount = socketCount;
        r.slots = slots.clone();
        for (CoreRecipe core : sockets) r.sockets.add(core.copy());
        return r;
    }

    /** Resets the layout to {@code id}'s preview layout and takes its socket count. */
    public void loadFromConfig(String id) {
        deckId = id;
        // The old layout is cleared first. Characters other than 'A' and 'O' leave empty slots,
        // and rows or columns beyond 9x6 are ignored.
        slots = new byte[MAX_WIDTH * MAX_HEIGHT];
        String[] layout = ModConfigs.CARD_DECK.getPreviewLayout(id).orElse(null);
        if (layout != null) {
            for (int y = 0; y < layout.length && y < MAX_HEIGHT; y++) {
                String row = layout[y];
                for (int x = 0; x < row.length() && x < MAX_WIDTH; x++) {
                    char c = row.charAt(x);
                    if (c == 'A') slots[index(x, y)] = SLOT_ARCANE;
                    else if (c == 'O') slots[index(x, y)] = SLOT_NORMAL;
                }
            }
        }
        // A missing socket count becomes 0, and a negative one is raised to 0.
        socketCount = Math.max(0, ModConfigs.CARD_DECK.getSocketCount(id).orElse(0));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(deckId, 128);
        buf.m_130130_(socketCount);
        buf.m_130087_(slots);
        buf.m_130130_(sockets.size());
        for (CoreRecipe s : sockets) s.encode(buf);
    }

    public static DeckRecipe decode(FriendlyByteBuf buf) {
        DeckRecipe r = new DeckRecipe();
        r.deckId = buf.m_130136_(128);
        r.socketCount = buf.m_130242_();
        // At most 54 bytes are accepted; a shorter array leaves the remaining slots empty.
        byte[] raw = buf.m_130101_(MAX_WIDTH * MAX_HEIGHT);
        System.arraycopy(raw, 0, r.slots, 0, Math.min(raw.length, r.slots.length));
        // At most 32 cores are read.
        int n = Math.min(32, buf.m_130242_());
        for (int i = 0; i < n; i++) r.sockets.add(CoreRecipe.decode(buf));
        return r;
    }

    /** Clamps every field to something valid. */
    public void sanitise() {
        if (deckId == null) deckId = "";
        socketCount = Math.max(0, Math.min(32, socketCount));
        if (slots == null || slots.length != MAX_WIDTH * MAX_HEIGHT) {
            slots = new byte[MAX_WIDTH * MAX_HEIGHT];
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i] = (slots[i] < SLOT_NONE || slots[i] > SLOT_ARCANE) ? SLOT_NONE : slots[i];
        }
        // Cores are sanitised first, then any beyond socketCount are dropped, keeping the first
        // socketCount entries.
        sockets.forEach(CoreRecipe::sanitise);
        // drop cores beyond the socket count.
        if (sockets.size() > socketCount) sockets.subList(socketCount, sockets.size()).clear();
    }

    /**
     * The deck item for the chosen deck id, with the chosen slot layout and cores.
     * Returns an empty stack if the deck id is unknown or the deck can't be stored.
     */
    public ItemStack build() {
        sanitise();
        if (deckId.isEmpty() || !ModConfigs.CARD_DECK.has(deckId)) return ItemStack.f_41583_;

        // a fresh deck with the chosen slot layout and no cards.
        CardDeck deck = new CardDeck();
        deck.setSocketCount(socketCount);
        for (int y = 0; y < MAX_HEIGHT; y++) {
            for (int x = 0; x < MAX_WIDTH; x++) {
                byte s = slots[index(x, y)];
                if (s == SLOT_NONE) continue;
                CardPos pos = (s == SLOT_ARCANE)
                        ? new CardPos(x, y, new String[] { "Arcane" })
                        : new CardPos(x, y);
                // Each non-empty layout position gets an empty card, so the deck starts with no
                // cards.
                deck.setCard(pos, null);
            }
        }

        // socket the chosen cores, each added with a fresh random.
        JavaRandom seed = JavaRandom.ofNanoTime();
        for (CoreRecipe core : sockets) {
            DeckModifier<?> modifier = core.buildModifier();
            // Cores whose modifier fails to build are left out.
            if (modifier != null) deck.addModifier(modifier, seed);
        }

        ItemStack stack = new ItemStack(ModItems.CARD_DECK);
        CardDeckItem.setId(stack, deckId);
        // mark as forged in the Artificer.
        stack.m_41784_().m_128379_(FORGED_TAG, true);
        // If storing the deck throws, the result is an empty stack, never a half-written deck.
        try {
            CardDeckItem.setCardDeck(stack, deck);
        } catch (RuntimeException e) {
            return ItemStack.f_41583_;
        }
        // stamp deck version 1.
        CardDeckItem.setVersion(stack, 1);
        return stack;
    }

    /** True when {@code stack} is a deck forged in the Artificer. */
    public static boolean isForged(ItemStack stack) {
        // A stack without a tag, or without the flag, counts as not forged.
        return stack.m_41782_() && stack.m_41783_() != null && stack.m_41783_().m_128471_(FORGED_TAG);
    }

    /** The chosen deck's display name for the preview. */
    @Nullable
    public String displayName() {
        if (deckId.isEmpty()) return null;
        // Falls back to the raw id when the config has no name for it.
        return ModConfigs.CARD_DECK.getName(deckId).orElse(deckId);
    }
}
