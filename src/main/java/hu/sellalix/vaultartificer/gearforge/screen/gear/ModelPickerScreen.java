/*
 * Lists every dynamic model id registered for the parent gear screen's current item as a grid of
 * preview stacks, filtered by typed text. Entries and their stacks are built in m_7856_;
 * applyFilter derives the filtered list from them and resets scroll. Rendering clamps scroll and
 * lays out up to 16 columns by 8 rows. Picking a cell or "Default look" sets the model on the
 * session's GearRecipe, tells the parent through onSpecChanged, and goes back to the parent
 * through m_7379_. The static helpers are public.
 */
package hu.sellalix.vaultartificer.gearforge.screen.gear;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import iskallia.vault.dynamodel.DynamicModel;
import iskallia.vault.dynamodel.registry.DynamicModelRegistry;
import iskallia.vault.gear.VaultGearState;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.gear.item.VaultGearItem;
import iskallia.vault.init.ModDynamicModels;
import iskallia.vault.init.ModGearAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * The transmog picker, as a page over Artificer.
 *
 * Models depend on the item, so the picker opens the dynamic model registry
 * associated with the gear item being forged and offers every id under it.
 * Each transmog renders as an identified copy of the forged item with its
 * model attribute set to that id.
 */
@OnlyIn(Dist.CLIENT)
public class ModelPickerScreen extends ArtificerScreen {

    /**
     * The name and stack are worked out once at setup, so rendering does no registry lookups for
     * them.
     */
    private record Entry(ResourceLocation id, String name, ItemStack stack) {}

    /** grid top, offset from the panel top */
    private static final int GRID_TOP = 39;
    /**
     * 16 cells of 18 pixels make 288, which fits inside the 302-wide panel.
     */
    private static final int COLUMNS = 16;
    private static final int CELL = 18;
    private static final int MAX_ROWS = 8;
    private static final int PANEL_W = 302;

    private final GearTabScreen parent;

    private final List<Entry> all = new ArrayList<>();
    private List<Entry> filtered = new ArrayList<>();
    private int scroll = 0;
    private String search = "";

    public ModelPickerScreen(GearTabScreen parent) {
        super(new TextComponent("Model"), PANEL_W, 190);
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // all is cleared first, so running setup again does not duplicate entries.
        all.clear();

        Item item = parent.currentItem();
        // For non-gear items all stays empty, so the grid is empty and the no-models message
        // shows.
        if (!(item instanceof VaultGearItem)) {
            applyFilter();
            return;
        }
        Optional<DynamicModelRegistry<?>> registry = registryFor(item);
        if (registry.isPresent()) {
            List<ResourceLocation> ids = new ArrayList<>(registry.get().getIds());
            // Sorted by display name ignoring case. The name is looked up again on each
            // comparison.
            ids.sort((a, b) -> displayName(a, item).compareToIgnoreCase(displayName(b, item)));
            for (ResourceLocation id : ids) {
                all.add(new Entry(id, displayName(id, item), makeModelStack(item, id)));
            }
        }
        applyFilter();
    }

