// Stand-in for the game's GUI screen: input handlers, background dim and tooltips.
package net.minecraft.client.gui.screens;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.Canvas;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Screen {
    private static final int KEY_ESCAPE = 256;
    private static final int DIM = 0xC0101010;
    private static final int TOOLTIP_BACKGROUND = 0xF0100010;
    private static final int TOOLTIP_BORDER = 0xFF5000B0;
    private static final int TOOLTIP_TEXT = 0xFFFFFFFF;

    /** The client; set when the screen is opened. */
    @Nullable
    protected Minecraft f_96541_;
    protected Font f_96547_;
    /** Width and height of the window in GUI units. */
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
    }

    /** Called by the client when the screen opens (or the window resizes). */
    public void initScreen(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    /** Init: lays out the screen; the fields above are set by then. */
    protected void m_7856_() {
    }

    /** Removed: the screen is left (the client already holds the next screen). */
    public void m_7861_() {
    }

    /** Whether the game pauses while this screen is open. */
    public boolean m_7043_() {
        return true;
    }

    /** Render: a plain screen has no widgets of its own. */
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
    }

    /** Mouse clicked. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse dragged. */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** Mouse released. */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse wheel. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** Character typed. */
    public boolean m_5534_(char c, int modifiers) {
        return false;
    }

    /** Key pressed: escape closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The game also asks shouldCloseOnEsc first and moves focus on tab; here escape always
        // closes.
        if (keyCode == KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** Close: no screen is open afterwards. */
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    /** Background: dims the whole window. */
    public void m_7333_(PoseStack pose) {
        Canvas canvas = Canvas.current();
        if (canvas != null) {
            // A flat dim; the game draws a gradient over a world and a dirt texture without one.
            canvas.fill(pose, 0, 0, f_96543_, f_96544_, DIM);
        }
    }

    /** Draws the stack's tooltip near (x, y). */
    public void m_6057_(PoseStack pose, ItemStack stack, int x, int y) {
        m_96597_(pose, stack.getTooltipLines(), x, y);
    }

    /** Draws the lines as a tooltip box near (x, y), kept inside the window. */
    public void m_96597_(PoseStack pose, List<Component> lines, int x, int y) {
        if (lines.isEmpty() || f_96547_ == null) {
            return;
        }
        int width = 0;
        for (Component line : lines) {
            width = Math.max(width, f_96547_.m_92895_(line.getString()));
        }
        // 10 units a line, and 2 more below the first one (the title).
        int height = lines.size() == 1 ? 8 : 8 + 2 + (lines.size() - 1) * 10;
        int left = x + 12;
        int top = y - 12;
        if (left + width + 4 > f_96543_) {
            left = Math.max(4, x - 16 - width);
        }
        if (top + height + 4 > f_96544_) {
            top = f_96544_ - height - 4;
        }
        top = Math.max(4, top);
        Canvas canvas = Canvas.current();
        if (canvas != null) {
            canvas.fill(pose, left - 3, top - 3, width + 6, height + 6, TOOLTIP_BACKGROUND);
            canvas.outline(pose, left - 3, top - 3, width + 6, height + 6, TOOLTIP_BORDER);
        }
        int lineY = top;
        for (int i = 0; i < lines.size(); i++) {
            f_96547_.m_92889_(pose, lines.get(i), left, lineY, TOOLTIP_TEXT);
            lineY += i == 0 ? 12 : 10;
        }
    }
}
