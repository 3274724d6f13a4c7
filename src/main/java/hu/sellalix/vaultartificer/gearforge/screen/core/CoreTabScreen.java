/*
 * Lets the player pick a deck modifier from a name-sorted, searchable list, choose one of its roll
 * variants, set or re-roll the value, and preview the item the recipe builds. Setup fills the row
 * list from the deck-modifier config; typing and backspace refilter it. Every edit goes to the
 * CoreRecipe returned by spec(), either a private recipe in picker mode or the shared session
 * recipe, and sets dirty so that the next renderPanel rebuilds the preview once. In picker mode
 * the finished recipe is handed to a callback. In the full tab, Create and Copy /give send a
 * CreateCorePacket to the server.
 */
package hu.sellalix.vaultartificer.gearforge.screen.core;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.gearforge.net.CreateCorePacket;
import hu.sellalix.vaultartificer.gearforge.recipe.CoreRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import iskallia.vault.core.card.modifier.deck.DeckModifier;
import iskallia.vault.core.world.roll.FloatRoll;
import iskallia.vault.init.ModConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/** Deck core forge tab: searchable modifier picker, roll selector, value slider.
 *  Used both in the full forge and as a socket picker. */
@OnlyIn(Dist.CLIENT)
public class CoreTabScreen extends ArtificerScreen {

    /**
     * ROWS rows of ROW_H pixels are visible at once, so 11 × 13 = 143 pixels of rows fit in the
     * 145-pixel list inset below its 1-pixel top offset.
     */
    private static final int PANEL_W = 400, ROW_H = 13, ROWS = 11, PANEL_H = 191;
    /**
     * Offsets from leftPos: the list column covers 7 to 157 and the details column covers 165 to
     * 393 of the 400-wide panel.
     */
    private static final int LIST_X = 7, LIST_W = 150, RIGHT_X = 165, RIGHT_W = 228;

    /**
     * id is the config map key stored in the recipe; searchKey joins the name and the id in lower
     * case, so a query can match either one.
     */
    private record Row(String id, Component label, String searchKey) {}

    /**
     * Every named modifier, sorted by label; filtered is the subset matching search, rebuilt by
     * applyFilter and indexed from scroll when drawing.
     */
    private final List<Row> all = new ArrayList<>();
    private List<Row> filtered = new ArrayList<>();
    private int scroll = 0;
    private String search = "";
    /**
     * Cached result of spec().build(), replaced only when dirty is set.
     */
    private ItemStack preview = ItemStack.f_41583_;
    /**
     * Starts true so the first frame builds a preview.
     */
    private boolean dirty = true;

    /** Picker mode: host screen + pick callback. Null = the full forge tab backed by {@link ArtificerSession}. */
    private final @Nullable ArtificerScreen pickerParent;
    /**
     * A non-null onPicked is what switches the screen into picker mode; pickerParent only decides
     * where closing returns to.
     */
    private final @Nullable Consumer<CoreRecipe> onPicked;
    /**
     * Used only in picker mode, so picking never edits the session's recipe; this object is what
     * the callback receives.
     */
    private final CoreRecipe pickerSpec = new CoreRecipe();

    /**
     * Full forge tab: with no host and no callback, spec() reads the session recipe.
     */
    public CoreTabScreen() { this(null, null); }

    public CoreTabScreen(@Nullable ArtificerScreen parent, @Nullable Consumer<CoreRecipe> onPicked) {
        super(new TextComponent("Deck cores"), PANEL_W, PANEL_H);
        this.pickerParent = parent;
        this.onPicked = onPicked;
    }

    private boolean isPicker() { return this.onPicked != null; }

