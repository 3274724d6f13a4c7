/*
 * Renders the card editor tab each frame from the card spec held by ArtificerSession and keeps a
 * cached preview item that is rebuilt only after an edit sets the dirty flag. renderPanel lays out
 * the left-column controls from top to bottom with a running row counter. Rows that appear only in
 * some states, such as scaler filters, condition details and task rows, therefore push every later
 * row down. Each control callback changes a spec field and sets dirty, so the next frame rebuilds
 * the preview before anything reads it. renderInfo and renderSide then draw the details box, the
 * preview and the Clear, Create and Copy /give buttons. The last two send a CreateCardPacket to
 * the server.
 */
package hu.sellalix.vaultartificer.gearforge.screen.card;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.sellalix.vaultartificer.gearforge.net.ArtificerNetwork;
import hu.sellalix.vaultartificer.gearforge.net.CreateCardPacket;
import hu.sellalix.vaultartificer.gearforge.recipe.CardRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerScreen;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;

import iskallia.vault.core.card.CardEntry;
import iskallia.vault.core.card.CardNeighborType;
import iskallia.vault.core.card.modifier.card.CardModifier;
import iskallia.vault.core.card.modifier.card.GreedCardModifier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Card editor tab: stat, colour, tier, foil, and the scaling factor, condition and task
 * of the card, with a preview of the built card on the right.
 */
@OnlyIn(Dist.CLIENT)
public class CardTabScreen extends ArtificerScreen {

    /**
     * Total panel width. The right column takes what is left after the left column, gap and
     * margins: RIGHT_X = 7 + 196 + 8 = 211, and RIGHT_W = 346 - 14 - (211 - 7) = 128.
     */
    private static final int PANEL_W = 346;
    private static final int INFO_H = 56;
    private static final int ROWS_MAX = 14;

    /**
     * Y offset of control row index, relative to topPos, using ROW2_Y and ROW_STEP inherited from
     * ArtificerScreen. For example, row(3) is ROW2_Y + 3 * ROW_STEP.
     */
    private static int row(int index) { return ROW2_Y + index * ROW_STEP; }

    private static final int PANEL_H = 314;

    /**
     * The left column holds the controls and details box. The right column, starting 8 px after
     * it, holds the preview and buttons.
     */
    private static final int LEFT_X = 7;
    private static final int LEFT_W = 196;
    private static final int RIGHT_X = LEFT_X + LEFT_W + 8;
    private static final int RIGHT_W = PANEL_W - 14 - (RIGHT_X - LEFT_X);

    /**
     * Cached item built from the spec. Only rebuild replaces it, so frames without edits reuse it
     * instead of rebuilding the card every frame.
     */
    private ItemStack preview = ItemStack.f_41583_;
    /**
     * Starts true so the first renderPanel call builds a preview before renderSide reads it.
     */
    private boolean dirty = true;

    public CardTabScreen() {
        super(new TextComponent("Cards"), PANEL_W, PANEL_H);
    }

    /**
     * Looked up on every call instead of held in a field, so the screen always works on whatever
     * spec ArtificerSession currently returns, including after Clear calls resetCard.
     */
    private CardRecipe spec() { return ArtificerSession.cardSpec(); }

    /**
     * Builds the card from the current spec and clears dirty. The only caller runs it at the start
     * of renderPanel, so all drawing in a frame sees a preview that matches the spec.
     */
    private void rebuild() {
        this.preview = spec().build();
        this.dirty = false;
    }

