package hu.sellalix.vaultartificer.gearforge.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.screen.card.CardTabScreen;
import hu.sellalix.vaultartificer.gearforge.screen.core.CoreTabScreen;
import hu.sellalix.vaultartificer.gearforge.screen.deck.DeckTabScreen;
import hu.sellalix.vaultartificer.gearforge.screen.gear.GearTabScreen;

import iskallia.vault.client.gui.framework.ScreenRenderers;
import iskallia.vault.client.gui.framework.ScreenTextures;
import iskallia.vault.client.gui.framework.render.NineSlice;
import iskallia.vault.client.gui.framework.render.spi.IElementRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Shared frame for the Artificer workbench tabs.
 *
 * <p>Draws the panel and its controls entirely with stock gui textures ({@link ScreenTextures}
 * via the {@link NineSlice} renderer). Dark-on-dark text throughout (no drop shadow).
 *
 * <p>Controls register click hotspots and slider regions while rendering; both lists are
 * rebuilt every frame and consulted by the mouse handlers.
 */
@OnlyIn(Dist.CLIENT)
public abstract class ArtificerScreen extends Screen {

    // ---- Colours ----
    protected static final int COLOR_LABEL = 0xFF404040;         // dark label ink
    protected static final int COLOR_LABEL_DIM = 0xFF6F6F6F;     // dimmed label
    protected static final int COLOR_HEADER = 0xFF4B356F;        // header ink
    protected static final int COLOR_INSET_TEXT = 0xFFE2E2E2;    // white text on dark inset
    protected static final int COLOR_INSET_DIM = 0xFF9A9A9A;     // placeholder grey
    protected static final int COLOR_WARN = 0xFFB2470C;          // amber: warning
    protected static final int COLOR_WARN_INSET = 0xFFFFA05C;    // brighter amber on a dark field
    protected static final int COLOR_GOOD = 0xFF7FD35F;          // green: positive
    protected static final int COLOR_BUTTON_TEXT = 0xFF2E2E2E;   // readable dark ink over stock button textures
    protected static final int COLOR_BUTTON_TEXT_OFF = 0xFF6A6A6A; // muted grey when a feature is unavailable

    // ---- Layout constants ----
    protected static final int PAD = 7;
    protected static final int GAP = 4;
    protected static final int CTRL_H = 12;
    protected static final int BTN_H = 14;
    protected static final int ROW1_Y = 7;
    protected static final int TITLE_Y = 9;
    protected static final int ROW2_Y = 23;
    protected static final int LABEL2_Y = 25;
    protected static final int CONTENT_Y = 39;
    protected static final int ROW_STEP = 16;
    protected static final int TEXT_INSET = 2;

    // ---- Derived geometry ----
    protected int panelWidth;
    protected int panelHeight;
    protected int leftPos;
    protected int topPos;
    protected int mouseScreenX;
    protected int mouseScreenY;

    // ---- Per-frame state ----
    private final List<Hotspot> hotspots = new ArrayList<>();
    private final List<SliderRegion> sliders = new ArrayList<>();
    @Nullable
    private SliderRegion draggedSlider;
    @Nullable
    private List<Component> pendingTooltip;
    @Nullable
    private ItemStack pendingTooltipStack;
    private int pendingTooltipX;
    private int pendingTooltipY;

    /** Size of an item slot, in px. */
    public static final int SLOT = 18;

    protected ArtificerScreen(Component title, int panelWidth, int panelHeight) {
        super(title);
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
    }

    /** Forgets the remembered position once the next screen is no longer an Artificer page. */
    @Override
    public void m_7861_() {
        super.m_7861_();
        // The position is kept while switching between tabs, because each tab opens a new
        // ArtificerScreen. It is forgotten only when the next screen is something else or nothing.
        if (f_96541_ != null && !(f_96541_.f_91080_ instanceof ArtificerScreen)) {
            ArtificerSession.forgetPosition(); // truly leaving the UI
        }
    }

