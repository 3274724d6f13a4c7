/*
 * Lets the player edit the deck recipe held by ArtificerSession and shows a preview stack built
 * from it. Every click handler changes the recipe in place and sets dirty, and the next
 * renderPanel call rebuilds the preview once before drawing. Hotspots are added again on each
 * render, so what can be clicked always matches what was just drawn. "Fill a socket" opens
 * CoreTabScreen with a callback that adds the chosen core. Create and Copy send the recipe to the
 * server in a CreateDeckPacket for the session's block position.
 */
package hu.sellalix.vaultartificer.gearforge.screen.deck;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.gearforge.net.CreateDeckPacket;
import hu.sellalix.vaultartificer.gearforge.recipe.CoreRecipe;
import hu.sellalix.vaultartificer.gearforge.recipe.DeckRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;
import hu.sellalix.vaultartificer.gearforge.screen.core.CoreTabScreen;

import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.init.ModConfigs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** The deck editor, using the card grid and socket list built for it. */
@OnlyIn(Dist.CLIENT)
public class DeckTabScreen extends ArtificerScreen {

    private static final int FRAME = 20;
    private static final int GRID_W = 9 * 18 + FRAME * 2;   // 202
    private static final int GRID_H = 6 * 18 + FRAME * 2;   // 148
    /**
     * 202 + 218 = 420 wide: the grid column plus a right column that starts at RIGHT_X.
     */
    private static final int PANEL_W = GRID_W + 218;
    private static final int PREVIEW_H = 30;
    private static final int PANEL_H = 212;
    private static final int LEFT_X = 7;
    private static final int RIGHT_X = 217;
    /**
     * RIGHT_X is 217 = LEFT_X 7 + GRID_W 202 + an 8 pixel gap, so the right column cannot overlap
     * the grid.
     */
    private static final int RIGHT_W = PANEL_W - RIGHT_X - 7;   // 196
    private static final int SOCKET_ROW_H = 14;

    /**
     * The recipe is read from the session on every call rather than kept in a field, so a recipe
     * swapped in by ArtificerSession.resetDeck() is picked up on the next frame.
     */
    private DeckRecipe spec() {
        return ArtificerSession.deckSpec();
    }

    /**
     * Last result of spec().build(). dirty starts true so the first render builds it.
     */
    private ItemStack preview = ItemStack.f_41583_;
    private boolean dirty = true;

    /** Every shipped deck id, sorted. */
    private List<String> deckIds = new ArrayList<>();

    public DeckTabScreen() {
        super(new TextComponent("Decks"), PANEL_W, PANEL_H);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Copied and sorted ignoring case so the cycler steps through a stable order.
        deckIds = new ArrayList<>(ModConfigs.CARD_DECK.getIds());
        deckIds.sort(String::compareToIgnoreCase);
        DeckRecipe spec = spec();
        // A deck is loaded only when the recipe has no deck id yet, so coming back to this tab
        // keeps earlier edits.
        if (spec.deckId.isEmpty() && !deckIds.isEmpty()) spec.loadFromConfig(deckIds.get(0));
        dirty = true;
    }

    private void rebuild() {
        preview = spec().build();
        dirty = false;
    }