    @Override
    protected void renderPanel(PoseStack ps, int mouseX, int mouseY, float partial) {
        if (this.dirty) rebuild();
        CardRecipe spec = spec();
        int x0 = this.leftPos;
        int y0 = this.topPos;

        tabBar(ps, mouseX, mouseY, Tab.CARDS);
        header(ps, "Card editor", x0 + LEFT_X, y0 + TITLE_Y);

        int row = 0;
        CardEntry.Config config = spec.config();
        // Prefers the configured display name. Without a config, an empty spec shows a grey
        // prompt, and a set entryId is shown raw in dark red because it resolved to no config.
        Component lineLabel = (config != null && config.name != null) ? config.name
                : new TextComponent(spec.isEmpty() ? "click to choose a stat" : spec.entryId)
                .m_130940_(spec.isEmpty() ? ChatFormatting.DARK_GRAY : ChatFormatting.DARK_RED);
        this.f_96547_.m_92883_(ps, "Stat", x0 + LEFT_X, y0 + row(row) + 2, COLOR_LABEL);
        inset(ps, x0 + LEFT_X + 44, y0 + row(row), LEFT_W - 44, CTRL_H);
        drawComponentClipped(ps, lineLabel, x0 + LEFT_X + 48, y0 + row(row) + 2, LEFT_W - 54);
        // The whole inset box is the click area, and the tooltip below tests the same rectangle.
        // The picker opens only when f_96541_ is non-null.
        addHotspot(x0 + LEFT_X + 44, y0 + row(row), LEFT_W - 44, CTRL_H,
                b -> {
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(new CardPickerScreen(this, id -> {
                            // Choosing a stat resets tier to 1 and clears scaler, condition and
                            // task choices, with target and amount at -1 for "rolled". Those
                            // choices depend on the stat. Scaler and condition neighbour, colour
                            // and count fields are left as they were. sanitise then runs on the
                            // result.
                            spec.entryId = id;
                            spec.tier = 1;
                            spec.scalerId = "";
                            spec.conditionId = "";
                            spec.taskId = "";
                            spec.taskTarget = -1;
                            spec.taskAmount = -1;
                            spec.sanitise();
                            this.dirty = true;
                        }));
                    }
                });
        if (isOver(mouseX, mouseY, x0 + LEFT_X + 44, y0 + row(row), LEFT_W - 44, CTRL_H)) {
            tooltip(List.of(lineLabel, new TextComponent("Click to pick a different stat")
                    .m_130940_(ChatFormatting.DARK_GRAY)));
        }
        row++;