    /** The game keeps running while this screen is open. */
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        recentre();
    }

    protected void recentre() {
        // With integer division the panel sits half a pixel left of or above centre when the
        // leftover space is odd.
        leftPos = (f_96543_ - panelWidth) / 2;
        topPos = (f_96544_ - panelHeight) / 2;
    }

    /** Resize the panel to fit this page's content. */
    protected void setPanelHeight(int h) {
        // The panel is re-centred only when the height actually changes, so calling this every
        // frame with the same value does no extra work.
        if (panelHeight != h) {
            panelHeight = h;
            recentre();
        }
    }

    // ---- Geometry helpers ----
    protected int contentX() {
        return leftPos + PAD;
    }

    protected int contentRight() {
        return leftPos + panelWidth - PAD;
    }

    protected int contentW() {
        return panelWidth - PAD * 2;
    }

    protected int contentBottom() {
        return topPos + panelHeight - PAD;
    }

    /**
     * Rows sit ROW_STEP px apart, starting at CONTENT_Y below the panel top. For example, row 2 is
     * at topPos + 39 + 32.
     */
    protected int rowY(int index) {
        return topPos + CONTENT_Y + index * ROW_STEP;
    }

    protected IElementRenderer renderer() {
        return ScreenRenderers.getImmediate();
    }

    /** Draw the page body (controls, insets, text) inside the panel. */
    protected abstract void renderPanel(PoseStack pose, int mouseX, int mouseY, float partialTick);

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        mouseScreenX = mouseX;
        mouseScreenY = mouseY;

        m_7333_(pose); // vanilla background dim
        // Both hit lists are rebuilt from what this frame draws, so a click only reaches controls
        // that were rendered in the most recent frame.
        hotspots.clear();
        sliders.clear();
        // A tooltip is only shown if some control requests it again during this frame; otherwise
        // the previous frame's request is dropped here.
        pendingTooltip = null;
        pendingTooltipStack = null;

        // Panel background drawn behind everything.
        renderer().render(ScreenTextures.DEFAULT_WINDOW_BACKGROUND, pose, leftPos, topPos,
                0, panelWidth, panelHeight);

        // Page body, then any vanilla widgets via super.render().
        renderPanel(pose, mouseX, mouseY, partialTick);
        // Vanilla widgets draw after the page body, so they appear above it; the tooltip is drawn
        // after both.
        super.m_6305_(pose, mouseX, mouseY, partialTick);

        // Tooltip last (above all widgets).
        if (pendingTooltipStack != null) {
            m_6057_(pose, pendingTooltipStack, pendingTooltipX, pendingTooltipY);
        } else if (pendingTooltip != null && !pendingTooltip.isEmpty()) {
            m_96597_(pose, pendingTooltip, pendingTooltipX, pendingTooltipY);
        }
    }

    // ---- Mouse handling ----

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Left click grabs a slider first; left/right clicks then go to the topmost hotspot.
        if (button == 0) {
            // Sliders are tested before any hotspot, so a slider whose region overlaps a button
            // takes the left click and the button never sees it.
            for (SliderRegion region : sliders) {
                if (region.contains(mouseX, mouseY)) {
                    // The grabbed region is kept across frames even though the list is cleared
                    // each render; drags keep feeding this captured instance until release.
                    draggedSlider = region;
                    region.applyFromMouse(mouseX, mouseY);
                    return true;
                }
            }
        }
        if (button == 0 || button == 1) {
            // Hotspots are walked from last to first, so a control registered later in the frame
            // wins where regions overlap; only the first hit fires and plays the click.
            for (int i = hotspots.size() - 1; i >= 0; i--) {
                Hotspot spot = hotspots.get(i);
                if (spot.contains(mouseX, mouseY)) {
                    spot.action.accept(button);
                    playClick();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags keep going to the captured slider even when the cursor leaves its region.
        if (button == 0 && draggedSlider != null) {
            draggedSlider.applyFromMouse(mouseX, mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Release is consumed only while a drag is active, which ends the drag whatever the cursor
        // is over.
        if (button == 0 && draggedSlider != null) {
            draggedSlider = null;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    protected void playClick() {
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_, 1.0F));
        }
    }

    /** Register a click region for this frame; the action receives the mouse button. */
    protected void addHotspot(int x, int y, int w, int h, IntConsumer action) {
        hotspots.add(new Hotspot(x, y, w, h, action));
    }

    // ---- Drawing helpers ----

    /** Stock empty button (gray idle, purple when active) with centred label; returns whether it's hovered. */
    protected boolean button(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, int h,
            String label, boolean enabled, boolean active) {
        // A disabled button never reports as hovered, so it never shows the hover texture.
        boolean hovered = enabled && isOver(mouseX, mouseY, x, y, w, h);
        // Stock empty-button variants carry their own state: disabled gray for unavailable options,
        // gray for available ones, purple for the active one.
        NineSlice.TextureRegion texture = !enabled ? ScreenTextures.BUTTON_EMPTY_GRAY_DISABLED
                : active ? (hovered ? ScreenTextures.BUTTON_EMPTY_PURPLE_HOVER : ScreenTextures.BUTTON_EMPTY_PURPLE)
                : hovered ? ScreenTextures.BUTTON_EMPTY_GRAY_HOVER : ScreenTextures.BUTTON_EMPTY_GRAY;
        renderer().render(texture, pose, x, y, 0, w, h);
        String clipped = clip(label, w - 4);
        // The label is centred on the button; the 8 subtracted from the height centres the glyph
        // row vertically.
        f_96547_.m_92883_(pose, clipped, x + (w - f_96547_.m_92895_(clipped)) / 2f,
                y + (h - 8) / 2f, enabled ? COLOR_BUTTON_TEXT : COLOR_BUTTON_TEXT_OFF);
        return hovered;
    }

    /** Labelled horizontal slider; {@code onSet} receives the picked fraction 0..1. */
    protected void slider(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, String label,
            String valueText, double fraction, DoubleConsumer onSet) {
        int labelW = 44;
        int trackX = x + labelW;
        int trackW = w - labelW;
        int knobW = 10;
        f_96547_.m_92883_(pose, clip(label, labelW - 2), x, y + TEXT_INSET, COLOR_LABEL);
        inset(pose, trackX, y, trackW, CTRL_H);
        // The fraction is clamped before placing the knob, so an out-of-range value still draws
        // the knob inside the track.
        double f = Math.max(0.0, Math.min(1.0, fraction));
        int knobX = trackX + (int) Math.round(f * (trackW - knobW));
        // The knob is drawn as an active empty button, which gives it the purple look; it has no
        // hotspot of its own.
        button(pose, mouseX, mouseY, knobX, y, knobW, CTRL_H, "", true, true);
        String shown = clip(valueText, trackW - 4);
        f_96547_.m_92883_(pose, shown, trackX + (trackW - f_96547_.m_92895_(shown)) / 2f, y + TEXT_INSET,
                COLOR_INSET_TEXT);
        // The slider region covers the track only, not the label, so clicking the label does not
        // move the value.
        sliders.add(new SliderRegion(trackX, y, trackW, CTRL_H, knobW, false, onSet));
    }

    /** Label, right-aligned value and -/+ buttons; a right click steps by 10. */
    protected void spinner(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, String label,
            String value, boolean enabled, IntConsumer onStep) {
        int btnW = 11;
        int minusX = x + w - btnW * 2 - 2;
        int plusX = x + w - btnW;
        int ink = enabled ? COLOR_LABEL : COLOR_LABEL_DIM;
        // 66px is reserved on the right for the value text and both step buttons.
        f_96547_.m_92883_(pose, clip(label, w - 66), x, y + TEXT_INSET, ink);
        drawRight(pose, value, minusX - GAP, y + TEXT_INSET, ink);
        button(pose, mouseX, mouseY, minusX, y, btnW, CTRL_H, "-", enabled, false);
        button(pose, mouseX, mouseY, plusX, y, btnW, CTRL_H, "+", enabled, false);
        if (enabled) {
            // A right click (button 1) steps by 10 and any other registered click by 1; the sign
            // comes from which button was hit.
            addHotspot(minusX, y, btnW, CTRL_H, b -> onStep.accept(b == 1 ? -10 : -1));
            addHotspot(plusX, y, btnW, CTRL_H, b -> onStep.accept(b == 1 ? 10 : 1));
        }
    }

    /** Label with a value between &lt; and &gt; arrows; {@code onStep} receives -1 or 1. */
    protected void cycler(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, String label,
            String value, int valueColor, boolean darkValue, IntConsumer onStep) {
        int arrowW = 11;
        int labelW = 44;
        int leftX = x + labelW;
        int rightX = x + w - arrowW;
        f_96547_.m_92883_(pose, clip(label, labelW - 2), x, y + TEXT_INSET, COLOR_LABEL);
        button(pose, mouseX, mouseY, leftX, y, arrowW, CTRL_H, "<", true, false);
        button(pose, mouseX, mouseY, rightX, y, arrowW, CTRL_H, ">", true, false);
        // The arrows ignore the mouse button, so either button steps by exactly one.
        addHotspot(leftX, y, arrowW, CTRL_H, b -> onStep.accept(-1));
        addHotspot(rightX, y, arrowW, CTRL_H, b -> onStep.accept(1));
        int valueX = leftX + arrowW + 2;
        int valueW = rightX - 2 - valueX;
        if (darkValue) {
            inset(pose, valueX, y, valueW, CTRL_H);
        }
        String shown = clip(value, valueW - 4);
        f_96547_.m_92883_(pose, shown, valueX + (valueW - f_96547_.m_92895_(shown)) / 2f, y + TEXT_INSET,
                valueColor);
    }

    protected void cycler(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, String label,
            String value, int valueColor, IntConsumer onStep) {
        cycler(pose, mouseX, mouseY, x, y, w, label, value, valueColor, false, onStep);
    }

    protected void toggle(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, String label, boolean on,
            Runnable onClick) {
        toggle(pose, mouseX, mouseY, x, y, w, label, on, true, onClick, null);
    }

    /** Button that shows {@code on} as its active state, with an optional hover tooltip. */
    protected void toggle(PoseStack pose, int mouseX, int mouseY, int x, int y, int w, String label, boolean on,
            boolean enabled, Runnable onClick, @Nullable List<Component> tooltip) {
        button(pose, mouseX, mouseY, x, y, w, BTN_H, label, enabled, on);
        if (enabled) {
            // A disabled toggle registers no hotspot, but its tooltip below still shows on hover.
            addHotspot(x, y, w, BTN_H, b -> onClick.run());
        }
        if (tooltip != null && isOver(mouseX, mouseY, x, y, w, BTN_H)) {
            tooltip(tooltip);
        }
    }

    protected enum Tab {
        GEAR("Gear"),
        CORES("Cores"),
        DECKS("Decks"),
        CARDS("Cards");

        private final String label;

        Tab(String label) {
            this.label = label;
        }
    }

    /** Close button plus the tab buttons, laid out right to left on the top row. */
    protected void tabBar(PoseStack pose, int mouseX, int mouseY, Tab active) {
        int y = topPos + ROW1_Y;
        int closeX = contentRight() - CTRL_H;
        button(pose, mouseX, mouseY, closeX, y, CTRL_H, CTRL_H, "x", true, false);
        addHotspot(closeX, y, CTRL_H, CTRL_H, b -> m_7379_());
        Tab[] tabs = Tab.values();
        int tabW = 44;
        int right = closeX - GAP;
        for (int i = tabs.length - 1; i >= 0; i--) {
            Tab tab = tabs[i];
            // Tabs are placed leftward from just before the close button, with the last enum
            // constant nearest it, so the tabs read left to right in declaration order.
            int tabX = right - (tabs.length - i) * (tabW + GAP) + GAP;
            button(pose, mouseX, mouseY, tabX, y, tabW, CTRL_H, tab.label, true, tab == active);
            // The active tab gets no hotspot, so clicking the current page does nothing and does
            // not reopen it.
            if (tab != active) {
                addHotspot(tabX, y, tabW, CTRL_H, b -> openTab(tab));
            }
        }
    }

    protected void closeButton(PoseStack pose, int mouseX, int mouseY) {
        int x = contentRight() - CTRL_H;
        int y = topPos + ROW1_Y;
        button(pose, mouseX, mouseY, x, y, CTRL_H, CTRL_H, "x", true, false);
        addHotspot(x, y, CTRL_H, CTRL_H, b -> m_7379_());
    }

    protected void openTab(Tab tab) {
        if (f_96541_ == null) {
            return;
        }
        switch (tab) {
            case GEAR:
                f_96541_.m_91152_(new GearTabScreen());
                break;
            case CORES:
                f_96541_.m_91152_(new CoreTabScreen());
                break;
            case DECKS:
                f_96541_.m_91152_(new DeckTabScreen());
                break;
            case CARDS:
                f_96541_.m_91152_(new CardTabScreen());
                break;
            default:
                break;
        }
    }

    protected void itemSlot(PoseStack pose, int x, int y, boolean selected) {
        renderer().render(selected ? ScreenTextures.TRANSMOG_SLOT_SELECTED : ScreenTextures.TRANSMOG_SLOT,
                pose, x, y, 0);
    }

    protected void forgeSlot(PoseStack pose, int x, int y, boolean selected) {
        renderer().render(ScreenTextures.INSET_ITEM_SLOT_BACKGROUND, pose, x, y, 0);
        if (selected) {
            // The selection frame is drawn 2px outside the slot on one layer higher, so it
            // surrounds the slot background.
            renderer().render(ScreenTextures.INSET_SLOT_SELECT_FRAME, pose, x - 2, y - 2, 1);
        }
    }

    protected void cardSlot(PoseStack pose, int x, int y, boolean arcane, boolean selected) {
        renderer().render(arcane ? ScreenTextures.INSET_ARCANE_CARD_SLOT_BACKGROUND
                : ScreenTextures.INSET_CARD_SLOT_BACKGROUND, pose, x, y, 0);
        if (selected) {
            renderer().render(ScreenTextures.INSET_SLOT_SELECT_FRAME, pose, x - 2, y - 2, 1);
        }
    }

    /** Hit test for a rectangle. */
    protected boolean isOver(int mouseX, int mouseY, int x, int y, int w, int h) {
        // The right and bottom edges are exclusive, which matches the hotspot and slider hit
        // tests.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /** Dark inset (black stock background); white inset text reads on it. */
    protected void inset(PoseStack pose, int x, int y, int w, int h) {
        renderer().render(ScreenTextures.INSET_BLACK_BACKGROUND, pose, x, y, 0, w, h);
    }

    /** Dark grey inset. */
    protected void insetGrey(PoseStack pose, int x, int y, int w, int h) {
        renderer().render(ScreenTextures.INSET_DARK_GREY_BACKGROUND, pose, x, y, 0, w, h);
    }

    /** Light grey inset (search fields, scrollbar tracks). */
    protected void insetLight(PoseStack pose, int x, int y, int w, int h) {
        renderer().render(ScreenTextures.INSET_GREY_BACKGROUND, pose, x, y, 0, w, h);
    }

    /** Card deck panel background. */
    protected void deckBackground(PoseStack pose, int x, int y, int w, int h) {
        renderer().render(ScreenTextures.CARD_DECK_BACKGROUND_9, pose, x, y, 0, w, h);
    }

    /** Plain-text header drawn in the header ink. */
    protected void header(PoseStack pose, String text, int x, int y) {
        f_96547_.m_92883_(pose, text, x, y, COLOR_HEADER);
    }

    /** Right-aligned plain text (for stat values). */
    protected void drawRight(PoseStack pose, String text, int rightX, int y, int color) {
        f_96547_.m_92883_(pose, text, rightX - f_96547_.m_92895_(text), y, color);
    }

    /** Draw an item stack with its decorations (count, durability). */
    protected void drawItem(ItemStack stack, int sx, int sy) {
        if (f_96541_ == null || stack.m_41619_()) return;
        f_96541_.m_91291_().m_115203_(stack, sx, sy);
        f_96541_.m_91291_().m_115169_(f_96547_, stack, sx, sy);
    }

    /** Draw an item at {@code scale}x using {@link RenderSystem#m_157191_()} for the transform. */
    protected void drawLargeItem(PoseStack pose, ItemStack stack, int sx, int sy, float scale) {
        // An empty stack is skipped. The scale is applied to the global model-view stack, which is
        // pushed and popped around the render, with the shader matrix re-applied after each
        // change.
        if (f_96541_ == null || stack.m_41619_()) return;
        PoseStack vs = RenderSystem.m_157191_();
        vs.m_85836_();
        vs.m_85837_(sx, sy, 0.0);
        vs.m_85841_(scale, scale, 1.0f);
        RenderSystem.m_157182_();
        f_96541_.m_91291_().m_115203_(stack, 0, 0);
        vs.m_85849_();
        // Re-applying after the pop restores the unscaled transform for everything drawn later.
        RenderSystem.m_157182_();
    }

    /** Clip a string to a pixel budget, with a trailing ellipsis if cut. */
    protected String clip(String s, int maxWidth) {
        if (f_96547_.m_92895_(s) <= maxWidth) return s;
        // 4px of the budget is kept back for the ".." suffix; with a budget under 4px, only ".."
        // remains.
        return f_96547_.m_92834_(s, Math.max(0, maxWidth - 4)) + "..";
    }

    /** Draw only the first wrapped line of {@code text}. */
    protected void drawComponentClipped(PoseStack pose, Component text, int x, int y, int w) {
        // The text is wrapped to the given width and only the first line is drawn, so any further
        // lines are dropped.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, w);
        if (!lines.isEmpty()) {
            f_96547_.m_92877_(pose, lines.get(0), x, y, COLOR_INSET_TEXT);
        }
    }

    /** Static search bar showing the text, or the placeholder when empty. */
    protected void searchField(PoseStack pose, int x, int y, int w, String text, String placeholder) {
        insetLight(pose, x, y, w, 12);
        String shown = text.isEmpty() ? placeholder : text;
        f_96547_.m_92883_(pose, clip(shown, w - 8), x + 4, y + 2,
                text.isEmpty() ? COLOR_INSET_DIM : 0xFF3F3F3F);
    }

    protected void searchField(PoseStack pose, int x, int y, int w, String text) {
        searchField(pose, x, y, w, text, "Search...");
    }

    protected void tooltip(List<Component> lines) {
        pendingTooltip = lines;
        // The tooltip is anchored to the cursor position recorded at the start of this frame.
        pendingTooltipX = mouseScreenX;
        pendingTooltipY = mouseScreenY;
    }

    protected void tooltip(String line) {
        tooltip(List.of(new TextComponent(line)));
    }

    protected void itemTooltip(ItemStack stack) {
        pendingTooltipStack = stack;
        pendingTooltipX = mouseScreenX;
        pendingTooltipY = mouseScreenY;
    }

    /** Width of the stock scrollbar strip, in px. */
    private static final int SCROLLBAR_WIDTH = 14;
    private static final int SCROLLBAR_HANDLE_WIDTH = 12;
    private static final int SCROLLBAR_HANDLE_HEIGHT = 15;
    private static final int SCROLLBAR_PADDING = 1;

    protected static int scrollbarWidth() { return SCROLLBAR_WIDTH; }

    /** Splits {@code width} into {@code count} equal columns separated by {@link #GAP}, the first
     *  pinned to {@code x} and the last flush to {@code x + width}. Returns
     *  {@code [x0, w0, x1, w1, ...]}. */
    protected static int[] buttonRow(int x, int width, int count) {
        // count must be at least 1; a count of 0 divides by zero here.
        int[] out = new int[count * 2];
        // The column width uses integer division; any remainder is given to the last column below.
        // For width 100, count 3 and GAP 4, bw is 30, the columns start at x, x+34 and x+68, and
        // the last is 32 wide.
        int bw = (width - GAP * (count - 1)) / count;
        for (int i = 0; i < count; i++) {
            out[i * 2] = x + i * (bw + GAP);
            out[i * 2 + 1] = bw;
        }
        // Soak rounding into the last slot so the row ends flush.
        out[(count - 1) * 2 + 1] = (x + width - out[(count - 1) * 2]);
        return out;
    }

    /**
     * Vertical scrollbar: the stock handle over a light inset track, drawn only when the rows
     * overflow. Drag/click reports the scroll row derived from the vertical fraction
     * (0 = top .. {@code rows - visible} = bottom).
     */
    protected void scrollbar(PoseStack pose, int x, int y, int h, int rows, int visible,
                             int scrollRow, IntConsumer onRow) {
        int maxScroll = Math.max(0, rows - visible);
        // Nothing is drawn or registered when the rows fit, so a list that fits has no scroll hit
        // region at all.
        if (maxScroll <= 0) return;
        insetLight(pose, x, y, SCROLLBAR_WIDTH, h);

        int trackStart = SCROLLBAR_PADDING;
        int trackEnd = h - trackStart;
        int handleRadius = SCROLLBAR_HANDLE_HEIGHT / 2;
        // Half the handle height is reserved at each end, so the handle never leaves the track.
        int start = trackStart + handleRadius;
        int end = trackEnd - 1 - handleRadius;
        // The range is clamped to at least 1 so a very short track still maps every row to a
        // position.
        int range = Math.max(1, end - start);
        // The handle centre moves linearly from start to end as scrollRow goes from 0 to
        // maxScroll. For example, h = 100 gives start = 8 and end = 91; scrollRow 2 of 4 puts the
        // centre at 8 + round(83 * 0.5) = 50.
        int handleCenter = start + Math.round(range * (float) scrollRow / maxScroll);

        renderer().render(ScreenTextures.SCROLLBAR_HANDLE, pose,
                x + SCROLLBAR_PADDING, y + handleCenter - SCROLLBAR_HANDLE_HEIGHT / 2, 1);

        // Same center-relative travel used by the thumb rendering above.
        sliders.add(new SliderRegion(x, y, SCROLLBAR_WIDTH, h, SCROLLBAR_HANDLE_HEIGHT, true,
                v -> onRow.accept((int) Math.round(v * maxScroll))));
    }

    /** Adds a scrollbar inside the list's right edge when it overflows; returns the width left for rows. */
    protected int listScrollbar(PoseStack pose, int listX, int listY, int listW, int listH, int rows,
            int visible, int scrollRow, IntConsumer onRow) {
        if (rows <= visible) {
            return listW;
        }
        scrollbar(pose, listX + listW - SCROLLBAR_WIDTH - 1, listY + 1, listH - 2, rows, visible, scrollRow,
                onRow);
        // Two extra pixels are given up beyond the bar width: the 1px inset from the list edge
        // plus 1px of separation from the rows.
        return listW - SCROLLBAR_WIDTH - 2;
    }

    private static final class Hotspot {
        private final int x;
        private final int y;
        private final int w;
        private final int h;
        private final IntConsumer action;

        private Hotspot(int x, int y, int w, int h, IntConsumer action) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.action = action;
        }

        private boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** Registered drag/click region for horizontal/vertical sliders and scrollbars. */
    private static final class SliderRegion {
        private final int x;
        private final int y;
        private final int w;
        private final int h;
        private final int knob;
        private final boolean vertical;
        private final DoubleConsumer onSet;

        private SliderRegion(int x, int y, int w, int h, int knob, boolean vertical,
                             DoubleConsumer onSet) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.knob = knob;
            this.vertical = vertical;
            this.onSet = onSet;
        }

        private boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }

        /** Map the cursor along the track to 0..1 and hand it to {@code onSet}. */
        private void applyFromMouse(double mx, double my) {
            double trackLen = vertical ? h : w;
            double along = vertical ? my - y : mx - x;
            // The travel is clamped to at least 1 so a track no longer than its knob does not
            // divide by zero or go negative.
            double usable = Math.max(1.0, trackLen - knob);
            // The cursor position is shifted by half a knob and divided by the travel left after
            // the knob, so the knob centre tracks the cursor. For a 100px track and a 10px knob,
            // along = 55 gives (55 - 5) / 90, about 0.56.
            double frac = (along - knob / 2.0) / usable;
            // The result is clamped, so a drag past either end still reports exactly 0 or 1.
            onSet.accept(Math.max(0.0, Math.min(1.0, frac)));
        }
    }

}
