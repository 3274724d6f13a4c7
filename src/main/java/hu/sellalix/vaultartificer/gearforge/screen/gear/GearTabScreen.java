package hu.sellalix.vaultartificer.gearforge.screen.gear;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.ItemBuilder;
import hu.sellalix.vaultartificer.gearforge.catalog.GearCatalog;
import hu.sellalix.vaultartificer.gearforge.catalog.ModifierSource;
import hu.sellalix.vaultartificer.gearforge.catalog.ModifierValueRange;
import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.gearforge.net.CreateGearPacket;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.VaultGearClassification;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.crafting.VaultGearCraftingHelper;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.gear.item.VaultGearItem;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.init.ModGearAttributes;
import iskallia.vault.item.gear.IVaultUsesItem;
import iskallia.vault.item.tool.ToolMaterial;
import iskallia.vault.item.tool.ToolType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The Gear tab: item grid and properties on the left, modifier editor on the right, and the
 * preview with the Clear / Create / Copy buttons below it. Every edit only marks the preview
 * dirty; it is rebuilt on the next paint.
 */
@OnlyIn(Dist.CLIENT)
public class GearTabScreen extends ArtificerScreen {

    private static final int GRID_ROWS = 3;
    private static final int MODEL_H = 18;

    /** Y layout of the left column. */
    private static final int ROW_LEVEL   = 97;
    private static final int ROW_RARITY  = 113;  //  rarity, or material for tools
    private static final int ROW_MODEL   = 129;  //  model picker
    private static final int ROW_NUMBERS = 151;  //  number rows
    private static final int ROW_TOGGLES = 247;  //  toggle pairs
    private static final int TOGGLE_ROWS = 4;
    private static int numberRow(int i) { return ROW_NUMBERS + i * 16; }
    private static int toggleRow(int i) { return ROW_TOGGLES + i * 16; }

    private static final int PANEL_W = 400;
    private static final int PANEL_H = 316;
    private static final int LEFT_X = 7;
    private static final int LEFT_W = 126;
    private static final int RIGHT_X = 141;
    private static final int RIGHT_W = 252;
    private static final int GRID_COLUMNS = 7;
    private static final int CELL = 18;
    private static final int ROW_H = 14;
    private static final int LIST_ROWS = 12;
    private static final int LIST_TOP = 39;
    private static final int LIST_H = 170;
    private static final int ADD_Y = 213;
    private static final int RESULT_Y = 231;
    private static final int RESULT_H = 60;

    /** Category chips shown on every modifier row. */
    private static final VaultGearModifier.AffixCategory[] CHIPS = {
            VaultGearModifier.AffixCategory.LEGENDARY,
            VaultGearModifier.AffixCategory.GREATER,
            VaultGearModifier.AffixCategory.CORRUPTED,  // shown as "Sealed"
            VaultGearModifier.AffixCategory.IMBUED,
            VaultGearModifier.AffixCategory.FROZEN,
            VaultGearModifier.AffixCategory.CRAFTED,
            VaultGearModifier.AffixCategory.ABYSSAL,
    };

    private static final String[] CHIP_LABELS = {"L", "G", "S", "I", "F", "C", "A"};


    /** Grid items, in catalogue order. */
    private final List<Item> gearItems = GearCatalog.gearItems();

    /** Preview, rebuilt by {@link #rebuild} whenever {@link #dirty} is set. */
    private ItemStack preview = ItemStack.f_41583_;

    /** Rolled modifiers of the last build, one per spec entry. */
    private final List<VaultGearModifier<?>> trace = new ArrayList<>();

    private boolean dirty = true;

    /** Scroll position of the modifier list, counted in rows. */
    private int scroll = 0;
    /** Index of the entry whose flyout is open, -1 for none. */
    private int flyoutIndex = -1;

    public GearTabScreen() {
        super(new TextComponent("Gear Forge"), PANEL_W, PANEL_H);
    }

    private GearRecipe spec() {
        return ArtificerSession.spec();
    }

    private void markDirty() {
        dirty = true;
    }
    // What the last build actually rolled; living and soulbound are copied back into the spec from it.
    private final ItemBuilder.Report report = new ItemBuilder.Report();
    /** Copy the rolled living/soulbound flags into the spec on the next build. */
    private boolean syncRolledFlags = false;
    /** The spec the rolled flags were last copied into; a fresh spec gets them once. */
    private static GearRecipe syncedSpec;

    /**
     * Rebuild the preview. When a sync is pending, the rolled living/soulbound flags replace the
     * spec's and the preview is built once more if either changed.
     */
    private void rebuild() {
        GearRecipe spec = spec();
        preview = ItemBuilder.build(spec, trace, report);
        // Clearing dirty before the sync means that changing living or soulbound here needs no
        // further markDirty. The extra build is done directly.
        dirty = false;
        // The flag is cleared before the flags are compared. The second build below therefore
        // never starts another sync, and the method builds at most twice.
        if (syncRolledFlags || spec != syncedSpec) {
            syncRolledFlags = false;
            syncedSpec = spec;
            boolean changed = false;
            if (report.rolledLiving != spec.living) {
                spec.living = report.rolledLiving;
                changed = true;
            }
            if (report.rolledSoulbound != spec.soulbound) {
                spec.soulbound = report.rolledSoulbound;
                changed = true;
            }
            // The preview is rebuilt only when a copied flag differed, so it matches the spec the
            // server will receive.
            if (changed) preview = ItemBuilder.build(spec, trace, report);
        }
    }

    /** Request the next build to re-sync the rolled living/soulbound flags. */
    private void markRolled() { syncRolledFlags = true; markDirty(); }

