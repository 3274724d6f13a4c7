/*
 * Rewrites the tooltip of forged card-deck items: every line from the existing "Layout:" line
 * through the first later line containing "= No Slot" is replaced with a glyph grid built from the
 * deck's slots. onItemTooltip checks the item and finds both markers; buildLayout walks the slot
 * bounding box row by row, using findSlot to classify each cell and counting each slot kind for
 * the legend. If any check fails or the grid cannot be built, the tooltip is left unchanged.
 */
package hu.sellalix.vaultartificer.gearforge.screen.deck;

import hu.sellalix.vaultartificer.gearforge.recipe.DeckRecipe;

import iskallia.vault.core.card.CardDeck;
import iskallia.vault.core.card.CardPos;
import iskallia.vault.init.ModItems;
import iskallia.vault.item.CardDeckItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tooltip customization for forged deck items: replaces the existing
 * {@code Layout:} section of the tooltip with a compact visual grid,
 * so players can see the deck's bounding box, where the slots are, and which
 * slots are arcane.
 *
 * <p>Runs on {@link ItemTooltipEvent} — pure visual replacement, no data mutation.</p>
 */
@Mod.EventBusSubscriber(modid = "vaultartificer", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DeckLayoutTooltipHandler {

    private static final String LAYOUT_HEADER = "Layout:";
    /**
     * The replacement block ends with its own "= No Slot" legend line, so the block keeps the same
     * end marker.
     */
    private static final String NO_SLOT_MARKER = "= No Slot";

    private DeckLayoutTooltipHandler() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Only the card-deck item is handled; any other stack returns at once.
        if (stack.m_41619_() || stack.m_41720_() != ModItems.CARD_DECK) return;
        if (!DeckRecipe.isForged(stack)) return;
        CardDeck deck = CardDeckItem.getCardDeck(stack).orElse(null);
        if (deck == null || deck.getSlots().isEmpty()) return;

        List<Component> lines = event.getToolTip();

        int headerIdx = indexOfLine(lines, LAYOUT_HEADER, 0);
        if (headerIdx < 0) return;
        // The legend line is the unambiguous end marker for the whole grid +
        // legend block, regardless of how many glyph rows the slot list had.
        int legendEnd = indexOfContaining(lines, NO_SLOT_MARKER, headerIdx);
        if (legendEnd < 0) return;

        List<Component> replacement = buildLayout(deck);
        if (replacement.isEmpty()) return;

        lines.subList(headerIdx, legendEnd + 1).clear();
        lines.addAll(headerIdx, replacement);
    }

    private static List<Component> buildLayout(CardDeck deck) {
        CardPos minSlot = deck.getMinSlot();
        CardPos maxSlot = deck.getMaxSlot();
        if (minSlot == null || maxSlot == null) return List.of();

        // Bounds are inclusive: a minimum x of 0 and a maximum x of 4 give 5 columns.
        int width = maxSlot.x - minSlot.x + 1;
        int height = maxSlot.y - minSlot.y + 1;
        // Inverted bounds or a side over 32 cells return an empty list, which makes the caller
        // keep the original tooltip.
        if (width <= 0 || height <= 0 || width > 32 || height > 32) return List.of();

        // Decks are not necessarily rectangular, so cells inside the bounding
        // box that have no slot get the no-slot glyph.
        Set<CardPos> slots = deck.getSlots();

        List<Component> out = new ArrayList<>();
        // The header line is added back because the removed range included it.
        out.add(new TextComponent(LAYOUT_HEADER).m_130940_(ChatFormatting.GRAY));

        int normalCount = 0, arcaneCount = 0;
        for (int y = minSlot.y; y <= maxSlot.y; y++) {
            // Each row starts with a space and every glyph is followed by one.
            MutableComponent row = new TextComponent(" ");
            for (int x = minSlot.x; x <= maxSlot.x; x++) {
                CardPos pos = findSlot(slots, x, y);
                MutableComponent glyph;
                if (pos == null) {
                    glyph = new TextComponent("□").m_130940_(ChatFormatting.DARK_GRAY);
                } else if (pos.allowedGroups != null && pos.allowedGroups.contains("Arcane")) {
                    glyph = new TextComponent("◆").m_130940_(ChatFormatting.LIGHT_PURPLE);
                    arcaneCount++;
                } else {
                    glyph = new TextComponent("■").m_130940_(ChatFormatting.GOLD);
                    normalCount++;
                }
                row.m_7220_(glyph).m_130946_(" ");
            }
            out.add(row);
        }

        out.add(TextComponent.f_131282_);
        // The arcane legend appears only when at least one arcane slot exists; the other two
        // legend lines are always present.
        if (arcaneCount > 0) {
            out.add(new TextComponent("◆").m_130940_(ChatFormatting.LIGHT_PURPLE)
                    .m_7220_(new TextComponent(" = Arcane").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(new TextComponent(" (" + arcaneCount + ")").m_130940_(ChatFormatting.LIGHT_PURPLE)));
        }
        out.add(new TextComponent("■").m_130940_(ChatFormatting.GOLD)
                .m_7220_(new TextComponent(" = Empty Slot").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(new TextComponent(" (" + normalCount + ")").m_130940_(ChatFormatting.GOLD)));
        out.add(new TextComponent("□").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(new TextComponent(" = No Slot").m_130940_(ChatFormatting.DARK_GRAY)));
        return out;
    }

    /**
     * Linear scan done once per grid cell, returning the first slot at those coordinates or null
     * for a gap.
     */
    private static CardPos findSlot(Set<CardPos> slots, int x, int y) {
        for (CardPos s : slots) if (s.x == x && s.y == y) return s;
        return null;
    }

    /**
     * Matches the whole text exactly, unlike indexOfContaining, which accepts any line that
     * contains the needle.
     */
    private static int indexOfLine(List<Component> lines, String exact, int from) {
        for (int i = from; i < lines.size(); i++) {
            if (exact.equals(lines.get(i).getString())) return i;
        }
        return -1;
    }

    private static int indexOfContaining(List<Component> lines, String needle, int from) {
        for (int i = from; i < lines.size(); i++) {
            if (lines.get(i).getString().contains(needle)) return i;
        }
        return -1;
    }
}