    @Override
    protected void renderPanel(PoseStack m, int mx, int my, float partialTick) {
        // The rebuild is lazy: any number of changes in one frame cost one build.
        if (dirty) rebuild();
        DeckRecipe spec = spec();
        int x0 = leftPos;
        int y0 = topPos;

        header(m, "Deck editor", x0 + LEFT_X, y0 + TITLE_Y);
        tabBar(m, mx, my, Tab.DECKS);

        // cycles through the shipped decks; switching one clears the sockets
        String shown = spec.displayName() != null
                ? spec.displayName() : "(none)";
        cycler(m, mx, my, x0 + LEFT_X, y0 + ROW2_Y, GRID_W, "Deck", shown,
                COLOR_INSET_TEXT, true, step -> {
                    if (deckIds.isEmpty()) return;
                    // indexOf gives -1 when the current id is not in the list, and that is treated
                    // as index 0.
                    int at = Math.max(0, deckIds.indexOf(spec.deckId));
                    // Adding the size before the modulo keeps the result non-negative: with 3 ids,
                    // at 0 and step -1, (0 - 1 + 3) % 3 = 2, the last deck.
                    at = (at + step + deckIds.size()) % deckIds.size();
                    spec.loadFromConfig(deckIds.get(at));
                    // This runs after loadFromConfig, so the sockets end up empty whatever the
                    // load left in them.
                    spec.sockets.clear();
                    dirty = true;
                });

        renderGrid(m, mx, my, spec, x0 + LEFT_X, y0 + CONTENT_Y);

        renderSockets(m, mx, my, spec, x0 + RIGHT_X, y0 + ROW2_Y);
        renderFooter(m, mx, my, spec, x0, y0);
    }

    private void renderGrid(PoseStack m, int mx, int my, DeckRecipe spec,
                            int gx, int gy) {
        deckBackground(m, gx, gy, GRID_W, GRID_H);

        // the shape's name, shown like an item name
        String name = spec.displayName() != null ? spec.displayName() : "";
        if (!name.isEmpty()) {
            // 40 pixels are held back, the frame width on each side.
            String line = clip(name, GRID_W - 40);
            f_96547_.m_92883_(m, line,
                    gx + (GRID_W - f_96547_.m_92895_(line)) / 2F, gy + 6, 0xFF4A4036);
        }

        int cellsX = gx + FRAME;
        int cellsY = gy + FRAME;

        for (int y = 0; y < DeckRecipe.MAX_HEIGHT; y++) {
            for (int x = 0; x < DeckRecipe.MAX_WIDTH; x++) {
                int index = DeckRecipe.index(x, y);
                byte cell = spec.slots[index];
                int cx = cellsX + x * 18;
                int cy = cellsY + y * 18;
                boolean over = isOver(mx, my, cx, cy, 18, 18);

                // Cells that hold SLOT_NONE draw no slot but can still be hovered and clicked.
                if (cell != DeckRecipe.SLOT_NONE) cardSlot(m, cx, cy, cell == DeckRecipe.SLOT_ARCANE, false);
                if (over) {
                    renderer().renderColoredQuad(m, 0x40FFFFFF, cx + 1, cy + 1, 2, 16, 16);
                    tooltip(cellTooltip(cell));
                }

                // Mouse button 1 cycles backwards, and every other button cycles forward.
                addHotspot(cx, cy, 18, 18,
                        button -> onClickCell(spec, index, button == 1));
            }
        }
    }

