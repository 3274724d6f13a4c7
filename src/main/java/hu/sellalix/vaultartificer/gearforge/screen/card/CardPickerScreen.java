/*
 * Lists the card modifier lines from the config whose ids appear in the catalog's pool, lets the
 * user narrow them by typed text and a greed-only toggle, and passes the clicked id to a callback
 * before returning to the parent screen. m_7856_ builds the full row list once, sorted by display
 * name. Every change to the search text or the toggle rebuilds the filtered list and resets
 * scrolling. Each render clamps the scroll, draws up to twelve rows from the filtered list and
 * registers one click hotspot per visible row.
 */
package hu.sellalix.vaultartificer.gearforge.screen.card;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.catalog.CardCatalog;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;

import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.modifier.card.GreedCardModifier;
import iskallia.vault.init.ModConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * Picker for a card modifier line from {@link ModConfigs#CARD_MODIFIERS}, limited to the catalog's
 * pool, with a search field and a greed-only filter. Hands the picked id back via {@code onPick}.
 */
@OnlyIn(Dist.CLIENT)
public class CardPickerScreen extends ArtificerScreen {

    private static final int PANEL_W = 372;
    private static final int ROW_H = 14;
    private static final int MAX_ROWS = 12;
    private static final int LIST_TOP = 39;
    private static final int TOGGLE_W = 82;
    private static final int LIST_BOTTOM_PADDING = 7;

    /**
     * searchKey is computed once as the lowercased name, id and groups joined by spaces, so
     * filtering is a single contains check; for example, name "Foo", id "foo_a" and groups "x, y"
     * give "foo foo_a x, y", which the needle "o_a" matches.
     */
    private record Row(String id, Component label, boolean greed, String groups, String searchKey) {}

    private final ArtificerScreen parent;
    private final Consumer<String> onPick;
    private final List<Row> all = new ArrayList<>();
    /**
     * applyFilter replaces this list as a whole; it is never changed in place.
     */
    private List<Row> filtered = new ArrayList<>();
    /**
     * Index in filtered of the first visible row; the wheel handler can push it out of range, and
     * renderPanel clamps it again.
     */
    private int scroll = 0;
    private String search = "";
    private boolean greedOnly = false;

    public CardPickerScreen(ArtificerScreen parent, Consumer<String> onPick) {
        super(new TextComponent("Card"), PANEL_W, 216);
        this.parent = parent;
        this.onPick = onPick;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        all.clear();
        Map<String, CardEntry.Config> values = ModConfigs.CARD_MODIFIERS.getValues();
        // If the config has no values, the list stays empty and the picker shows "0 available".
        if (values != null) {
            for (String id : CardCatalog.poolIds()) {
                CardEntry.Config config = values.get(id);
                // Pool ids with no config entry are skipped rather than shown with a blank name.
                if (config == null) continue;
                Component name = config.name != null ? config.name : new TextComponent(id);
                boolean greed = config.value instanceof GreedCardModifier;
                String groups = (config.groups != null && !config.groups.isEmpty())
                        ? String.join(", ", config.groups) : "";
                all.add(new Row(id, name, greed, groups,
                        (name.getString() + " " + id + " " + groups).toLowerCase(Locale.ROOT)));
            }
        }
        // Sorts by the shown name, ignoring case; List.sort is stable, so equal names keep their
        // pool order.
        all.sort((a, b) -> a.label().getString().compareToIgnoreCase(b.label().getString()));
        applyFilter();
    }

    private void applyFilter() {
        // Trimming means typed leading or trailing spaces do not hide every row, and an empty
        // needle matches all rows.
        String needle = search.trim().toLowerCase(Locale.ROOT);
        List<Row> matches = new ArrayList<>();
        for (Row row : all) {
            if (greedOnly && !row.greed()) continue;
            if (!needle.isEmpty() && !row.searchKey().contains(needle)) continue;
            matches.add(row);
        }
        filtered = matches;
        // Back to the top, so a shorter result list never opens past its end.
        scroll = 0;
    }

    @Override
    protected void renderPanel(PoseStack m, int mouseX, int mouseY, float partialTick) {
        int x0 = leftPos, y0 = topPos;
        header(m, "Pick a card line", contentX(), y0 + TITLE_Y);
        f_96547_.m_92883_(m, filtered.size() + " available", contentX(), y0 + LABEL2_Y, COLOR_LABEL_DIM);

        closeButton(m, mouseX, mouseY);
        toggle(m, mouseX, mouseY, contentRight() - TOGGLE_W, y0 + ROW2_Y, TOGGLE_W,
                greedOnly ? "Greed only" : "Showing all", greedOnly, () -> {
                    greedOnly = !greedOnly;
                    applyFilter();
                });

        // Search sits between the title and the toggle, its width flexing with the panel.
        int searchX = contentX() + 100;
        // The field spans from 100 px after the content start up to 4 px before the toggle.
        searchField(m, searchX, y0 + ROW2_Y, contentRight() - TOGGLE_W - 4 - searchX, search);

        int listX = contentX(), listY = y0 + LIST_TOP, listW = contentW();
        // Twelve rows of 14 px plus 2 px for the one-pixel border above and below, giving 170;
        // rows start at listY + 1.
        int listH = MAX_ROWS * ROW_H + 2;
        inset(m, listX, listY, listW, listH);
        // With 20 matches, maxScroll is 8, so a wheel-driven scroll of 11 is clamped to 8 and rows
        // 8 to 19 show.
        int maxScroll = Math.max(0, filtered.size() - MAX_ROWS);
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        // The returned width is what the rows use; the callback writes the scroll value back when
        // the bar changes it.
        int rowW = listScrollbar(m, listX, listY, listW, listH, filtered.size(), MAX_ROWS, scroll,
                value -> scroll = value);

        for (int i = 0; i < MAX_ROWS; i++) {
            int index = i + scroll;
            if (index >= filtered.size()) break;
            Row row = filtered.get(index);
            int rx = listX + 1, ry = listY + 1 + i * ROW_H;
            boolean hovered = isOver(mouseX, mouseY, rx, ry, rowW - 2, ROW_H - 1);
            if (hovered) {
                renderer().renderColoredQuad(m, 0x40FFFFFF, rx, ry, 0, rowW - 2, ROW_H - 1);
            }
            if (row.greed()) {
                f_96547_.m_92883_(m, "G", rx + 3, ry + 3, 0xFFDAA520);
            }
            // Name hugs the greed marker; the group list gets its own column to the panel edge.
            drawComponentClipped(m, row.label(), rx + 13, ry + 3, rowW - 90);
            f_96547_.m_92883_(m, clip(row.groups(), 66), rx + rowW - 72, ry + 3, COLOR_INSET_DIM);
            if (hovered) {
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(row.label());
                if (row.greed()) tooltip.add(new TextComponent("Greed card").m_130940_(ChatFormatting.GOLD));
                if (!row.groups().isEmpty()) {
                    tooltip.add(new TextComponent("Groups: " + row.groups()).m_130940_(ChatFormatting.GRAY));
                }
                tooltip.add(new TextComponent(row.id()).m_130940_(ChatFormatting.DARK_GRAY));
                tooltip(tooltip);
            }
            // onPick runs before m_7379_, so the parent already holds the chosen id when it is
            // shown again.
            addHotspot(rx, ry, rowW - 2, ROW_H - 1, b -> {
                onPick.accept(row.id());
                m_7379_();
            });
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Only non-control characters are taken, and the search is capped at 48 characters;
        // anything else goes to the superclass.
        if (codePoint >= 32 && search.length() < 48) {
            search = search + codePoint;
            applyFilter();
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // On an empty search, backspace falls through to the superclass.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
            search = search.substring(0, search.length() - 1);
            applyFilter();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel step moves three rows, and a positive delta moves toward the top; this is not
        // clamped here, and the event is always consumed.
        scroll -= (int) Math.signum(delta) * 3;
        return true;
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen instead of leaving the menu.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }
}
