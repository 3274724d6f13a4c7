/*
 * Tests that the tooltip handler replaces a forged deck's Layout: section with a grid of glyphs
 * built from its slots, followed by a legend that counts each slot kind. Stacks that are not
 * forged decks, and line lists that lack a complete section, are left unchanged.
 */
package hu.sellalix.vaultartificer.gearforge.screen.deck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.recipe.DeckRecipe;

import iskallia.vault.init.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

class DeckLayoutTooltipHandlerTest {

    /** A forged deck with slots at (3,2), (4,3) and an arcane one at (5,2), off the grid's corner. */
    private static DeckRecipe recipe() {
        HostExample.start();
        DeckRecipe r = new DeckRecipe();
        r.deckId = "starter";
        r.slots[DeckRecipe.index(3, 2)] = DeckRecipe.SLOT_NORMAL;
        r.slots[DeckRecipe.index(5, 2)] = DeckRecipe.SLOT_ARCANE;
        r.slots[DeckRecipe.index(4, 3)] = DeckRecipe.SLOT_NORMAL;
        return r;
    }

    private static List<String> strings(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void aForgedDecksLayoutSectionBecomesTheGlyphGrid() {
        DeckRecipe r = recipe();
        // The grid covers only columns 3 to 5 and rows 2 to 3, the box around the filled cells. ■
        // marks a normal slot, ◆ an arcane slot and □ a cell with no slot, and the legend counts
        // each kind.
        assertEquals(List.of("Starter Deck", "Sockets: 0/0", "Layout:", " ■ □ ◆ ", " □ ■ □ ", "",
                "◆ = Arcane (1)", "■ = Empty Slot (2)", "□ = No Slot"),
                strings(r.build().getTooltipLines()));
        // Once the arcane cell becomes normal, the Arcane legend line disappears and the Empty
        // Slot count rises to 3, so the legend lists only the kinds that are present.
        r.slots[DeckRecipe.index(5, 2)] = DeckRecipe.SLOT_NORMAL;
        assertEquals(List.of("Layout:", " ■ □ ■ ", " □ ■ □ ", "", "■ = Empty Slot (3)", "□ = No Slot"),
                strings(r.build().getTooltipLines()).subList(2, 8));
    }

    @Test
    void otherStacksAndLinesWithoutAWholeSectionAreLeftAlone() {
        ItemStack forged = recipe().build();
        ItemStack plain = forged.copy();
        // Without FORGED_TAG the stack is an ordinary deck again, and its tooltip keeps the stock
        // ● = Card Slot legend.
        plain.m_41783_().remove(DeckRecipe.FORGED_TAG);
        assertTrue(strings(plain.getTooltipLines()).contains("● = Card Slot"));

        // A section needs a Layout: line followed later by a line ending in = No Slot; if that end
        // line is missing, or appears before Layout:, nothing is replaced.
        for (List<String> lines : List.of(List.of("Layout:", "row"), List.of("x = No Slot", "Layout:", "row"))) {
            assertEquals(lines, fire(forged, lines));
        }
        List<String> section = List.of("Layout:", "row", "= No Slot");
        assertEquals(section, fire(new ItemStack(ModItems.DECK_SOCKET), section));
        // The whole section from Layout: through the No Slot line is replaced, and the lines
        // before and after it are kept.
        assertEquals(List.of("name", "Layout:", " ■ □ ◆ ", " □ ■ □ ", "", "◆ = Arcane (1)",
                "■ = Empty Slot (2)", "□ = No Slot", "after"),
                fire(forged, List.of("name", "Layout:", "row", "x = No Slot", "after")));
    }

    /**
     * Wraps each string in a TextComponent and calls the handler directly on a new
     * ItemTooltipEvent, which edits the list in place; the edited lines are then read back as
     * strings.
     */
    private static List<String> fire(ItemStack stack, List<String> lines) {
        List<Component> list = new ArrayList<>();
        lines.forEach(line -> list.add(new TextComponent(line)));
        DeckLayoutTooltipHandler.onItemTooltip(new ItemTooltipEvent(stack, list));
        return strings(list);
    }
}