    /**
     * Any value other than normal or arcane is shown as "No slot". The click hint is added in
     * every case.
     */
    private static List<Component> cellTooltip(byte cell) {
        List<Component> lines = new ArrayList<>();
        switch (cell) {
            case DeckRecipe.SLOT_NORMAL -> {
                lines.add(new TextComponent("Normal slot")
                        .m_130940_(ChatFormatting.WHITE));
            }
            case DeckRecipe.SLOT_ARCANE -> {
                lines.add(new TextComponent("Arcane slot")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
                lines.add(new TextComponent("Only takes cards in the Arcane group")
                        .m_130940_(ChatFormatting.GRAY));
            }
            default -> lines.add(new TextComponent("No slot")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        lines.add(new TextComponent("Left click forward, right click back")
                .m_130940_(ChatFormatting.DARK_GRAY));
        return lines;
    }

    private void onClickCell(DeckRecipe spec, int index, boolean backwards) {
        // Cell values wrap through none, normal, arcane in both directions: forward from arcane
        // goes to none, back from none goes to arcane.
        int next = spec.slots[index] + (backwards ? -1 : 1);
        if (next > DeckRecipe.SLOT_ARCANE) next = DeckRecipe.SLOT_NONE;
        if (next < DeckRecipe.SLOT_NONE) next = DeckRecipe.SLOT_ARCANE;
        // Setting dirty makes the preview follow each grid edit on the next frame.
        spec.slots[index] = (byte) next;
        dirty = true;
    }

    private void renderSockets(PoseStack m, int mx, int my, DeckRecipe spec,
                               int rx, int ry) {
        spinner(m, mx, my, rx, ry, RIGHT_W, "Sockets", String.valueOf(spec.socketCount),
                true, step -> {
                    // The count is clamped to 0..32, so 32 + 1 stays 32 and 0 - 1 stays 0.
                    spec.socketCount = Math.max(0, Math.min(32, spec.socketCount + step));
                    if (spec.sockets.size() > spec.socketCount) {
                        // Sockets past the new count are dropped from the end: going from 5 to 3
                        // keeps the first three.
                        spec.sockets.subList(spec.socketCount, spec.sockets.size()).clear();
                    }
                    dirty = true;
                });

        // the list of filled sockets, with the add button under them
        int footerTop = contentBottom() - BTN_H;
        // The layout is worked out from the bottom up: footer buttons, then the preview box, then
        // the add button, with 4 pixel gaps. The list takes whatever height is left.
        int previewTop = footerTop - 4 - PREVIEW_H;
        int addTop = previewTop - 4 - SOCKET_ROW_H;
        int listTop = ry + CTRL_H + 4;
        // The number of whole 14-pixel rows that fit between the list top and the add button, but
        // never below 1.
        int visible = Math.max(1, (addTop - 4 - listTop - 2) / SOCKET_ROW_H);

        // The extra 2 pixels are the one-pixel inset on each side that rowY's + 1 allows for.
        int listH = visible * SOCKET_ROW_H + 2;
        inset(m, rx, listTop, RIGHT_W, listH);

        if (spec.sockets.isEmpty()) {
            f_96547_.m_92883_(m, "No sockets filled.", rx + 6, listTop + 6, COLOR_INSET_DIM);
        }
        // Only the first `visible` sockets are drawn.
        for (int i = 0; i < Math.min(visible, spec.sockets.size()); i++) {
            CoreRecipe socket = spec.sockets.get(i);
            int rowY = listTop + 1 + i * SOCKET_ROW_H;
            DeckModifier<?> def = socket.template();

            // The template's name and colour are used when it exists. The raw modifierId is used
            // when the name is null, and it is drawn in dark red when there is no template.
            Component label = def != null
                    ? new TextComponent(def.getName() != null ? def.getName() : socket.modifierId)
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(def.getColour())))
                    : new TextComponent(socket.modifierId)
                    .m_130940_(ChatFormatting.DARK_RED);
            // The clip width leaves room for the 52-pixel value column and the 14-pixel remove
            // button.
            drawComponentClipped(m, label, rx + 4, rowY + 3, RIGHT_W - 18 - 52);
            // Locale.ROOT keeps the decimal point a '.' under every locale.
            String v = String.format(Locale.ROOT, "%.2f", socket.value);
            f_96547_.m_92883_(m, v, rx + RIGHT_W - 52, rowY + 3, COLOR_INSET_DIM);

            // A copy of i that the lambda can capture. Removing a socket moves later ones up, and
            // the next render's hotspots follow.
            int index = i;
            button(m, mx, my, rx + RIGHT_W - 14, rowY + 1, CTRL_H, CTRL_H, "x", true, false);
            addHotspot(rx + RIGHT_W - 14, rowY + 1, CTRL_H, CTRL_H, button -> {
                spec.sockets.remove(index);
                dirty = true;
            });
        }

        // the add button, under the list
        int addHeight = SOCKET_ROW_H;
        // The add button is disabled either when the socket count is reached or when the list has
        // no more visible rows.
        boolean full = spec.sockets.size() >= spec.socketCount
                || spec.sockets.size() >= visible;
        button(m, mx, my, rx, addTop, RIGHT_W, addHeight, "Fill a socket", !full, false);
        if (!full) {
            addHotspot(rx, addTop, RIGHT_W, addHeight, button -> {
                if (f_96541_ != null) {
                    // CoreTabScreen gets this screen and a callback. The callback adds the picked
                    // core and marks the preview for a rebuild.
                    f_96541_.m_91152_(new CoreTabScreen(this, core -> {
                        spec.sockets.add(core);
                        dirty = true;
                    }));
                }
            });
        }
        // The tooltip names whichever limit was hit, checking the socket count first.
        if (full && isOver(mx, my, rx, addTop, RIGHT_W, addHeight)) {
            tooltip(spec.sockets.size() >= spec.socketCount
                    ? "All sockets are filled - raise the socket count first"
                    : "That is as many as this screen shows");
        }
    }

    private void renderFooter(PoseStack m, int mx, int my, DeckRecipe spec,
                              int x0, int y0) {
        int btnY = contentBottom() - BTN_H;

        // the preview slot and its hover tooltip
        int previewY = btnY - 4 - PREVIEW_H;
        int previewX = x0 + RIGHT_X;
        inset(m, previewX, previewY, RIGHT_W, PREVIEW_H);
        drawItem(preview, previewX + 7, previewY + 7);
        if (!preview.m_41619_()) {
            f_96547_.m_92889_(m, preview.m_41786_(), previewX + 29, previewY + 6, COLOR_INSET_TEXT);
            f_96547_.m_92883_(m, "hover the icon for the tooltip", previewX + 29, previewY + 17, COLOR_INSET_DIM);
            if (isOver(mx, my, previewX + 7, previewY + 7, 16, 16)) itemTooltip(preview);
        } else {
            f_96547_.m_92883_(m, "Pick a deck type", previewX + 29, previewY + 11, COLOR_WARN_INSET);
        }

        // clearing, under the grid
        button(m, mx, my, x0 + LEFT_X, btnY, 90, BTN_H, "Clear grid", true, false);
        addHotspot(x0 + LEFT_X, btnY, 90, BTN_H, button -> {
            // Only the grid is cleared. Sockets and socket count stay as they are.
            Arrays.fill(spec.slots, DeckRecipe.SLOT_NONE);
            dirty = true;
        });

        // resetting the layout to the shipped one, also under the grid
        button(m, mx, my, x0 + LEFT_X + 90 + 4, btnY, 108, BTN_H, "Reset layout", true, false);
        addHotspot(x0 + LEFT_X + 90 + 4, btnY, 108, BTN_H, button -> {
            // With no deck id there is nothing to reload, so the click does nothing.
            if (!spec.deckId.isEmpty()) {
                spec.loadFromConfig(spec.deckId);
                dirty = true;
            }
        });

        // clear, create and copy, under the preview
        int[] b = buttonRow(previewX, RIGHT_W, 3);
        boolean ready = !preview.m_41619_();
        button(m, mx, my, b[0], btnY, b[1], BTN_H, "Clear", true, false);
        addHotspot(b[0], btnY, b[1], BTN_H, button -> {
            ArtificerSession.resetDeck();
            // deckSpec() is read again instead of the captured spec, so the first deck loads into
            // whatever the session holds after the reset.
            if (!deckIds.isEmpty()) ArtificerSession.deckSpec().loadFromConfig(deckIds.get(0));
            dirty = true;
        });

        button(m, mx, my, b[2], btnY, b[3], BTN_H, "Create", ready, false);
        // Create and Copy get no hotspot while the preview is empty. command is false here and
        // true for Copy.
        if (ready) addHotspot(b[2], btnY, b[3], BTN_H, button -> send(spec, false));

        button(m, mx, my, b[4], btnY, b[5], BTN_H, "Copy /give", ready, false);
        if (ready) addHotspot(b[4], btnY, b[5], BTN_H, button -> send(spec, true));
    }

    private void send(DeckRecipe spec, boolean command) {
        // Without a block position in the session, nothing is sent.
        if (ArtificerSession.blockPos() == null) return;
        ArtificerNetwork.CHANNEL.sendToServer(
                new CreateDeckPacket(ArtificerSession.blockPos(), spec, command));
    }
}