        // Colour is a cycler, so it has no empty option and always holds one of the enum
        // constants.
        CardEntry.Color color = spec.colorValue();
        cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Colour",
                color.name(), cardColor(color), true,
                delta -> {
                    CardEntry.Color[] values = CardEntry.Color.values();
                    // Adding values.length before the modulo keeps a negative delta from giving a
                    // negative index. With four colours, ordinal 0 and delta -1 give (0 - 1 + 4) %
                    // 4 = 3, the last constant.
                    int at = (color.ordinal() + delta + values.length) % values.length;
                    spec.color = values[at].name();
                    this.dirty = true;
                });
        if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, CTRL_H)) {
            tooltip(List.of(new TextComponent("Card colour").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("Always exactly one - a booster pack rolls it per card")
                            .m_130940_(ChatFormatting.GRAY)));
        }
        row++;

        // Read once for the label. The callback calls maxTier() again so the clamp uses the value
        // current at click time.
        int maxTier = spec.maxTier();
        spinner(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Tier",
                spec.tier + " / " + maxTier, !spec.isEmpty(),
                delta -> {
                    // Clamps to 1..maxTier. If maxTier were below 1, Math.min would give that
                    // value and Math.max would lift it back to 1, so tier never drops under 1.
                    spec.tier = Math.max(1, Math.min(spec.maxTier(), spec.tier + delta));
                    this.dirty = true;
                });
        if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W - 26, CTRL_H)) {
            tooltip(List.of(new TextComponent("Card tier").m_130940_(ChatFormatting.WHITE),
                    new TextComponent("Capped at this stat's own max tier")
                            .m_130940_(ChatFormatting.GRAY),
                    new TextComponent("Tier 0 has no configured value and cannot be built")
                            .m_130940_(ChatFormatting.DARK_GRAY)));
        }
        row++;

        // Disabled while no stat is chosen. The label text changes with the state as well as the
        // toggle look.
        toggle(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W,
                spec.foil ? "Foil card" : "Not foil", spec.foil, !spec.isEmpty(),
                () -> { spec.foil = !spec.foil; this.dirty = true; },
                List.of(new TextComponent("Foil").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("the_vault has no foil flag - it is the \"Foil\" group")
                                .m_130940_(ChatFormatting.GRAY),
                        new TextComponent("Foil cards glint, and deck modifiers can single them out")
                                .m_130940_(ChatFormatting.DARK_GRAY)));
        row++;

        List<String> scalers = spec.availableScalers();
        // Three cases follow: the stat's config fixes the scaler, the stat offers none, or the
        // user cycles through the offered list. Only the third case has an interactive control.
        boolean fromConfig = spec.hasConfiguredScaler();
        if (fromConfig) {
            this.f_96547_.m_92883_(ps, "Scaling", x0 + LEFT_X, y0 + row(row) + 2, COLOR_LABEL);
            this.f_96547_.m_92883_(ps, "from the stat itself", x0 + LEFT_X + 44, y0 + row(row) + 2, COLOR_LABEL_DIM);
        } else if (scalers.isEmpty()) {
            this.f_96547_.m_92883_(ps, "Scaling", x0 + LEFT_X, y0 + row(row) + 2, COLOR_LABEL_DIM);
            this.f_96547_.m_92883_(ps, "this stat does not scale", x0 + LEFT_X + 44, y0 + row(row) + 2, COLOR_LABEL_DIM);
        } else {
            String label = spec.scalerId.isEmpty() ? "none" : spec.scalerId;
            cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Scaling", label, COLOR_INSET_TEXT, true,
                    delta -> {
                        // The list is rebuilt with "" first, meaning no scaler. indexOf returns -1
                        // for a value not in the list, which Math.max maps to the "none" slot.
                        // With scalers [a, b], current b at index 2 and delta +1: (2 + 1 + 3) % 3
                        // = 0, giving "".
                        List<String> options = new ArrayList<>();
                        options.add("");
                        options.addAll(scalers);
                        int at = Math.max(0, options.indexOf(spec.scalerId));
                        at = (at + delta + options.size()) % options.size();
                        spec.scalerId = options.get(at);
                        this.dirty = true;
                    });
            if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, CTRL_H)) {
                tooltip(List.of(new TextComponent("Scaling factor").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("The \"For Each Green, Column Card\" line")
                                .m_130940_(ChatFormatting.GRAY),
                        new TextComponent(scalers.size() + " to choose from, or none")
                                .m_130940_(ChatFormatting.DARK_GRAY)));
            }
        }
        // The scaling line always uses exactly one row, whichever of the three cases was drawn.
        row++;
        // The neighbour and colour filters appear only once a scaler id is set. They share one
        // block, with the colour cycler 16 px below the row start. row += 2 then reserves two row
        // steps for them.
        if (!spec.scalerId.isEmpty()) {
            List<String> neighbours = new ArrayList<>();
            neighbours.add("");
            // "" comes first and is shown as "any position". The rest are the CardNeighborType
            // names in enum order.
            for (CardNeighborType type : CardNeighborType.values()) neighbours.add(type.name());
            cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Counts",
                    spec.scalerNeighbor.isEmpty() ? "any position" : spec.scalerNeighbor, COLOR_INSET_TEXT, true,
                    delta -> {
                        // Same wrap as the scaler cycler. A stored value that is not in the list
                        // is treated as the "" slot.
                        int at = Math.max(0, neighbours.indexOf(spec.scalerNeighbor));
                        at = (at + delta + neighbours.size()) % neighbours.size();
                        spec.scalerNeighbor = neighbours.get(at);
                        this.dirty = true;
                    });
            if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, CTRL_H)) {
                tooltip(List.of(new TextComponent("Which cards it counts").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("Row, Column, Adjacent, Diagonal and the rest")
                                .m_130940_(ChatFormatting.GRAY)));
            }
            List<String> colours = new ArrayList<>();
            colours.add("");
            // "" comes first, shown as "any colour", which counts every colour.
            for (CardEntry.Color value : CardEntry.Color.values()) colours.add(value.name());
            cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row) + 16, LEFT_W, "Of colour",
                    spec.scalerColor.isEmpty() ? "any colour" : spec.scalerColor, COLOR_INSET_TEXT, true,
                    delta -> {
                        int at = Math.max(0, colours.indexOf(spec.scalerColor));
                        at = (at + delta + colours.size()) % colours.size();
                        spec.scalerColor = colours.get(at);
                        this.dirty = true;
                    });
            if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row) + 16, LEFT_W, CTRL_H)) {
                tooltip(List.of(new TextComponent("Colour it counts").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("Leave on any to count every colour")
                                .m_130940_(ChatFormatting.GRAY)));
            }
            row += 2;
        }

        // Unlike the scaling block, each condition branch advances row itself, because the cycler
        // branch can add up to three more rows.
        List<String> conditions = spec.availableConditions();
        boolean conditionFromConfig = spec.hasConfiguredCondition();
        if (conditionFromConfig) {
            this.f_96547_.m_92883_(ps, "Condition", x0 + LEFT_X, y0 + row(row) + 2, COLOR_LABEL);
            this.f_96547_.m_92883_(ps, "from the stat itself", x0 + LEFT_X + 60, y0 + row(row) + 2, COLOR_LABEL_DIM);
            row++;
        } else if (conditions.isEmpty()) {
            this.f_96547_.m_92883_(ps, "Condition", x0 + LEFT_X, y0 + row(row) + 2, COLOR_LABEL_DIM);
            this.f_96547_.m_92883_(ps, "this stat has none", x0 + LEFT_X + 60, y0 + row(row) + 2, COLOR_LABEL_DIM);
            row++;
        } else {
            String condLabel = spec.conditionId.isEmpty() ? "none" : spec.conditionId;
            cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Condition", condLabel, COLOR_INSET_TEXT, true,
                    delta -> {
                        List<String> options = new ArrayList<>();
                        options.add("");
                        options.addAll(conditions);
                        int at = Math.max(0, options.indexOf(spec.conditionId));
                        at = (at + delta + options.size()) % options.size();
                        spec.conditionId = options.get(at);
                        this.dirty = true;
                    });
            row++;
            // Count, neighbour and colour rows appear only after a condition is chosen. Each takes
            // a full row, unlike the 16 px spacing in the scaler block.
            if (!spec.conditionId.isEmpty()) {
                spinner(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "How many",
                        spec.conditionCount < 0 ? "rolled" : String.valueOf(spec.conditionCount), true,
                        delta -> {
                            // -1 means keep the rolled count, and any negative value is shown as
                            // "rolled". Stepping down from 0 gives -1 ("rolled"), and stepping up
                            // from -1 gives 0. The upper bound is 64.
                            spec.conditionCount = Math.max(-1, Math.min(64, spec.conditionCount + delta));
                            this.dirty = true;
                        });
                if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W - 26, CTRL_H)) {
                    tooltip(List.of(new TextComponent("How many it needs").m_130940_(ChatFormatting.WHITE),
                            new TextComponent("\"rolled\" leaves the number the condition rolled")
                                    .m_130940_(ChatFormatting.GRAY)));
                }
                row++;
                List<String> condNeighbours = new ArrayList<>();
                condNeighbours.add("");
                for (CardNeighborType type : CardNeighborType.values()) condNeighbours.add(type.name());
                cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Counts",
                        spec.conditionNeighbor.isEmpty() ? "any position" : spec.conditionNeighbor, COLOR_INSET_TEXT, true,
                        delta -> {
                            // Same "" first list and wrap rule as the scaler neighbour cycler,
                            // stored in conditionNeighbor.
                            int at = Math.max(0, condNeighbours.indexOf(spec.conditionNeighbor));
                            at = (at + delta + condNeighbours.size()) % condNeighbours.size();
                            spec.conditionNeighbor = condNeighbours.get(at);
                            this.dirty = true;
                        });
                row++;
                List<String> condColours = new ArrayList<>();
                condColours.add("");
                for (CardEntry.Color value : CardEntry.Color.values()) condColours.add(value.name());
                cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Of colour",
                        spec.conditionColor.isEmpty() ? "any colour" : spec.conditionColor, COLOR_INSET_TEXT, true,
                        delta -> {
                            // An unknown stored colour falls back to index 0, the "any colour"
                            // entry.
                            int at = Math.max(0, condColours.indexOf(spec.conditionColor));
                            at = (at + delta + condColours.size()) % condColours.size();
                            spec.conditionColor = condColours.get(at);
                            this.dirty = true;
                        });
                row++;
            }
        }

        // The three task rows are drawn only when the stat offers tasks. Otherwise they take no
        // space. Here an empty taskId reads "rolled" rather than "none".
        List<String> tasks = spec.availableTasks();
        if (!tasks.isEmpty()) {
            String taskLabel = spec.taskId.isEmpty() ? "rolled" : spec.taskId;
            cycler(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Task", taskLabel, COLOR_INSET_TEXT, true,
                    delta -> {
                        List<String> options = new ArrayList<>();
                        options.add("");
                        options.addAll(tasks);
                        int at = Math.max(0, options.indexOf(spec.taskId));
                        at = (at + delta + options.size()) % options.size();
                        spec.taskId = options.get(at);
                        this.dirty = true;
                    });
            if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, CTRL_H)) {
                tooltip(List.of(new TextComponent("What the card counts").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("\"rolled\" leaves whatever the card picked")
                                .m_130940_(ChatFormatting.GRAY),
                        new TextComponent("Changing it needs a server; on a remote client the")
                                .m_130940_(ChatFormatting.DARK_GRAY),
                        new TextComponent("preview keeps the rolled task, the built card does not")
                                .m_130940_(ChatFormatting.DARK_GRAY)));
            }
            row++;
            spinner(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Per",
                    spec.taskTarget < 0 ? "rolled" : String.valueOf(spec.taskTarget), true,
                    delta -> {
                        // -1 keeps the rolled target. Values are clamped to -1..100000, so
                        // repeated clicks cannot overflow.
                        spec.taskTarget = Math.max(-1, Math.min(100_000, spec.taskTarget + delta));
                        this.dirty = true;
                    });
            if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W - 26, CTRL_H)) {
                tooltip(List.of(new TextComponent("How far it counts").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("The \"per 11 Gilded Chests\" number")
                                .m_130940_(ChatFormatting.GRAY)));
            }
            row++;
            spinner(ps, mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W, "Pays out",
                    spec.taskAmount < 0 ? "rolled" : String.valueOf(spec.taskAmount), true,
                    delta -> {
                        // Same -1..100000 clamp and "rolled" meaning as the Per spinner, stored in
                        // taskAmount.
                        spec.taskAmount = Math.max(-1, Math.min(100_000, spec.taskAmount + delta));
                        this.dirty = true;
                    });
            if (isOver(mouseX, mouseY, x0 + LEFT_X, y0 + row(row), LEFT_W - 26, CTRL_H)) {
                tooltip(List.of(new TextComponent("What it pays out").m_130940_(ChatFormatting.WHITE),
                        new TextComponent("The \"+2 Juicy Grapes\" number")
                                .m_130940_(ChatFormatting.GRAY)));
            }
            row++;
        }

        // The details box goes 4 px below the last row used, so its position depends on how many
        // optional rows were drawn above.
        renderInfo(ps, spec, config, x0 + LEFT_X, y0 + row(row) + 4, LEFT_W);

        renderSide(ps, mouseX, mouseY, spec, x0, y0);
    }

    /**
     * Maps each card colour to an opaque ARGB value for the cycler text. The switch expression has
     * no default, so it must name every constant.
     */
    private static int cardColor(CardEntry.Color color) {
        return switch (color) {
            case GREEN -> 0xFF55FF55;
            case BLUE -> 0xFF55FFFF;
            case RED -> 0xFFFF5555;
            case YELLOW -> 0xFFFFFF55;
        };
    }

    /**
     * Without a config it shows only a prompt and returns before reading config fields. The values
     * shown combine the config with the user's choices.
     */
    private void renderInfo(PoseStack ps, CardRecipe spec, CardEntry.Config config, int x, int y, int w) {
        inset(ps, x, y, w, INFO_H);
        if (config == null) {
            this.f_96547_.m_92883_(ps, "Pick a stat to see its details.", x + 5, y + 6, COLOR_INSET_DIM);
            return;
        }
        int line = y + 5;
        CardModifier<?> modifier = spec.modifier();
        // Greed cards get an extra first line, which moves every later line down 10 px.
        if (modifier instanceof GreedCardModifier) {
            this.f_96547_.m_92883_(ps, "Greed card", x + 5, line, 0xFFDAA520);
            line += 10;
        }
        this.f_96547_.m_92883_(ps, "Max tier: " + spec.maxTier(), x + 5, line, COLOR_INSET_TEXT);
        line += 10;
        // Counts as scaled if the stat's config has a scaler or the user picked one. conditioned
        // below uses the same rule.
        boolean scaled = config.scaler != null || !spec.scalerId.isEmpty();
        this.f_96547_.m_92883_(ps, scaled ? "Scaling: yes" : "Scaling: none", x + 5, line, scaled ? COLOR_INSET_TEXT : COLOR_INSET_DIM);
        line += 10;
        boolean conditioned = config.condition != null || !spec.conditionId.isEmpty();
        this.f_96547_.m_92883_(ps, conditioned ? "Condition: yes" : "Condition: none", x + 5, line, conditioned ? COLOR_INSET_TEXT : COLOR_INSET_DIM);
        line += 10;
        // A null or empty group list shows "none". A long joined list is clipped to the box width
        // minus the 5 px margins.
        String groups = (config.groups == null || config.groups.isEmpty()) ? "none"
                : String.join(", ", config.groups);
        this.f_96547_.m_92883_(ps, clip("Groups: " + groups, w - 10), x + 5, line, COLOR_INSET_DIM);
    }

    private void renderSide(PoseStack ps, int mouseX, int mouseY, CardRecipe spec, int x0, int y0) {
        int x = x0 + RIGHT_X;
        int resultY = y0 + ROW2_Y;
        // The preview inset runs from the first control row down to 4 px above the button row at
        // contentBottom() - BTN_H.
        int resultH = contentBottom() - BTN_H - 4 - resultY;
        inset(ps, x, resultY, RIGHT_W, resultH);

        if (!this.preview.m_41619_()) {
            // The 72 px block is the 48 px item, name text 4 px below it and the hint at +64,
            // centred vertically. For example, a 200 px inset puts top at resultY + 64.
            int blockH = 72;
            int top = resultY + (resultH - blockH) / 2;
            // The 48 px wide item is centred with RIGHT_W / 2 - 24. The hover test below uses the
            // same 48 by 48 square.
            drawLargeItem(ps, this.preview, x + RIGHT_W / 2 - 24, top, 3.0f);
            String name = clip(this.preview.m_41786_().getString(), RIGHT_W - 10);
            // Text is centred by halving the leftover width as a float. The name is clipped first
            // so its measured width fits the inset.
            this.f_96547_.m_92883_(ps, name, x + (RIGHT_W - this.f_96547_.m_92895_(name)) / 2f, top + 48 + 4, COLOR_INSET_TEXT);
            String hint = clip("hover for the tooltip", RIGHT_W - 10);
            this.f_96547_.m_92883_(ps, hint, x + (RIGHT_W - this.f_96547_.m_92895_(hint)) / 2f, top + 48 + 8 + 8, COLOR_INSET_DIM);
            if (isOver(mouseX, mouseY, x + RIGHT_W / 2 - 24, top, 48, 48)) {
                itemTooltip(this.preview);
            }
        } else {
            this.f_96547_.m_92883_(ps, "Pick a stat first", x + 4 + 2, resultY + (resultH - 8) / 2, COLOR_WARN_INSET);
        }

        int buttonY = contentBottom() - BTN_H;
        // buttonRow gives an x and width pair per button: indices 0-1 Clear, 2-3 Create, 4-5 Copy
        // /give.
        int[] row = buttonRow(x, RIGHT_W, 3);
        // Uses the same preview test as the block above, so the Create and Copy /give buttons are
        // active only when a preview was drawn.
        boolean ready = !this.preview.m_41619_();
        button(ps, mouseX, mouseY, row[0], buttonY, row[1], BTN_H, "Clear", true, false);
        // Clear is always active. It resets the session card and marks dirty so the next frame
        // rebuilds the preview.
        addHotspot(row[0], buttonY, row[1], BTN_H, b -> { ArtificerSession.resetCard(); this.dirty = true; });
        button(ps, mouseX, mouseY, row[2], buttonY, row[3], BTN_H, "Create", ready, false);
        // Click areas for Create and Copy /give are added only when ready. When not ready, the
        // buttons are drawn disabled and have no handler.
        if (ready) {
            addHotspot(row[2], buttonY, row[3], BTN_H, b -> send(spec, false));
            button(ps, mouseX, mouseY, row[4], buttonY, row[5], BTN_H, "Copy /give", true, false);
            addHotspot(row[4], buttonY, row[5], BTN_H, b -> send(spec, true));
        } else {
            button(ps, mouseX, mouseY, row[4], buttonY, row[5], BTN_H, "Copy /give", false, false);
        }
    }

    /**
     * Does nothing when the session has no block position. Otherwise it sends the whole spec to
     * the server, with asCommand false for Create and true for Copy /give.
     */
    private void send(CardRecipe spec, boolean asCommand) {
        if (ArtificerSession.blockPos() == null) return;
        ArtificerNetwork.CHANNEL.sendToServer(
                new CreateCardPacket(ArtificerSession.blockPos(), spec, asCommand));
    }
}