    // === Screen

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Roll only the values that are still unset, so reopening keeps the last numbers.
        GearRecipe spec = spec();
        // These are the "unset" markers: a potential of 0 or less, and uses or jewel size below 0.
        // Any other value counts as already chosen and is kept.
        if (spec.craftingPotential <= 0) rollPotential();
        if (spec.uses < 0) rollUses();
        if (spec.jewelSize < 0) rollJewelSize();
        markDirty();
    }

    @Override
    protected void renderPanel(PoseStack pose, int mouseX, int mouseY, float partial) {
        if (dirty) rebuild();

        GearRecipe spec = spec();
        int left = leftPos, top = topPos;

        header(pose, "Gear Forge", left + LEFT_X, top + TITLE_Y);
        tabBar(pose, mouseX, mouseY, Tab.GEAR);
        Item item = currentItem();
        f_96547_.m_92883_(pose, item == null ? "no item"
                : clip(new ItemStack(item).m_41786_().getString(), LEFT_W), left + LEFT_X, top + LABEL2_Y, COLOR_LABEL_DIM);

        renderGearGrid(pose, mouseX, mouseY, spec, left, top);
        renderProperties(pose, mouseX, mouseY, spec, left, top);
        renderModifiers(pose, mouseX, mouseY, spec, left, top);
        renderResult(pose, mouseX, mouseY, left, top);

        renderModifierFlyout(pose, mouseX, mouseY, spec, left, top);
    }

    // === Modifier ".." flyout (per-line Tier / Value / Reroll)

    /**
     * Flyout over the modifier list for one entry: tier, value, value limit and reroll. A click
     * anywhere else on the panel closes it. Changing the tier clears a hand-set value.
     */
    private void renderModifierFlyout(PoseStack pose, int mouseX, int mouseY,
            GearRecipe spec, int left, int top) {
        // Close when the open entry no longer exists.
        if (flyoutIndex < 0 || flyoutIndex >= spec.entries.size()) {
            flyoutIndex = -1;
            return;
        }
        final int idx = flyoutIndex;
        GearRecipe.Entry entry = spec.entries.get(idx);
        // This full-panel hotspot closes the flyout. It is added before any of the flyout's own
        // controls.
        addHotspot(left, top, PANEL_W, PANEL_H, b -> flyoutIndex = -1);

        int w = 190;
        int h = 78;
        // The flyout is centred on the list area minus the scrollbar: (252 - scrollbar - 190) / 2
        // from the right column's left edge.
        int x = left + RIGHT_X + (RIGHT_W - scrollbarWidth() - w) / 2;  // centered over the list, less the scrollbar
        // Vertically centred in the list: (170 - 78) / 2 = 46 below the list top.
        int y = top + LIST_TOP + (LIST_H - h) / 2;
        inset(pose, x, y, w, h);

        Component title = displayFor(idx, entry);
        drawComponentClipped(pose, title, x + 5, y - 11, w - 10);

        int cx = x + 5, cw = w - 10;

        // Tier: auto, then T1 .. Tn.
        String tierLabel = entry.tier < 0 ? "auto" : "T" + (entry.tier + 1);
        cycler(pose, mouseX, mouseY, cx, y + 5, cw, "Tier", tierLabel, COLOR_INSET_TEXT, true, d -> {
            int n = tierCount(entry.identifier);
            if (n <= 0) return;
            // auto, T1 .. Tn, wrapping around.
            int t = entry.tier + d;
            if (t >= n) t = -1;
            if (t < -1) t = n - 1;
            entry.tier = t;
            // A new tier has a different value band, so a hand-set value is dropped and the seed
            // rolls again.
            entry.hasValue = false;
            markDirty();
        });

        // Only a numeric modifier gets the value controls.
        VaultGearModifier<?> live = idx < trace.size() ? trace.get(idx) : null;
        boolean editable = ModifierValueRange.isNumeric(live);

        // The first range is the band of the rolled tier, the second is the modifier's whole range
        // across all tiers. Both are null when the build produced no modifier for this entry.
        ModifierValueRange range = live == null ? null : ModifierValueRange.of(preview, live);
        ModifierValueRange absolute = live == null ? null : ModifierValueRange.full(preview, live);
        if (!editable) {
            f_96547_.m_92883_(pose, "This modifier has no numeric value.", cx, y + 24, COLOR_INSET_DIM);
        } else {
            // Slider span: the chosen tier's range, else the modifier's whole range. With the
            // limit off the top end goes ten times higher.
            double lo, hi;
            if (!entry.unlimited && entry.tier >= 0 && range != null) {
                lo = range.min;
                hi = range.max;
            } else if (absolute != null) {
                lo = absolute.min;
                // With the limit off, the top end is ten times the modifier's highest value, so a
                // maximum of 20 allows up to 200.
                hi = entry.unlimited ? absolute.max * 10 : absolute.max;
            } else {
                // If there is no range to read, the slider falls back to 0..100, or 0..1000 with
                // the limit off.
                lo = 0;
                hi = entry.unlimited ? 1000.0 : 100.0;
            }
            // This floor keeps the fraction division finite when the range collapses to one number
            // (lo == hi).
            double span = Math.max(1e-6, hi - lo);
            if (entry.hasValue) {
                // A hand-set value outside the current range is pulled back inside.
                double c = Math.max(lo, Math.min(hi, entry.value));
                if (c != entry.value) {entry.value = c; markDirty();}
            }
            double shown = entry.hasValue ? entry.value : ((Number) live.getValue()).doubleValue();
            double fraction = Math.max(0, Math.min(1, (shown - lo) / span));
            String scale;
            if (!entry.unlimited && entry.tier >= 0 && range != null) {
                // The band of the chosen tier.
                scale = String.format(Locale.ROOT, "T%d: %.2f - %.2f", live.getRolledTier() + 1, range.min, range.max);
            } else {
                scale = String.format(Locale.ROOT, "%s: %.2f - %.2f", entry.unlimited ? "unlimited" : "all tiers",
                        lo, hi);
            }
            // Number and range in one line.
            slider(pose, mouseX, mouseY, cx, y + 21, cw, "Value",
                    String.format(Locale.ROOT, "%.2f   (%s)", shown, scale), fraction, f -> {
                // The slider position maps back onto lo..hi and is rounded to three decimals. For
                // example, lo 0, span 10 and f 0.12345 give 1.2345, which is stored as 1.235.
                entry.value = Math.round((lo + f * span) * 1000) / 1000.0;
                entry.hasValue = true;
                markDirty();
            });

            boolean tiered = entry.tier >= 0;
            // The label names the mode, the tooltip explains it.
            List<Component> limitTip = new ArrayList<>();
            limitTip.add(new TextComponent("Value limit").m_130940_(ChatFormatting.WHITE));
            limitTip.add(new TextComponent(tiered
                    ? "On, the value stays inside this tier's range"
                    : "On, the value stays inside the modifier's whole range").m_130940_(ChatFormatting.GRAY));
            limitTip.add(new TextComponent("Off, it goes far past - checked on the server too")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            toggle(pose, mouseX, mouseY, cx, y + 37, cw / 2 - 2,
                    entry.unlimited ? "Limit: off" : tiered ? "Limit: tier" : "Limit: all",
                    !entry.unlimited, true, () -> {
                        entry.unlimited = !entry.unlimited;
                        // Limit back on: pull a hand-set value into the range.
                        if (!entry.unlimited && entry.hasValue) {
                            // The range the value is pulled back into depends on the mode: the
                            // tier band when a tier is chosen, the whole range on auto.
                            ModifierValueRange back = entry.tier >= 0 ? range : absolute;
                            if (back != null) entry.value = back.clamp(entry.value);
                        }
                        markDirty();
                    }, limitTip);
            toggle(pose, mouseX, mouseY, cx + cw / 2 + 2, y + 37, cw / 2 - 2,
                    entry.hasValue ? "Value: set" : "Value: roll",
                    entry.hasValue, true, () -> {
                        entry.hasValue = !entry.hasValue;
                        // Switching to "set" starts from the value the seed rolled, so the number
                        // does not jump.
                        if (entry.hasValue && live != null) entry.value = ((Number) live.getValue()).doubleValue();
                        markDirty();
                    }, List.of(
                            new TextComponent("Where the value comes from").m_130940_(ChatFormatting.WHITE),
                            new TextComponent("roll = whatever the seed produced").m_130940_(ChatFormatting.GRAY),
                            new TextComponent("set = the number on the slider").m_130940_(ChatFormatting.GRAY)));
        }

        // Reroll the number with a new seed, keeping the tier itself.
        button(pose, mouseX, mouseY, cx, y + 55, cw / 2 - 2, BTN_H, "Reroll line", true, false);
        addHotspot(cx, y + 55, cw / 2 - 2, BTN_H, b -> {
            // Only the seed and the hand-set value change here. The tier choice stays as it is.
            entry.seed = System.nanoTime();
            entry.hasValue = false;
            markDirty();
        });
        button(pose, mouseX, mouseY, cx + cw / 2 + 2, y + 55, cw / 2 - 2, BTN_H, "Close", true, false);
        addHotspot(cx + cw / 2 + 2, y + 55, cw / 2 - 2, BTN_H, b -> flyoutIndex = -1);
    }

    // === Item picker

    /** Item grid, seven per row. */
    private void renderGearGrid(PoseStack pose, int mouseX, int mouseY, GearRecipe spec, int left, int top) {
        int baseX = left + LEFT_X;
        int baseY = top + LIST_TOP;

        // Selection is deferred to the end so the frame is never covered by the item in the next slot.
        int selX = -1, selY = -1;
        for (int i = 0; i < gearItems.size(); i++) {
            Item item = gearItems.get(i);
            // Row-major placement, seven per row: index 9 is at column 2, row 1, which is 36 px
            // right and 18 px down.
            int slotX = baseX + i % GRID_COLUMNS * CELL, slotY = baseY + i / GRID_COLUMNS * CELL;
            boolean selected = item.getRegistryName() != null
                    && item.getRegistryName().equals(spec.itemId);
            boolean over = isOver(mouseX, mouseY, slotX, slotY, CELL, CELL);

            forgeSlot(pose, slotX, slotY, false);
            drawItem(ModelPickerScreen.iconStack(item), slotX + 1, slotY + 1);

            if (selected) {selX = slotX; selY = slotY;}
            if (over) {
                // The selected cell has its own frame, so no highlight there.
                if (!selected) renderer().renderColoredQuad(pose, 0x40FFFFFF, slotX + 1, slotY + 1,
                        2, 16, 16);
                tooltip(new ItemStack(item).m_41786_().getString());
            }
            // Clicking a cell registers the item through selectItem. Reselecting the current item
            // does nothing there.
            addHotspot(slotX, slotY, CELL, CELL, b -> selectItem(item));
        }
        // Drawn last: the 18-wide cell only has 2px around the 16px icon, so a frame inside the
        // grid loop would be painted over by the neighbouring item.
        if (selX >= 0) {
            // The frame and icon of the selected cell are painted again on top, after every cell
            // has been drawn.
            forgeSlot(pose, selX, selY, true);
            drawItem(ModelPickerScreen.iconStack(currentItem()), selX + 1, selY + 1);
        }
    }

    // === Properties

    private void renderProperties(PoseStack pose, int mouseX, int mouseY, GearRecipe spec, int left, int top) {
        Item item = currentItem();
        boolean unique = spec.isUnique();
        boolean tool = GearCatalog.isTool(item);
        boolean charm = GearCatalog.isCharm(item);
        int x = left + LEFT_X, w = LEFT_W;

        spinner(pose, mouseX, mouseY, x, top + ROW_LEVEL, w, "Level", String.valueOf(spec.level),
                true, d -> {spec.level = Math.max(0, Math.min(100, spec.level + d)); markDirty();});

        // A tool shows its material where other gear shows its rarity.
        if (tool) {
            ToolMaterial[] materials = ToolMaterial.values();
            ToolMaterial material = currentMaterial(spec);
            cycler(pose, mouseX, mouseY, x, top + ROW_RARITY, w, "Material",
                    material.name().toLowerCase(Locale.ROOT), COLOR_INSET_TEXT, true, d -> {
                        // Adding the array length keeps the index non-negative when stepping -1
                        // from the first material.
                        int at = (material.ordinal() + d + materials.length) % materials.length;
                        applyMaterial(materials[at]);
                    });
            if (isOver(mouseX, mouseY, x, top + ROW_RARITY, w, CTRL_H)) tooltip(List.of(
                    new TextComponent("Tool material").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("Level " + material.getLevel() + ", " + material.getDurability()
                            + " durability").m_130940_(ChatFormatting.GRAY),
                    new TextComponent(material.getRepairs() + " repairs, mining speed " + material.getMiningSpeed())
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("A tool has no rarity - this stands in its place")
                            .m_130940_(ChatFormatting.DARK_GRAY)));
        } else {
            VaultGearRarity[] pool = charm ? GearCatalog.CHARM_RARITIES : VaultGearRarity.values();
            cycler(pose, mouseX, mouseY, x, top + ROW_RARITY, w, "Rarity",
                    spec.rarity.name(), rarityColor(spec.rarity), true, d -> {
                        // If the current rarity is not in this pool, cycling starts as if it were
                        // at index 0.
                        int at = 0;
                        for (int i = 0; i < pool.length; i++)
                            if (pool[i] == spec.rarity) {at = i; break;}
                        spec.rarity = pool[(at + d + pool.length) % pool.length];
                        // A rarity change resets the slot split and rolls potential and jewel size
                        // again, because all three depend on the rarity.
                        applyRarityDefaults();
                        rollPotential();
                        // jewel size is rolled per rarity
                        rollJewelSize();
                        markDirty();
                    });
        }

        boolean hasPrefixes = GearCatalog.supportsPrefixes(item) && !charm;
        // A unique has fixed modifiers, so the repair counters are shown as "-" and cannot be
        // edited.
        boolean hasRepairs = GearCatalog.supportsRepairs(item) && !unique; // unique = fixed modifiers, no roll fields
        // Slot counts are editable only when they are not pinned by tight mode and not fixed by a
        // unique.
        boolean slotsEditable = !spec.tightSlots && !unique;

        // Model button: shows the chosen look and opens the model picker.
        button(pose, mouseX, mouseY, x, top + ROW_MODEL, w, 18, "", true, false);
        drawItem(modelPreviewStack(spec), x + 2, top + ROW_MODEL + 1);
        String modelLabel = spec.model == null ? "default look"
                : ModelPickerScreen.displayName(spec.model, currentItem());
        f_96547_.m_92883_(pose, clip(modelLabel, w - 26), x + 22, top + ROW_MODEL + 5, COLOR_BUTTON_TEXT);
        addHotspot(x, top + ROW_MODEL, w, 18, b -> {
            if (f_96541_ != null) f_96541_.m_91152_(new ModelPickerScreen(this));
        });
        if (isOver(mouseX, mouseY, x, top + ROW_MODEL, w, 18)) tooltip(List.of(
                new TextComponent("Transmog model").m_130940_(ChatFormatting.WHITE),
                new TextComponent(spec.model == null
                        ? "The summoned item rolls one from its rarity pool"
                        : "Fixed to the model you picked").m_130940_(ChatFormatting.GRAY)));

        // Charm: the god, then the prefix count its rarity gives, read only.
        if (charm) {
            VaultGod[] gods = VaultGod.values();
            VaultGod god = currentGod(spec);
            cycler(pose, mouseX, mouseY, x, top + numberRow(0), w, "God",
                    god.name(), COLOR_INSET_TEXT, true, d -> {
                        int at = (god.ordinal() + d + gods.length) % gods.length;
                        spec.charmGod = gods[at].name();
                        markDirty();
                    });
            if (isOver(mouseX, mouseY, x, top + numberRow(0), w, CTRL_H)) tooltip(List.of(
                    new TextComponent("Vault god").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("Picks the charm's model together with the rarity")
                            .m_130940_(ChatFormatting.GRAY)));
            f_96547_.m_92883_(pose, "Prefixes", x, top + numberRow(1) + 2, COLOR_LABEL_DIM);
            drawRight(pose, spec.rarity.name().toLowerCase(Locale.ROOT)
                    + " gives " + charmPrefixSlots(spec.rarity), x + w, top + numberRow(1) + 2, COLOR_LABEL_DIM);
        } else if (tool) {
            // A tool: its type and its capacity, capped by the material.
            ToolType[] types = ToolType.values();
            ToolType type = toolTypeOf(spec);
            cycler(pose, mouseX, mouseY, x, top + numberRow(0), w, "Type",
                    type.name().toLowerCase(Locale.ROOT).replace('_', ' '), COLOR_INSET_TEXT, true, d -> {
                        int at = (type.ordinal() + d + types.length) % types.length;
                        spec.toolType = types[at].name();
                        markDirty();
                    });
            if (isOver(mouseX, mouseY, x, top + numberRow(0), w, CTRL_H)) tooltip(List.of(
                    new TextComponent("Tool type").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("A pick, a paxel, an omnitool - thirty three of them")
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("The type carries its own abilities, and a hammer size")
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("when it is one of the hammers").m_130940_(ChatFormatting.DARK_GRAY)));
            // Capacity moves in steps of 10, clamped to 0 .. the material's cap.
            int capCap = currentMaterial(spec).getCapacity();
            spinner(pose, mouseX, mouseY, x, top + numberRow(1), w, "Capacity",
                    spec.toolCapacity + " / " + capCap, true, d -> {
                        spec.toolCapacity = Math.max(0, Math.min(capCap, spec.toolCapacity + d * 10));
                        markDirty();
                    });
            if (isOver(mouseX, mouseY, x, top + numberRow(1), w - 26, CTRL_H)) tooltip(List.of(
                    new TextComponent("Tool capacity").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("How much the tool can hold, capped by the material")
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("Switching material sets this to that material's cap")
                            .m_130940_(ChatFormatting.DARK_GRAY)));
        } else if (unique) {
            // Cycle over the catalogue's uniques for this item, with "none" as one step of the ring.
            List<ResourceLocation> keys = GearCatalog.uniqueKeysFor(item);
            String shown = spec.uniqueKey == null
                    ? (keys.isEmpty() ? "none for this item" : "pick one")
                    : spec.uniqueKey.m_135815_();
            cycler(pose, mouseX, mouseY, x, top + numberRow(0), w, "Unique", shown, COLOR_INSET_TEXT, true, d -> {
                if (keys.isEmpty()) return;
                // cycle over null + keys, so the player can also step out of a pick.
                int at = spec.uniqueKey == null ? keys.size() : keys.indexOf(spec.uniqueKey);
                // The ring has keys.size() + 1 steps, and the last step, at == keys.size(), stands
                // for "none". With three keys, stepping +1 from none gives (3 + 1 + 4) % 4 = 0,
                // the first key. Stepping -1 from the first key gives (0 - 1 + 4) % 4 = 3, which
                // is none again. Adding the ring size keeps the sum non-negative for a step of -1.
                at = (at + d + keys.size() + 1) % (keys.size() + 1);
                spec.uniqueKey = at == keys.size() ? null : keys.get(at);
                markDirty();
            });
            if (isOver(mouseX, mouseY, x, top + numberRow(0), w, CTRL_H)) tooltip(List.of(
                    new TextComponent("Unique").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("Name, model and modifiers come from unique_gear.json")
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("A unique rolls no base attributes, implicits,")
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("affix slots or potential - the game does not either")
                            .m_130940_(ChatFormatting.DARK_GRAY)));
            // Slot counts come from the unique, so they are shown, not edited.
            f_96547_.m_92883_(pose, "Slots", x, top + numberRow(1) + 2, COLOR_LABEL_DIM);
            f_96547_.m_92883_(pose, "fixed by the unique", x + 44, top + numberRow(1) + 2, COLOR_LABEL_DIM);
        } else {
            spinner(pose, mouseX, mouseY, x, top + numberRow(0), w, "Prefix slots",
                    hasPrefixes ? String.valueOf(spec.prefixSlots) : "-", slotsEditable && hasPrefixes, d -> {
                        // Prefix and suffix slots are each clamped to 0..16.
                        spec.prefixSlots = Math.max(0, Math.min(16, spec.prefixSlots + d));
                        markDirty();
                    });
            spinner(pose, mouseX, mouseY, x, top + numberRow(1), w, "Suffix slots",
                    String.valueOf(spec.suffixSlots), slotsEditable, d -> {
                        spec.suffixSlots = Math.max(0, Math.min(16, spec.suffixSlots + d));
                        markDirty();
                    });
        }

        spinner(pose, mouseX, mouseY, x, top + numberRow(2), w, "Repair slots",
                hasRepairs ? String.valueOf(spec.repairSlots) : "-", hasRepairs, d -> {
                    // Repair slots are clamped to 0..64. Used repairs are cut down so they never
                    // exceed the new total.
                    spec.repairSlots = Math.max(0, Math.min(64, spec.repairSlots + d));
                    spec.usedRepairSlots = Math.min(spec.usedRepairSlots, spec.repairSlots);
                    markDirty();
                });
        spinner(pose, mouseX, mouseY, x, top + numberRow(3), w, "Used repairs",
                hasRepairs ? String.valueOf(spec.usedRepairSlots) : "-", hasRepairs, d -> {
                    // Used repairs can never go above the repair slot count.
                    spec.usedRepairSlots = Math.max(0, Math.min(spec.repairSlots, spec.usedRepairSlots + d));
                    markDirty();
                });

        // Potential: rolled like a fresh drop; clicking the label rolls it again.
        boolean hasPotential = GearCatalog.supportsPotential(item) && !unique;
        spinner(pose, mouseX, mouseY, x, top + numberRow(4), w, "Potential",
                hasPotential ? String.valueOf(spec.craftingPotential) : "-", hasPotential, d -> {
                    // Potential is clamped to 0..10000 when adjusted by hand.
                    spec.craftingPotential = Math.max(0, Math.min(10000, spec.craftingPotential + d));
                    markDirty();
                });
        // The hotspot is 26 px narrower than the row, so clicks on the -/+ buttons at its right
        // end still reach the spinner.
        if (hasPotential) addHotspot(x, top + numberRow(4), w - 26, CTRL_H, b -> {rollPotential(); markDirty();}); // leaves the -/+ buttons alone
        if (isOver(mouseX, mouseY, x, top + numberRow(4), w - 26, CTRL_H)) tooltip(hasPotential ? List.of(
                new TextComponent("Crafting potential").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Rolled from the rarity range, same as a fresh drop")
                        .m_130940_(ChatFormatting.GRAY),
                new TextComponent("Click to roll it again").m_130940_(ChatFormatting.DARK_GRAY)) : List.of(
                new TextComponent("Crafting potential").m_130940_(ChatFormatting.WHITE),
                new TextComponent("This gear type does not have it").m_130940_(ChatFormatting.GRAY)));

        // The extra row: a jewel's size, or the vault uses of a uses item or a charm.
        boolean hasUses = item instanceof IVaultUsesItem || charm;
        boolean hasSize = GearCatalog.supportsJewelSize(item);

        // A tool gets its prefix-slot counter in the same row.
        String extraLabel = tool ? "Prefix slots" : hasSize ? "Size" : "Uses";
        String extraValue = tool ? String.valueOf(spec.prefixSlots)
                : hasSize ? String.valueOf(Math.max(0, spec.jewelSize))
                : hasUses ? String.valueOf(Math.max(0, spec.uses)) : "-";
        spinner(pose, mouseX, mouseY, x, top + numberRow(5), w, extraLabel, extraValue, tool || hasUses || hasSize, d -> {
            if (tool) {
                spec.prefixSlots = Math.max(0, Math.min(16, spec.prefixSlots + d));
            } else if (hasSize) {
                // A -1 "unset" marker is treated as 0 before the step, so the first + gives 1 and
                // not 0. The result is clamped to 0..999.
                spec.jewelSize = Math.max(0, Math.min(999, Math.max(0, spec.jewelSize) + d));
            } else {
                spec.uses = Math.max(0, Math.min(999, Math.max(0, spec.uses) + d));
            }
            markDirty();
        });
        if ((hasUses || hasSize) && isOver(mouseX, mouseY, x, top + numberRow(5), w - 26, CTRL_H)) tooltip(hasSize ? List.of(
                new TextComponent("Jewel size").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Rolled from jewel_size.json for this rarity")
                        .m_130940_(ChatFormatting.GRAY),
                new TextComponent("Written as an implicit, the way a jewel carries it")
                        .m_130940_(ChatFormatting.DARK_GRAY)) : List.of(
                new TextComponent("Vault uses").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Rolled from vault_necklace.json")
                        .m_130940_(ChatFormatting.GRAY)));

        int toggleW = (w - 3) / 2;
        // Base attributes and implicits use markRolled, so the next build copies the rolled living
        // and soulbound flags back into the spec.
        toggle(pose, mouseX, mouseY, x, top + toggleRow(0), toggleW, "Base attrs", spec.rollBaseAttributes && !unique, !unique, () -> {
            spec.rollBaseAttributes = !spec.rollBaseAttributes; markRolled();}, List.of(
                new TextComponent("Base attributes").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Armour, damage and the like, rolled from the item's config")
                        .m_130940_(ChatFormatting.GRAY),
                new TextComponent("Off makes a piece with no base stats at all")
                        .m_130940_(ChatFormatting.DARK_GRAY)));

        toggle(pose, mouseX, mouseY, x + toggleW + 3, top + toggleRow(0), toggleW, "Implicits", spec.rollImplicits && !unique, !unique, () -> {spec.rollImplicits = !spec.rollImplicits; markRolled();}, List.of(
                new TextComponent("Implicits").m_130940_(ChatFormatting.WHITE),
                new TextComponent("The lines above the affixes, fixed to the item type")
                        .m_130940_(ChatFormatting.GRAY)
        ));

        // A modifier marked Sealed forces the whole item sealed.
        boolean authoredSealed = spec.hasSealedModifier();
        List<Component> sealTip = new ArrayList<>();
        sealTip.add(new TextComponent("Sealed").m_130940_(ChatFormatting.WHITE));
        sealTip.add(new TextComponent("Locks the item - no crafting or rerolling").m_130940_(ChatFormatting.GRAY));
        if (authoredSealed) sealTip.add(new TextComponent("Forced on: a modifier below is marked Sealed")
                .m_130940_(ChatFormatting.GOLD));
        // While a modifier is marked Sealed, the toggle shows on and is not clickable. spec.sealed
        // itself keeps whatever it held.
        toggle(pose, mouseX, mouseY, x, top + toggleRow(1), toggleW, "Sealed", spec.sealed || authoredSealed, !authoredSealed, () -> {
            spec.sealed = !spec.sealed; markDirty();}, sealTip);
        toggle(pose, mouseX, mouseY, x + toggleW + 3, top + toggleRow(1), toggleW, "Corrupted", spec.dungeoned, true, () -> {
            spec.dungeoned = !spec.dungeoned; markDirty();}, List.of(
                new TextComponent("Corrupted").m_130940_(ChatFormatting.WHITE),
                new TextComponent("The dungeon flag - what a vault dungeon puts on its gear")
                        .m_130940_(ChatFormatting.GRAY)
        ));
        // These whole-item flags only mark the preview dirty. They do not request a re-sync of
        // rolled flags.
        toggle(pose, mouseX, mouseY, x, top + toggleRow(2), toggleW, "Imbued", spec.imbued, true, () -> {
            spec.imbued = !spec.imbued; markDirty();
        }, List.of(
                new TextComponent("Imbued").m_130940_(ChatFormatting.WHITE),
                new TextComponent("The whole-item imbue flag").m_130940_(ChatFormatting.GRAY),
                new TextComponent("Single modifiers have their own I chip").m_130940_(ChatFormatting.DARK_GRAY)
        ));
        toggle(pose, mouseX, mouseY, x + toggleW + 3, top + toggleRow(2), toggleW, "Soulbound", spec.soulbound, true, () -> {
            spec.soulbound = !spec.soulbound; markDirty();
        }, List.of(
                new TextComponent("Soulbound").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Stays with the player on death").m_130940_(ChatFormatting.GRAY)
        ));
        toggle(pose, mouseX, mouseY, x, top + toggleRow(3), toggleW, "Living", spec.living, true, () -> {
            spec.living = !spec.living; markDirty();
        }, List.of(
                new TextComponent("Living").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Levels up with you when a vault levels you up").m_130940_(ChatFormatting.GRAY)
        ));
    }

    // === Modifier list

    private void renderModifiers(PoseStack pose, int mouseX, int mouseY, GearRecipe spec, int left, int top) {
        int x = left + RIGHT_X;
        header(pose, "MODIFIERS", x, top + LABEL2_Y);

        // These are the number of entries of each type, compared against the spec's slot counts.
        int prefixes = count(VaultGearModifier.AffixType.PREFIX);
        int suffixes = count(VaultGearModifier.AffixType.SUFFIX);
        String counts = prefixes + "/" + spec.prefixSlots + " pre   "
                + suffixes + "/" + spec.suffixSlots + " suf";
        // tight mode pins the slot count to the list, so an overflow is not an error there.
        int countColor = !spec.tightSlots && (prefixes > spec.prefixSlots || suffixes > spec.suffixSlots)
                ? COLOR_WARN : COLOR_LABEL_DIM;
        drawRight(pose, counts, x + RIGHT_W - 2, top + LABEL2_Y, countColor);

        int listX = x, listTop = top + LIST_TOP;
        int listW0 = RIGHT_W, listH = LIST_H;
        // With 15 entries and 12 visible rows, the scroll can go up to 3. It is clamped on every
        // paint, so removed entries or wheel input never leave it out of range.
        int maxScroll = Math.max(0, spec.entries.size() - LIST_ROWS);
        // This clamp also applies the raw wheel steps added in the scroll handler.
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        inset(pose, listX, listTop, listW0, listH);
        int rowW = listScrollbar(pose, listX, listTop, listW0, listH, spec.entries.size(),
                LIST_ROWS, scroll, s -> scroll = s);

        if (spec.entries.isEmpty()) {
            f_96547_.m_92883_(pose, "No modifiers yet - use the buttons below.", listX + 6, listTop + 6, COLOR_INSET_DIM);
        }
        for (int row = 0; row < LIST_ROWS; row++) {
            int i = row + scroll;
            // Rows past the last entry are skipped when fewer than twelve entries are left.
            if (i >= spec.entries.size()) break;
            renderModifierRow(pose, mouseX, mouseY, spec, i, listX + 1, listTop + 1 + row * ROW_H, rowW - 2);
        }

        int addY = top + ADD_Y, bw = 48, bx = x;
        button(pose, mouseX, mouseY, bx, addY, bw,  ROW_H, "+ Prefix", true, false);
        addHotspot(bx, addY, bw,  ROW_H, b -> openPicker(VaultGearModifier.AffixType.PREFIX)); bx += bw + 2;
        button(pose, mouseX, mouseY, bx, addY, bw,  ROW_H, "+ Suffix", true, false);
        addHotspot(bx, addY, bw,  ROW_H, b -> openPicker(VaultGearModifier.AffixType.SUFFIX)); bx += bw + 2;
        button(pose, mouseX, mouseY, bx, addY, bw,  ROW_H, "+ Implic", true, false);
        addHotspot(bx, addY, bw,  ROW_H, b -> openPicker(VaultGearModifier.AffixType.IMPLICIT)); bx += bw + 2;
        // Reroll: new seed for the item and for every entry, then a fresh potential.
        button(pose, mouseX, mouseY, bx, addY, bw,  ROW_H, "Reroll", true, false);
        addHotspot(bx, addY, bw,  ROW_H, b -> {
            spec.seed = System.nanoTime();
            // Spread the entry seeds so the entries do not roll in lockstep.
            long salt = System.nanoTime();
            for (int i = 0; i < spec.entries.size(); i++)
                spec.entries.get(i).seed = salt + (long) i * 0x9E3779B97F4A7C15L;
            rollPotential();
            markRolled();
        }); bx += bw + 2;
        // Tight: slot counts follow the modifier list.
        button(pose, mouseX, mouseY, bx, addY, bw,  ROW_H, "Tight", true, spec.tightSlots);
        // The x position is captured before bx moves on, so the hover check uses the Tight
        // button's own place.
        int tightX = bx;
        addHotspot(tightX, addY, bw,  ROW_H, b -> {spec.tightSlots = !spec.tightSlots; markDirty();});
        if (isOver(mouseX, mouseY, tightX, addY, bw,  ROW_H)) tooltip(List.of(
                new TextComponent("Tight slots").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Slot counts follow the modifiers you added")
                        .m_130940_(ChatFormatting.GRAY),
                new TextComponent("so no \"empty prefix/suffix\" lines are drawn")
                        .m_130940_(ChatFormatting.GRAY)
        ));
    }

    /**
     * One list row: type badge, name, category chips, the '..' flyout button and x to delete.
     * Right-clicking the name opens the flyout as well.
     */
    private void renderModifierRow(PoseStack pose, int mouseX, int mouseY,
            GearRecipe spec, int i, int x, int y, int w) {
        GearRecipe.Entry entry = spec.entries.get(i);
        int bh = 12, by = y + 1;

        // Left: type + display name (truncated). Hover: full name + id.
        String badge = switch (entry.affix) {
            case PREFIX -> "P";
            // Any type other than prefix or suffix shows as I.
            case SUFFIX -> "S";
            default -> "I";
        };
        f_96547_.m_92883_(pose, badge, x + 3, y + 4, COLOR_GOOD);

        int removeX = x + w - 11;
        int flyX = removeX - 2 - 11;                       // '..' left of remove
        // The seven chips take 70 px, ending 4 px left of the '..' button. The name gets what is
        // left.
        int chipsX = flyX - 4 - CHIPS.length * 10;          // chips left of '..'
        Component display = displayFor(i, entry);
        int textX = x + 12, textW = chipsX - 4 - textX;
        drawComponentClipped(pose, display, textX, y + 4, textW);
        if (isOver(mouseX, mouseY, textX, y, textW, ROW_H)) {
            List<Component> lines = new ArrayList<>();
            lines.add(display);
            if (entry.hasValue) lines.add(new TextComponent(entry.unlimited
                            ? "Value set by hand, tier limit off" : "Value set by hand")
                    .m_130940_(ChatFormatting.GOLD));
            lines.add(new TextComponent("Right click, or the ... button, for tier and value")
                    .m_130940_(ChatFormatting.GRAY));
            lines.add(new TextComponent(entry.identifier == null ? "?" : entry.identifier.toString())
                    .m_130940_(ChatFormatting.DARK_GRAY));
            tooltip(lines);
        }
        // Right-click opens the same flyout as the '..' button.
        addHotspot(textX, y, textW, ROW_H, b -> {if (b == 1) openFlyout(i);});

        // A star marks a hand-set value, in another colour when the limit is off.
        if (entry.hasValue) f_96547_.m_92883_(pose, "*", chipsX - 5, y + 3, entry.unlimited ? COLOR_WARN_INSET : 0xFFDAA520);

        // Category chips, each a direct toggle.
        for (int c = 0; c < CHIPS.length; c++) {
            int bx = chipsX + c * 10;
            boolean on = entry.has(CHIPS[c]);
            button(pose, mouseX, mouseY, bx, by, 10, bh, CHIP_LABELS[c], true, on);
            int ci = c;
            // The loop index is copied so each lambda keeps its own chip.
            addHotspot(bx, by, 10, bh, b -> {entry.toggle(CHIPS[ci]); markDirty();});
            if (isOver(mouseX, mouseY, bx, by, 10, bh))
                tooltip(chipTooltip(CHIPS[c]));
        }

        button(pose, mouseX, mouseY, flyX, by, 11,  bh, "..", true, flyoutIndex == i);
        addHotspot(flyX, by, 11, bh, b -> openFlyout(i));
        if (isOver(mouseX, mouseY, flyX, by, 11,  bh)) tooltip(List.of(
                new TextComponent("Tier, value and reroll").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Right clicking the line does the same")
                        .m_130940_(ChatFormatting.DARK_GRAY)));

        button(pose, mouseX, mouseY, removeX, by, 11,  bh, "x", true, false);
        // Removing shifts every later entry down by one, so an open flyout would point at the
        // wrong entry. It is closed instead.
        addHotspot(removeX, by, 11,  bh, b -> {spec.entries.remove(i); flyoutIndex = -1; markDirty();});
    }

    private void openFlyout(int index) {
        // Opening the flyout that is already open closes it.
        flyoutIndex = flyoutIndex == index ? -1 : index;
    }

    // === Result and summon

    private void renderResult(PoseStack pose, int mouseX, int mouseY, int left, int top) {
        int x = left + RIGHT_X, y = top + RESULT_Y;
        int buttonY = y + RESULT_H + 4;
        inset(pose, x, y, RIGHT_W, RESULT_H);
        // Hover the icon for the full item tooltip.
        int py = y + 22;
        drawItem(preview, x + 8, py);
        if (!preview.m_41619_()) {
            f_96547_.m_92889_(pose, preview.m_41786_(), x + 30, py - 1, COLOR_INSET_TEXT);
            f_96547_.m_92883_(pose, "hover the icon for the full tooltip", x + 30, py + 10, COLOR_INSET_DIM);
            if (isOver(mouseX, mouseY, x + 8, py, 16, 16)) itemTooltip(preview);
        } else {
            f_96547_.m_92883_(pose, "Nothing to build", x + 30, py + 4, COLOR_WARN_INSET);
        }

        // Three buttons across the full row sharing the whole panel width.
        int[] row = buttonRow(x, RIGHT_W, 3);
        boolean canCreate = !preview.m_41619_();
        button(pose, mouseX, mouseY, row[0], buttonY, row[1], BTN_H, "Clear", true, false);
        // Clear resets the session, then fills the unset fields with fresh rolls. markRolled makes
        // the next build re-sync living and soulbound.
        addHotspot(row[0], buttonY, row[1], BTN_H, b -> {ArtificerSession.reset(); scroll = 0; flyoutIndex = -1;
            rollPotential(); rollUses(); rollJewelSize(); markRolled();});
        button(pose, mouseX, mouseY, row[2], buttonY, row[3], BTN_H, "Create", canCreate, false);
        // Create and Copy only get a hotspot when the preview is not empty.
        if (canCreate) addHotspot(row[2], buttonY, row[3], BTN_H, b -> create(false));
        button(pose, mouseX, mouseY, row[4], buttonY, row[5], BTN_H, "Copy /give", canCreate, false);
        if (canCreate) addHotspot(row[4], buttonY, row[5], BTN_H, b -> create(true));
        if (isOver(mouseX, mouseY, row[4], buttonY, row[5], BTN_H)) tooltip(List.of(
                new TextComponent("Copy /give").m_130940_(ChatFormatting.WHITE),
                new TextComponent("Puts the whole give command on your clipboard")
                        .m_130940_(ChatFormatting.GRAY),
                new TextComponent("Built on the server, so the NBT is the real thing")
                        .m_130940_(ChatFormatting.DARK_GRAY)));
    }

    // === Actions

    private void selectItem(Item item) {
        GearRecipe spec = spec();
        ResourceLocation id = item.getRegistryName();
        // Picking the item already selected keeps its entries and rolls.
        if (id == null || id.equals(spec.itemId)) return;
        spec.itemId = id;
        // The entries belong to the old item.
        spec.entries.clear();
        spec.model = null; // a model belongs to one item
        spec.uniqueKey = null; // so does a unique
        scroll = 0;
        applyRarityDefaults();
        rollPotential(); // itemLevel/rarity affect this
        rollUses(); // -1 where the item has no uses
        rollJewelSize(); // -1 where the item is no jewel
        markRolled(); // next build re-syncs living/soulbound for this item
    }

    /** Default the slot split, and for tools the material numbers, for the current item and rarity. */
    private void applyRarityDefaults() {
        GearRecipe spec = spec();
        Item item = currentItem();
        // Items that are not vault gear keep their slot settings as they are.
        if (!(item instanceof VaultGearItem gearItem)) return;
        VaultGearClassification cls = gearItem.getClassification(new ItemStack(item));
        // Charms: prefixes only, the count given by the rarity.
        if (cls == VaultGearClassification.CHARM) {
            // A charm rarity outside the charm pool falls back to COMMON before its prefix count
            // is read.
            if (!GearCatalog.charmSupports(spec.rarity)) spec.rarity = VaultGearRarity.COMMON;
            spec.prefixSlots = charmPrefixSlots(spec.rarity);
            spec.suffixSlots = 0;
            spec.tightSlots = false;
            return;
        }
        // Tools: tight slots, and the numbers the material owns.
        if (cls == VaultGearClassification.TOOL) {
            // Tools take their numbers from the material, and slots follow the list.
            spec.tightSlots = true;
            applyMaterial(currentMaterial(spec));
            return;
        }
        // Affix count for this rarity, from the classification.
        int total = cls.getModifierCount(spec.rarity);
        // No repairs where the item has none; otherwise start at three when unset.
        if (!GearCatalog.supportsRepairs(item)) {
            spec.repairSlots = 0;
            spec.usedRepairSlots = 0;
        } else if (spec.repairSlots <= 0) {
            // Repair slots start at 3 when unset. A count already set is kept.
            spec.repairSlots = 3;
        }
        if (cls.hasOnlySuffixes()) {
            spec.prefixSlots = 0;
            spec.suffixSlots = total;
            // No prefixes on this class, so no empty prefix lines.
            spec.tightSlots = true;
        } else {
            // An odd total gives the extra slot to suffixes, so 5 becomes 2 prefixes and 3
            // suffixes.
            spec.prefixSlots = total / 2;
            spec.suffixSlots = total - spec.prefixSlots;
            spec.tightSlots = false;
        }
    }

    /**
     * Roll the crafting potential for the current item, level and rarity the way a fresh drop
     * gets it; 0 where the item has none.
     */
    private void rollPotential() {
        GearRecipe spec = spec();
        Item item = currentItem();
        if (!(item instanceof VaultGearItem)
                || !GearCatalog.supportsPotential(item)) { spec.craftingPotential = 0; return; }
        // The potential is rolled on a scratch stack carrying only rarity and level, so the
        // preview is untouched.
        ItemStack scratch = new ItemStack(item);
        VaultGearData d = VaultGearData.read(scratch);
        d.setRarity(spec.rarity);
        d.setItemLevel(spec.level);
        d.write(scratch);
        VaultGearCraftingHelper.generateCraftingPotential(scratch);
        // If the roll writes no potential, the spec gets 0.
        spec.craftingPotential = VaultGearData.read(scratch)
                .getFirstValue(ModGearAttributes.MAX_CRAFTING_POTENTIAL)
                .orElse(0);
    }

    /** Roll the jewel size from jewel_size.json for the rarity; -1 where the item is no jewel. */
    private void rollJewelSize() {
        GearRecipe spec = spec();
        // -1 marks "not a jewel". A rarity with no size entry in the config gives 0.
        if (!GearCatalog.supportsJewelSize(currentItem())) {spec.jewelSize = -1; return;}
        spec.jewelSize = ModConfigs.JEWEL_SIZE.getSize(spec.rarity)
                .map(size -> size.getRandom(JavaRandom.ofNanoTime()))
                .orElse(0);
    }

    /** Roll the vault uses from vault_necklace.json; charms show 30, items without uses -1. */
    private void rollUses() {
        GearRecipe spec = spec();
        // Charms are checked first and always get 30. They are not rolled.
        if (GearCatalog.isCharm(currentItem())) { spec.uses = 30; return; }
        // -1 marks an item without uses.
        if (!(currentItem() instanceof IVaultUsesItem)) { spec.uses = -1; return; }
        spec.uses = ModConfigs.VAULT_NECKLACE.getUses(JavaRandom.ofNanoTime());
    }

    private void openPicker(VaultGearModifier.AffixType affix) {
        if (f_96541_ == null) return;
        f_96541_.m_91152_(new ModifierPickerScreen(this, affix));
    }

    /** Called by the modifier picker: adds one entry of the picked type. */
    public void addModifier(VaultGearModifier.AffixType affix, ResourceLocation identifier) {
        GearRecipe spec = spec();
        GearRecipe.Entry entry = new GearRecipe.Entry(affix, identifier);
        // Insert after the last entry of the same type, or at the end.
        int at = spec.entries.size();
        for (int i = spec.entries.size() - 1; i >= 0; i--)
            if (spec.entries.get(i).affix == affix) {at = i + 1; break;}
        // New entries stay grouped by type. A new suffix goes after the last existing suffix, or
        // at the end if there is none.
        spec.entries.add(at, entry);
        markDirty();
    }

    /** Called when another screen changed the spec. */
    public void onSpecChanged() {markDirty();}

    private void create(boolean give) {
        // Without a block position, nothing is sent to the server.
        if (ArtificerSession.blockPos() == null) return;
        ArtificerNetwork.CHANNEL.sendToServer(new CreateGearPacket(ArtificerSession.blockPos(), spec(), give));
    }

    // === Helpers

    @Nullable
    public Item currentItem() {
        ResourceLocation id = spec().itemId;
        // Returns null when no item is chosen. The registry lookup decides what an unknown id
        // gives.
        return id == null ? null : ForgeRegistries.ITEMS.getValue(id);
    }

    private ItemStack modelPreviewStack(GearRecipe spec) {
        Item item = currentItem();
        if (item == null) return ItemStack.f_41583_;
        return spec.model == null ? ModelPickerScreen.iconStack(item)
                : ModelPickerScreen.makeModelStack(item, spec.model);
    }

    private int count(VaultGearModifier.AffixType type) {
        int n = 0;
        for (GearRecipe.Entry entry : spec().entries) if (entry.affix == type) n++;
        return n;
    }

    /** Number of tiers the modifier has for the previewed item; 0 without a preview. */
    private int tierCount(ResourceLocation identifier) {
        // With no preview there are no tiers. The tier cycler then ignores clicks, because
        // tierCount gives 0.
        if (preview.m_41619_()) return 0;
        // A gear modifier's tiers come from the config that holds it, as ItemBuilder builds it.
        ModifierSource source = GearCatalog.sourceFor(preview);
        if (!source.isCharm()) source = ModifierSource.ofGear(GearCatalog.resolveConfig(preview, identifier));
        return source.allTiers(identifier).size();
    }

    /**
     * Name of one entry, from the trace when there is one. Without a trace it is the bare
     * identifier path in red.
     */
    private Component displayFor(int index, GearRecipe.Entry entry) {
        // The trace lines up with the entries by index. Past its end, or with no display, the red
        // fallback is used.
        if (index < trace.size()) {
            VaultGearModifier<?> modifier = trace.get(index);
            if (modifier != null && !preview.m_41619_()) {
                VaultGearData data = VaultGearData.read(preview);
                Component display = modifier.getDisplay(data, entry.affix, preview, false, false).orElse(null);
                if (display != null) return display;
            }
        }
        return new TextComponent(entry.identifier == null ? "?" : entry.identifier.m_135815_())
                .m_130940_(ChatFormatting.DARK_RED);
    }

    /** A toggle with a two-line tooltip that marks the preview dirty on click. */
    private void toolFlag(PoseStack pose, int mouseX, int mouseY, int x, int y, int w,
                           String label, boolean on, String help, Runnable click) {
        toggle(pose, mouseX, mouseY, x, y, w, label, on, true, () -> { click.run(); markDirty(); },
                List.of(
                        new TextComponent(label).m_130940_(ChatFormatting.WHITE),
                        new TextComponent(help).m_130940_(ChatFormatting.GRAY)));
    }

    /** The material sets level, capacity and repair slots. */
    private void applyMaterial(ToolMaterial material) {
        GearRecipe spec = spec();
        spec.toolMaterial = material.name();
        spec.level = material.getLevel();
        spec.toolCapacity = material.getCapacity();
        spec.repairSlots = material.getRepairs();
        // Used repairs are cut to the material's repair count. Level, capacity and repair slots
        // are overwritten outright.
        spec.usedRepairSlots = Math.min(spec.usedRepairSlots, material.getRepairs());
        markDirty();
    }

    private static ToolType toolTypeOf(GearRecipe spec) {
        // An unknown tool type name falls back to PICK.
        try {return ToolType.valueOf(spec.toolType);}
        catch (IllegalArgumentException e) {return ToolType.PICK;}
    }

    private static ToolMaterial currentMaterial(GearRecipe spec) {
        // An empty or unknown material name falls back to the first material.
        try {return spec.toolMaterial.isEmpty() ? ToolMaterial.values()[0] : ToolMaterial.valueOf(spec.toolMaterial);}
        catch (IllegalArgumentException e) {return ToolMaterial.values()[0];}
    }

    /** The charm's god; the first one when unset or unknown. */
    public static VaultGod currentGod(GearRecipe spec) {
        // An empty or unknown god name falls back to the first god.
        try {return spec.charmGod.isEmpty() ? VaultGod.values()[0] : VaultGod.valueOf(spec.charmGod);}
        catch (IllegalArgumentException e) {return VaultGod.values()[0];}
    }

    /** Prefix count a charm gets for its rarity. */
    private static int charmPrefixSlots(VaultGearRarity rarity) {
        return switch (rarity) {
            case COMMON    -> 1;
            case RARE      -> 2;
            case EPIC      -> 3;
            case OMEGA     -> 4;
            // Any rarity outside these four gets one prefix.
            default -> 1;
        };
    }

    /** Colour of a rarity's name in the rarity cycler. */
    private static int rarityColor(VaultGearRarity rarity) {
        // This switch expression has no default branch, so it must name every rarity constant to
        // compile.
        return switch (rarity) {
            case COMMON    -> 0xFF55FFFF;
            case RARE      -> 0xFFFFFF55;
            case EPIC      -> 0xFFFF55FF;
            case OMEGA     -> 0xFF55FF55;
            case SPECIAL   -> 0xFFF48A71;
            case UNIQUE    -> 0xFFED8B64;
            case CHAOTIC   -> 0xFF9B4DFF;
            case SCRAPPY   -> 0xFFAAAAAA;
        };
    }

    /** Hover text for a category chip: its name and what it does. */
    private static List<Component> chipTooltip(VaultGearModifier.AffixCategory category) {
        List<Component> lines = new ArrayList<>();
        lines.add(new TextComponent(category.name()).m_130940_(ChatFormatting.WHITE));
        switch (category) {
            // Only Legendary and Greater get their own text. Every other category shares the
            // default line.
            case LEGENDARY -> lines.add(new TextComponent("Tier + 2, like an identified legendary roll").m_130940_(ChatFormatting.GRAY));
            case GREATER   -> lines.add(new TextComponent("Tier + 1, like a greater craft").m_130940_(ChatFormatting.GRAY));
            case CORRUPTED -> lines.add(new TextComponent("Shown as \"Sealed\" on the tooltip").m_130940_(ChatFormatting.GRAY));
            default        -> lines.add(new TextComponent("Marks this modifier only").m_130940_(ChatFormatting.GRAY));
        }
        lines.add(new TextComponent("Only Legendary and Greater change the value, and only").m_130940_(ChatFormatting.DARK_GRAY));
        lines.add(new TextComponent("while the tier is on auto").m_130940_(ChatFormatting.DARK_GRAY));
        return lines;
    }

    // === Input

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double dy) {
        // Any wheel movement closes the flyout, even outside the list.
        if (flyoutIndex >= 0) flyoutIndex = -1; // any scroll closes the flyout
        int listTop = topPos + LIST_TOP;
        if (mouseX >= leftPos + RIGHT_X && mouseX < leftPos + RIGHT_X + RIGHT_W
                && mouseY >= listTop && mouseY < listTop + LIST_ROWS * ROW_H + 2) {
            // One notch moves one row, and wheel-up (dy > 0) scrolls toward the top. The value is
            // not clamped here; the next paint clamps it.
            scroll -= (int) Math.signum(dy);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, dy);
    }
}