    private void applyFilter() {
        // The query matches when it is a case-insensitive substring of the display name or of the
        // full id string.
        String query = search.trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            filtered = new ArrayList<>(all);
        } else {
            List<Entry> out = new ArrayList<>();
            for (Entry e : all) {
                if (e.name().toLowerCase(Locale.ROOT).contains(query)
                        || e.id().toString().toLowerCase(Locale.ROOT).contains(query)) {
                    out.add(e);
                }
            }
            filtered = out;
        }
        // Scroll goes back to the top because the old offset can be past the end of the new list.
        scroll = 0;
    }

    @Override
    protected void renderPanel(PoseStack m, int mx, int my, float partialTick) {
        GearRecipe spec = ArtificerSession.spec();
        int x0 = leftPos;
        int y0 = topPos;

        header(m, "Transmog model", contentX(), y0 + TITLE_Y);
        closeButton(m, mx, my);

        // clearing the model, at the top right
        int clearX = contentRight() - CTRL_H - GAP - 68;
        button(m, mx, my, clearX, y0 + ROW1_Y, 68, CTRL_H, "Default look", true, spec.model == null);
        addHotspot(clearX, y0 + ROW1_Y, 68, CTRL_H, button -> {
            // null means no model override. The parent is told about the change before this screen
            // returns to it.
            spec.model = null;
            parent.onSpecChanged();
            m_7379_();
        });

        // the name filter
        searchField(m, contentX(), y0 + ROW2_Y, contentW(), search, "Transmog Name...");

        int gridX = contentX();
        int gridY = y0 + GRID_TOP;
        int cols = COLUMNS;
        // Rows are rounded up: 17 entries at 16 columns make 2 rows.
        int rows = (filtered.size() + cols - 1) / cols;
        // narrower grid to make room for the scrollbar when it is needed
        if (rows > MAX_ROWS) cols = Math.max(1, (COLUMNS * CELL - scrollbarWidth() - 4) / CELL);
        int totalRows = (filtered.size() + cols - 1) / cols;

        int maxScroll = Math.max(0, totalRows - MAX_ROWS);
        // The clamp is needed because the mouse wheel changes scroll with no bounds check.
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        scrollbar(m, gridX + COLUMNS * CELL - scrollbarWidth(), gridY, MAX_ROWS * CELL,
                totalRows, MAX_ROWS, scroll, value -> scroll = value);

        for (int cell = 0; cell < cols * MAX_ROWS; cell++) {
            // The visible window starts scroll whole rows into the filtered list. The loop stops
            // at the first index past its end.
            int index = cell + scroll * cols;
            if (index >= filtered.size()) break;
            Entry entry = filtered.get(index);

            int x = gridX + (cell % cols) * CELL;
            int y = gridY + (cell / cols) * CELL;
            // spec.model may be null, and then no cell shows as selected.
            boolean selected = entry.id().equals(spec.model);
            boolean hovered = isOver(mx, my, x, y, CELL, CELL);

            itemSlot(m, x, y, selected);
            drawItem(entry.stack(), x + 1, y + 1);
            if (hovered) {
                if (!selected) renderer().renderColoredQuad(m, 0x40FFFFFF, x + 1, y + 1, 2, 16, 16);
                tooltip(List.of(
                        new TextComponent(entry.name()).m_130940_(ChatFormatting.AQUA),
                        new TextComponent(entry.id().toString()).m_130940_(ChatFormatting.DARK_GRAY)
                ));
            }

            addHotspot(x, y, CELL, CELL, button -> {
                spec.model = entry.id();
                parent.onSpecChanged();
                m_7379_();
            });
        }

        // This checks all, not filtered, so a search with no matches shows an empty grid without
        // the message.
        if (all.isEmpty()) {
            f_96547_.m_92883_(m, "This item type has no transmog models.", gridX + 4, gridY + 5,
                    COLOR_WARN_INSET);
        }
    }

    @Override
    public boolean m_5534_(char code, int modifiers) {
        // Any character code of 32 or more is added, up to 48 characters. Each keystroke filters
        // again and resets scroll.
        if (code >= 32 && search.length() < 48) {
            search += code;
            applyFilter();
            return true;
        }
        return super.m_5534_(code, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // With an empty search, backspace goes to the default handling.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
            // The last character is removed, and the list is filtered again.
            search = search.substring(0, search.length() - 1);
            applyFilter();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Each wheel step moves one row, opposite to the sign of delta. The event is always
        // consumed.
        scroll -= (int) Math.signum(delta);
        return true;
    }

    @Override
    public void m_7379_() {
        // Closing goes back to the parent gear screen instead of leaving the screen stack.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    private static Optional<DynamicModelRegistry<?>> registryFor(Item item) {
        return ModDynamicModels.REGISTRIES.getAssociatedRegistry(item);
    }

    /** A dynamic model's display name, or the id's path when it is not found. */
    public static String displayName(ResourceLocation id, @Nullable Item item) {
        if (item != null) {
            Optional<DynamicModelRegistry<?>> registry = registryFor(item);
            if (registry.isPresent()) {
                // The path is the fallback when the item has no registry, the id is not in it, or
                // the entry is not a DynamicModel.
                Object model = registry.get().get(id).orElse(null);
                if (model instanceof DynamicModel<?> dynamicModel) return dynamicModel.getDisplayName();
            }
        }
        return id.m_135815_();
    }

    /** Plain stacks per item type, built once. */
    private static final Map<Item, ItemStack> ICON_CACHE = new HashMap<>();

    /** A plain stack of the item type, for icons. */
    public static ItemStack iconStack(Item item) {
        // The same cached stack instance is returned on every call for an item, so callers share
        // it. Nothing here removes entries.
        return ICON_CACHE.computeIfAbsent(item, ItemStack::new);
    }

    /**
     * An identified copy of the gear item's default stack whose model attribute
     * is the id; empty for items that are not vault gear.
     */
    public static ItemStack makeModelStack(@Nullable Item item, @Nullable ResourceLocation modelId) {
        if (!(item instanceof VaultGearItem gearItem)) return ItemStack.f_41583_;
        // The gear data is read from a fresh default stack, set to identified, given the model id
        // when one is passed, and written back. A null id leaves the default stack's model
        // attribute as it was.
        ItemStack stack = gearItem.defaultItem();
        VaultGearData data = VaultGearData.read(stack);
        data.setState(VaultGearState.IDENTIFIED);
        if (modelId != null) data.createOrReplaceAttributeValue(ModGearAttributes.GEAR_MODEL, modelId);
        data.write(stack);
        return stack;
    }
}
