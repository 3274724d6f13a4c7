/*
 * Lets the player pick one modifier for the given affix and passes it to the parent gear tab.
 * m_7856_ builds a sample stack from the session recipe, asks GearCatalog for the options, renders
 * a sample line for each and stores them in all with a lowercase search key. applyFilter derives
 * filtered from all, search and poolOnly, and resets scroll. renderPanel draws up to MAX_ROWS rows
 * of filtered from scroll on, and registers a click hotspot per row; a click calls
 * parent.addModifier, then m_7379_. Typing, backspace and the pool toggle each re-run applyFilter.
 */
package hu.sellalix.vaultartificer.gearforge.screen.gear;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.catalog.GearCatalog;
import hu.sellalix.vaultartificer.gearforge.catalog.ModifierSource;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearAttributeRegistry;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.ModGearAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * Adds a modifier to the current tier.
 * <p>
 * Lists the pool resolved by {@link GearCatalog#listOptions} as flat rows: a searchable name, the
 * tier count, and its group.
 * <p>
 * Crafted options have no rollable tier, so their display comes from the attribute itself, or
 * falls back to the readable identifier.
 *
 * <p><b>Pool colouring.</b> Every row carries {@link GearCatalog.Option#inPool in-pool} state.
 * Rows outside the item's roll pool are marked, and an "In-pool only" toggle filters them out.
 *
 * <p>Positioning: the panel uses the full content area of the frame ({@code width=372,
 * height=216}).
 */
@OnlyIn(Dist.CLIENT)
public class ModifierPickerScreen extends ArtificerScreen {

    /**
     * Panel width, matching the frame content width; the height 216 is passed straight to the
     * superclass in the constructor.
     */
    private static final int PANEL_W = 372;
    private static final int ROW_H = 14;
    /**
     * Rows visible at once; with ROW_H 14 the list inset is 12 * 14 + 2 = 170 pixels tall.
     */
    private static final int MAX_ROWS = 12;
    private static final int LIST_TOP = 39;
    /**
     * Width of the pool toggle; the search field ends 4 pixels left of it.
     */
    private static final int TOGGLE_W = 82;
    private static final int LIST_BOTTOM_PADDING = 7;

    /**
     * Gear tab that receives the chosen modifier and is handed to m_91152_ when this screen
     * closes.
     */
    private final GearTabScreen parent;
    private final VaultGearModifier.AffixType affix;

    /**
     * One listed option with its sample line and a precomputed lowercase key, so filtering is a
     * substring test per row.
     */
    private record Row(GearCatalog.Option option, Component display, String searchKey) {
    }

    /**
     * Usable options, rebuilt by m_7856_; filtered is a new list derived from it by applyFilter
     * and replaced rather than edited.
     */
    private final List<Row> all = new ArrayList<>();
    private List<Row> filtered = new ArrayList<>();

    /**
     * Index in filtered of the first visible row; it is clamped only in renderPanel, so input can
     * leave it out of range until the next draw.
     */
    private int scroll = 0;
    private String search = "";
    private boolean poolOnly = false;

    public ModifierPickerScreen(GearTabScreen parent, VaultGearModifier.AffixType affix) {
        super(new TextComponent("Modifier"), PANEL_W, 216);
        this.parent = parent;
        this.affix = affix;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        all.clear();
        GearRecipe spec = ArtificerSession.spec();
        ItemStack stack = ModelPickerScreen.makeModelStack(parent.currentItem(), null);
        // When m_41619_ is true for the model stack nothing is listed, but applyFilter still runs
        // to empty filtered and reset scroll.
        if (stack.m_41619_()) {
            applyFilter();
            return;
        }
        VaultGearData data = VaultGearData.read(stack);
        data.setItemLevel(spec.level);
        ModifierSource source;
        if (GearCatalog.isCharm(parent.currentItem())) {
            VaultGod god = GearTabScreen.currentGod(spec);
            data.createOrReplaceAttributeValue(ModGearAttributes.CHARM_VAULT_GOD, god);
            // Charm data gets the current god and a rarity, falling back to COMMON when
            // charmSupports rejects the recipe's rarity; the source is built from that same god.
            data.setRarity(GearCatalog.charmSupports(spec.rarity) ? spec.rarity : VaultGearRarity.COMMON);
            source = ModifierSource.ofCharm(god);
        } else {
            source = GearCatalog.sourceFor(stack);
        }
        // Writes the level, god and rarity back onto the stack before listOptions and getDisplay
        // receive it, so the options and sample lines are computed from them.
        data.write(stack);

        // Fixed seed so the sample values stay the same each time the picker opens.
        Random random = new Random(24301L);
        // One Random is shared by all options, so each sample depends on its position in the list
        // as well as on the seed.
        for (GearCatalog.Option option : GearCatalog.listOptions(stack, affix, source)) {
            Component display = sampleDisplay(stack, data, option, spec.level, random, source);
            // Skip lines that render as nothing but a sign or "Empty".
            if (isBlankLine(display)) continue;
            // The key joins the sample text, the full identifier and the group, so a search
            // matches any of the three; typing a group name lists every row of that group.
            String searchKey = (display.getString() + " " + option.identifier + " " + option.modifierGroup).toLowerCase(Locale.ROOT);
            all.add(new Row(option, display, searchKey));
        }
        applyFilter();
    }

    /**
     * Crafted options are shown through a Boolean TRUE modifier of their attribute, tiered ones
     * through a rolled sample; when no attribute, modifier or display is found, the readable path
     * is used instead, aqua for crafted and gray otherwise.
     */
    private Component sampleDisplay(ItemStack stack, VaultGearData data, GearCatalog.Option option, int level,
                                    Random random, ModifierSource source) {
        if (option.isCrafted()) {
            VaultGearAttribute<?> attribute = VaultGearAttributeRegistry.getAttribute(option.identifier);
            if (attribute != null) {
                VaultGearModifier<Boolean> instance = new VaultGearModifier<>(cast(attribute), Boolean.TRUE);
                Component display = instance.getDisplay(data, affix, stack, false, false).orElse(null);
                if (display != null) return display;
            }
            return new TextComponent(readable(option.identifier.m_135815_())).m_130940_(ChatFormatting.AQUA);
        }
        VaultGearModifier<?> modifier = sampleModifier(source, option.identifier, level, random);
        if (modifier != null) {
            Component display = modifier.getDisplay(data, affix, stack, false, false).orElse(null);
            if (display != null) return display;
        }
        return new TextComponent(readable(option.identifier.m_135815_())).m_130940_(ChatFormatting.GRAY);
    }

    @SuppressWarnings("unchecked")
    private static VaultGearAttribute<Boolean> cast(VaultGearAttribute<?> attribute) {
        return (VaultGearAttribute<Boolean>) attribute;
    }

    // A line is blank when, after stripping leading signs, it is empty or just "Empty".
    private static boolean isBlankLine(Component display) {
        String s = display.getString().trim();
        // Strip leading +/- signs before checking.
        while (!s.isEmpty() && (s.charAt(0) == '+' || s.charAt(0) == '-')) {
            s = s.substring(1).trim();
        }
        // E.g. "+ -Empty" loses '+', then '-', leaving "Empty", which counts as blank; "+5" keeps
        // "5" and is listed.
        return s.isEmpty() || s.equalsIgnoreCase("empty");
    }

    /**
     * Turns a path into spaced words: each '_', '/' or '.' becomes a space and uppercases the next
     * character, while others keep their case; "attack_speed" gives "Attack Speed", and "a__b"
     * keeps two spaces.
     */
    private static String readable(String path) {
        StringBuilder out = new StringBuilder(path.length());
        boolean upper = true;
        for (int i = 0; i < path.length(); i++) {
            char character = path.charAt(i);
            if (character == '_' || character == '/' || character == '.') {
                out.append(' ');
                upper = true;
            } else {
                out.append(upper ? Character.toUpperCase(character) : character);
                upper = false;
            }
        }
        return out.toString();
    }

    /**
     * Returns null, sending sampleDisplay to its fallback, when the source has no tiers or no tier
     * group for the id.
     */
    private static VaultGearModifier<?> sampleModifier(ModifierSource source, ResourceLocation id, int level,
                                                       Random random) {
        List<VaultGearTierConfig.ModifierTier<?>> tiers = source.allTiers(id);
        if (tiers.isEmpty()) return null;
        VaultGearTierConfig.ModifierTierGroup group = source.tierGroup(id);
        if (group == null) return null;
        List<VaultGearTierConfig.ModifierTier<?>> levelTiers = group.getModifiersForLevel(level);
        // Highest tier available at this level; the first tier when none is.
        VaultGearTierConfig.ModifierTier<?> tier = (levelTiers == null || levelTiers.isEmpty())
                ? tiers.get(0)
                : levelTiers.get(levelTiers.size() - 1);
        // E.g. with three tiers valid at this level index 2 is used; makeModifier rolls the value
        // with the shared random.
        return tier.makeModifier(group, random);
    }

    private void applyFilter() {
        // Trimmed and lowercased with ROOT to match the stored keys; an empty needle keeps every
        // row that passes the pool check.
        String needle = search.trim().toLowerCase(Locale.ROOT);
        List<Row> out = new ArrayList<>();
        for (Row row : all) {
            if (poolOnly && !row.option().inPool) continue;
            if (!needle.isEmpty() && !row.searchKey().contains(needle)) continue;
            out.add(row);
        }
        filtered = out;
        scroll = 0;
    }

    @Override
    protected void renderPanel(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        int panelX = leftPos;
        int panelY = topPos;
        String what = switch (affix) {
            case PREFIX -> "prefix";
            case SUFFIX -> "suffix";
            default -> "implicit";
        };
        header(poseStack, "Add " + what, contentX(), panelY + TITLE_Y);
        // Count of rows passing the current filter, on the left of the sub-row.
        f_96547_.m_92883_(poseStack, filtered.size() + " available", contentX(), panelY + LABEL2_Y, COLOR_LABEL_DIM);
        closeButton(poseStack, mouseX, mouseY);
        // Top control row: "In-pool only" toggle at the right edge; the search field fills the space
        // to its left.
        int toggleX = contentRight() - TOGGLE_W;
        int toggleY = panelY + ROW2_Y;
        // The label follows the current state, and the click handler flips poolOnly, then
        // re-filters, which also resets scroll.
        toggle(poseStack, mouseX, mouseY, toggleX, toggleY, TOGGLE_W,
                poolOnly ? "In-pool only" : "Showing all", poolOnly, () -> {
                    poolOnly = !poolOnly;
                    applyFilter();
                });
        int searchX = contentX() + 100;
        int searchW = toggleX - 4 - searchX;
        searchField(poseStack, searchX, toggleY, searchW, search);

        int listX = contentX();
        int listY = panelY + LIST_TOP;
        int listW = contentW();
        int listH = MAX_ROWS * ROW_H + 2;
        inset(poseStack, listX, listY, listW, listH);
        // E.g. 20 filtered rows with 12 visible give maxScroll 8; the clamp also corrects values
        // pushed out of range by the wheel or by a shorter filter result.
        int maxScroll = Math.max(0, filtered.size() - MAX_ROWS);
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        // Draggable scroll-bar (mouse-wheel still scrolls too via mouseScrolled below).
        int rowW = listScrollbar(poseStack, listX, listY, listW, listH, filtered.size(), MAX_ROWS, scroll,
                s -> scroll = s);
        // Rows use the width rowW returned by listScrollbar; the loop stops early when fewer than
        // MAX_ROWS rows remain after scroll.
        for (int row = 0; row < MAX_ROWS; row++) {
            int index = row + scroll;
            if (index >= filtered.size()) {
                break;
            }
            renderRow(poseStack, mouseX, mouseY, filtered.get(index),
                    listX + 1, listY + 1 + row * ROW_H, rowW - 2);
        }
    }

    private void renderRow(PoseStack poseStack, int mouseX, int mouseY, Row row, int x, int y, int w) {
        // Hover and click areas are ROW_H - 1 high, leaving a one-pixel gap between rows.
        boolean hovered = isOver(mouseX, mouseY, x, y, w, ROW_H - 1);
        if (hovered) {
            renderer().renderColoredQuad(poseStack, 0x40FFFFFF, x, y, 0, w, ROW_H - 1);
        }
        // Pool-membership marker: a green "*" for in-pool, an orange "!" for options outside the pool.
        int dotX = x + 3;
        int dotY = y + 3;
        f_96547_.m_92883_(poseStack, row.option().inPool ? "*" : "!", dotX, dotY,
                row.option().inPool ? COLOR_GOOD : COLOR_WARN_INSET);
        // Clip long lines to the row width.
        drawComponentClipped(poseStack, row.display(), x + 12, y + 3, w - 46);
        // Trailing tier count, right-aligned: "6T" for six tiers, a dim "jewel" mark for crafted options.
        String tag = row.option().isCrafted() ? "jewel" : row.option().tierCount + "T";
        // Measured so the tag ends 6 pixels inside the row's right edge; the sample text is
        // clipped to w - 46 to leave room for it and the marker.
        int tagW = f_96547_.m_92895_(tag);
        f_96547_.m_92883_(poseStack, tag, x + w - 6 - tagW, y + 3, COLOR_INSET_DIM);
        if (hovered) {
            tooltip(rowTooltip(row));
        }
        // Registered on every draw of the row; a click adds this option's identifier under the
        // screen's affix, then m_7379_ passes parent to m_91152_.
        addHotspot(x, y, w, ROW_H - 1, button -> {
            parent.addModifier(affix, row.option().identifier);
            m_7379_();
        });
    }

    /**
     * Lines in order: sample text, pool status (two lines when out of pool), tier count, group and
     * tags when present and non-empty, then the full identifier.
     */
    private List<Component> rowTooltip(Row row) {
        List<Component> lines = new ArrayList<>();
        lines.add(row.display().m_6881_());
        if (row.option().inPool) {
            lines.add(new TextComponent("In this item's roll pool").m_130940_(ChatFormatting.GREEN));
        } else {
            lines.add(new TextComponent("NOT in this item's roll pool").m_130940_(ChatFormatting.GOLD));
            lines.add(new TextComponent("The game would never roll this here").m_130940_(ChatFormatting.GRAY));
        }
        lines.add(new TextComponent("Tiers: " + row.option().tierCount).m_130940_(ChatFormatting.GRAY));
        if (row.option().modifierGroup != null && !row.option().modifierGroup.isEmpty()) {
            lines.add(new TextComponent("Group: " + row.option().modifierGroup).m_130940_(ChatFormatting.DARK_GRAY));
        }
        if (!row.option().tags.isEmpty()) {
            lines.add(new TextComponent("Tags: " + String.join(", ", row.option().tags))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        lines.add(new TextComponent(row.option().identifier.toString()).m_130940_(ChatFormatting.DARK_GRAY));
        return lines;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Code points below 32 are passed on, as is any character once the search holds 48; each
        // accepted character re-filters.
        if (codePoint >= 32 && search.length() < 48) {
            search += codePoint;
            applyFilter();
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Backspace on an empty search goes to the superclass instead of being consumed.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
            search = search.substring(0, search.length() - 1);
            applyFilter();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel event moves three rows whatever its size, upward for positive delta; the
        // result stays unclamped until renderPanel, and the event is always consumed.
        scroll -= (int) Math.signum(delta) * 3;
        return true;
    }

    @Override
    public void m_7379_() {
        // Passes parent to m_91152_ without calling the superclass; when f_96541_ is null the call
        // does nothing.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }
}