    @Override
    public void m_7379_() {
        // Needs both a host screen and a non-null f_96541_; otherwise the inherited close runs.
        if (this.pickerParent != null && this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.pickerParent); // back to the host screen; nothing is persisted
        } else {
            super.m_7379_();
        }
    }

    /**
     * All reads and writes of the recipe go through here, so the same code edits either the
     * picker's own recipe or the session's shared one.
     */
    private CoreRecipe spec() { return this.isPicker() ? this.pickerSpec : ArtificerSession.coreSpec(); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared first because setup can run again on the same screen, and rows would otherwise
        // be duplicated.
        this.all.clear();
        Map<String, DeckModifier<?>> map = ModConfigs.DECK_MODIFIERS.getValues();
        if (map != null) {
            for (var e : map.entrySet()) {
                DeckModifier<?> mod = e.getValue();
                // Modifiers without a name are skipped, so they can never be listed, searched or
                // picked.
                if (mod == null || mod.getName() == null || mod.getName().isEmpty()) continue;
                String name = mod.getName();
                Component label = new TextComponent(name).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(mod.getColour())));
                this.all.add(new Row(e.getKey(), label, (name + " " + e.getKey()).toLowerCase(Locale.ROOT)));
            }
        }
        // Sorting after all rows are added makes the row used as the default selection below the
        // alphabetically first one.
        this.all.sort((a, b) -> a.label().getString().compareToIgnoreCase(b.label().getString()));
        CoreRecipe spec = spec();
        // Fills only an empty modifierId, so a modifier already chosen in the session recipe
        // survives reopening the tab.
        if (spec.modifierId.isEmpty() && !this.all.isEmpty()) this.select(this.all.get(0).id());
        this.applyFilter();
        this.dirty = true;
    }

    private void applyFilter() {
        // A blank or all-space query keeps every row; "Fire " becomes "fire" and matches any row
        // whose name or id contains it.
        String q = this.search.trim().toLowerCase(Locale.ROOT);
        List<Row> f = new ArrayList<>();
        for (Row r : this.all) if (q.isEmpty() || r.searchKey().contains(q)) f.add(r);
        this.filtered = f;
        // Reset so that the view never starts past the end of a shorter list.
        this.scroll = 0;
    }

    private void select(String id) {
        CoreRecipe spec = spec();
        spec.modifierId = id;
        // The old roll id came from the previous modifier's modifierRolls keys, so it is cleared
        // before rollValue runs for the new modifier.
        spec.rollId = "";
        spec.rollValue();
        this.dirty = true;
    }

    private void rebuild() {
        // Runs only from renderPanel when dirty, so build happens once per change rather than once
        // per frame.
        this.preview = spec().build();
        this.dirty = false;
    }

    /** Roll variant IDs the recipe's modifier supports: "" (the default range) plus config.modifierRolls keys. */
    private List<String> rollVariants() {
        // The empty id stands for the default range and always comes first; the config keys
        // follow, sorted ignoring case.
        List<String> v = new ArrayList<>();
        v.add("");
        DeckModifier<?> mod = spec().template();
        if (mod != null && mod.getConfig() != null && mod.getConfig().modifierRolls != null) {
            List<String> ks = new ArrayList<>(mod.getConfig().modifierRolls.keySet());
            ks.sort(String::compareToIgnoreCase);
            v.addAll(ks);
        }
        return v;
    }

    @Override
    protected void renderPanel(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        if (this.dirty) this.rebuild();
        CoreRecipe spec = spec();
        int x0 = this.leftPos, y0 = this.topPos;

        this.header(pose, "Deck cores", x0 + LIST_X, y0 + TITLE_Y);
        if (this.isPicker()) this.closeButton(pose, mouseX, mouseY);
        else this.tabBar(pose, mouseX, mouseY, Tab.CORES);

        // left: searchable modifier picker
        this.searchField(pose, x0 + LIST_X, y0 + ROW2_Y, LIST_W, this.search);
        int listX = x0 + LIST_X, listY = y0 + CONTENT_Y, listW = LIST_W, listH = 145;
        this.inset(pose, listX, listY, listW, listH);
        // Scroll is clamped here because the wheel handler does not clamp it: with 20 matches
        // maxScroll is 9, so any value ends up between 0 and 9.
        int maxScroll = Math.max(0, this.filtered.size() - ROWS);
        this.scroll = Math.max(0, Math.min(maxScroll, this.scroll));
        // Returns the row width left beside the scrollbar; dragging writes the new offset back
        // through the callback.
        int rowW = this.listScrollbar(pose, listX, listY, listW, listH, this.filtered.size(), ROWS,
                this.scroll, v -> this.scroll = v);
        for (int i = 0; i < ROWS; i++) {
            int idx = i + this.scroll;
            if (idx >= this.filtered.size()) break;
            Row row = this.filtered.get(idx);
            int ry = listY + 1 + i * ROW_H, rx = listX + 1;
            boolean selected = row.id().equals(spec.modifierId);
            boolean hover = this.isOver(mouseX, mouseY, rx, ry, rowW - 2, ROW_H - 1);
            // Selection takes precedence over hover when choosing the highlight colour.
            if (selected || hover) this.renderer().renderColoredQuad(pose, selected ? 0x60C9A7FF : 0x40FFFFFF, rx, ry, 0, rowW - 2, ROW_H - 1);
            this.drawComponentClipped(pose, row.label(), rx + 3, ry + 3, rowW - 10);
            if (hover) this.tooltip(List.of(row.label(), new TextComponent(row.id()).m_130940_(ChatFormatting.DARK_GRAY)));
            // Hotspots are registered again on every frame.
            this.addHotspot(rx, ry, rowW - 2, ROW_H - 1, b -> this.select(row.id()));
        }

        this.renderDetails(pose, mouseX, mouseY, spec, x0, y0);
    }

    private void renderDetails(PoseStack pose, int mouseX, int mouseY, CoreRecipe spec, int x0, int y0) {
        int rx = x0 + RIGHT_X;
        // roll variant cycler: which of the modifier's roll ranges to use
        List<String> variants = this.rollVariants();
        // An empty rollId is shown as "default".
        String rollName = spec.rollId.isEmpty() ? "default" : spec.rollId;
        this.cycler(pose, mouseX, mouseY, rx, y0 + ROW2_Y, RIGHT_W, "Roll", rollName, COLOR_INSET_TEXT, true, dir -> {
            // Only the default range exists, so there is nothing to cycle.
            if (variants.size() <= 1) return;
            // indexOf returns -1 for an unknown id, which is clamped to 0. Adding the size before
            // the modulo keeps backward steps positive: with 3 variants, index 0 and dir -1 gives
            // (0 - 1 + 3) % 3 = 2, which wraps to the last variant.
            int i = Math.max(0, variants.indexOf(spec.rollId));
            i = (i + dir + variants.size()) % variants.size();
            spec.rollId = variants.get(i);
            spec.rollValue();
            this.dirty = true;
        });
        if (this.isOver(mouseX, mouseY, rx, y0 + ROW2_Y, RIGHT_W, CTRL_H)) {
            this.tooltip(List.of(new TextComponent("Roll variant").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("Variants have their own range, name, colour and model").m_130940_(ChatFormatting.GRAY),
                    new TextComponent((variants.size() - 1) + " beside the default").m_130940_(ChatFormatting.DARK_GRAY)));
        }
        // With no range the label is "-" instead of the formatted value and bounds.
        FloatRoll range = spec.range();
        String valueLabel = range == null ? "-" :
                String.format(Locale.ROOT, "%.3f   (%.2f - %.2f)", spec.value, range.getMin(), range.getMax());
        // The slider edits the value as a fraction of the range and marks the preview stale.
        this.slider(pose, mouseX, mouseY, rx, y0 + CONTENT_Y, RIGHT_W, "Value", valueLabel, spec.fraction(), f -> {
            spec.setFraction(f);
            this.dirty = true;
        });

        int by = y0 + CONTENT_Y + CTRL_H + 4;
        this.button(pose, mouseX, mouseY, rx, by, RIGHT_W, BTN_H, "Roll in range", true, false);
        this.addHotspot(rx, by, RIGHT_W, BTN_H, b -> { spec.rollValue(); this.dirty = true; });

        // preview: the built core drawn large; the full item tooltip shows on hover.
        int previewY = by + BTN_H + 4, previewH = (this.contentBottom() - BTN_H) - 4 - previewY;
        this.inset(pose, rx, previewY, RIGHT_W, previewH);
        if (!this.preview.m_41619_()) {
            int blockH = 72;
            // The icon is drawn at scale 3, a 48-pixel square, and centred by offsetting 24 from
            // the middle. blockH 72 covers the icon plus the two text lines under it, so the whole
            // block is centred vertically.
            int tx0 = rx + RIGHT_W / 2 - 24, ty0 = previewY + (previewH - blockH) / 2;
            this.drawLargeItem(pose, this.preview, tx0, ty0, 3.0f);
            String nm = this.preview.m_41786_().getString();
            this.f_96547_.m_92883_(pose, nm, rx + (RIGHT_W - this.f_96547_.m_92895_(nm)) / 2.0f, ty0 + 48 + 4, COLOR_INSET_TEXT);
            String sub = "hover the icon for the full tooltip";
            this.f_96547_.m_92883_(pose, sub, rx + (RIGHT_W - this.f_96547_.m_92895_(sub)) / 2.0f, ty0 + 48 + 8 + 8, COLOR_INSET_DIM);
            if (this.isOver(mouseX, mouseY, tx0, ty0, 48, 48)) this.itemTooltip(this.preview);
        } else {
            this.f_96547_.m_92883_(pose, "Pick a modifier on the left", rx + 4 + 2, previewY + (previewH - 8) / 2, COLOR_WARN_INSET);
        }

        int buttonY = this.contentBottom() - BTN_H;
        // The action buttons are usable only when the build produced a non-empty item. Their
        // hotspots are added only then, so a disabled button does not react to clicks.
        boolean ok = !this.preview.m_41619_();
        if (this.isPicker()) {
            this.button(pose, mouseX, mouseY, rx, buttonY, RIGHT_W, BTN_H, "Use in this socket", ok, false);
            // Hands over pickerSpec itself and then closes, which returns to the host screen.
            if (ok) this.addHotspot(rx, buttonY, RIGHT_W, BTN_H, b -> { this.onPicked.accept(this.pickerSpec); this.m_7379_(); });
            return;
        }
        // Returns the x position and width of each of three buttons as pairs at indices 0/1, 2/3
        // and 4/5.
        int[] btns = this.buttonRow(rx, RIGHT_W, 3);
        this.button(pose, mouseX, mouseY, btns[0], buttonY, btns[1], BTN_H, "Clear", true, false);
        this.addHotspot(btns[0], buttonY, btns[1], BTN_H, b -> {
            // Clear resets the session recipe, empties the search, and selects the first row
            // again, as setup does.
            ArtificerSession.resetCore();
            this.scroll = 0; this.search = ""; this.applyFilter();
            if (!this.all.isEmpty()) this.select(this.all.get(0).id());
            this.dirty = true;
        });
        this.button(pose, mouseX, mouseY, btns[2], buttonY, btns[3], BTN_H, "Create", ok, false);
        this.button(pose, mouseX, mouseY, btns[4], buttonY, btns[5], BTN_H, "Copy /give", ok, false);
        if (ok) {
            this.addHotspot(btns[2], buttonY, btns[3], BTN_H, b -> create(false));
            this.addHotspot(btns[4], buttonY, btns[5], BTN_H, b -> create(true));
        }
    }

    private void create(boolean giveCommand) {
        // Nothing is sent without a block position from the session; giveCommand distinguishes
        // Copy /give from Create.
        if (ArtificerSession.blockPos() == null) return;
        ArtificerNetwork.CHANNEL.sendToServer(new CreateCorePacket(ArtificerSession.blockPos(), spec(), giveCommand));
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        // Characters below 32 are ignored, and the query is capped at 48 characters; anything else
        // goes to the superclass.
        if (c >= 32 && this.search.length() < 48) { this.search += c; this.applyFilter(); return true; }
        return super.m_5534_(c, mods);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // With an empty query backspace falls through to the default handling.
        if (key == GLFW.GLFW_KEY_BACKSPACE && !this.search.isEmpty()) {
            this.search = this.search.substring(0, this.search.length() - 1);
            this.applyFilter();
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Each wheel event moves three rows whatever its size, and a positive delta scrolls up.
        // The result may leave the valid range until renderPanel clamps it on the next frame.
        this.scroll -= (int) Math.signum(delta) * 3;
        return true;
    }
}
