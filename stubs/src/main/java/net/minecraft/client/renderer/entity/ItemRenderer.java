// Stand-in for the game's item renderer: an item is a 16 px square in its own colour with its initial.
package net.minecraft.client.renderer.entity;

import java.awt.Color;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.Canvas;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    private static final int SIZE = 16;
    private static final int EDGE = 0xFF202020;
    private static final int INK = 0xFF1A1A1A;
    private static final int COUNT_INK = 0xFFFFFFFF;

    /** Draws the item's icon at (x, y) through the global model-view stack. */
    public void m_115203_(ItemStack stack, int x, int y) {
        Canvas canvas = Canvas.current();
        if (canvas == null || stack.m_41619_()) {
            return;
        }
        PoseStack pose = RenderSystem.m_157191_();
        String name = stack.m_41786_().getString();
        // A coloured square with an initial stands in for the item's model.
        canvas.fill(pose, x, y, SIZE, SIZE, colorOf(stack.m_41720_(), name));
        canvas.outline(pose, x, y, SIZE, SIZE, EDGE);
        String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        canvas.paintText(pose, initial, x + (SIZE - Canvas.CHAR_WIDTH) / 2.0, y + 4, INK);
    }

    /** Draws the stack's count in the bottom right corner when it is more than one. */
    public void m_115169_(Font font, ItemStack stack, int x, int y) {
        // No durability bar or cooldown, unlike the game.
        if (stack.m_41619_() || stack.m_41613_() <= 1) {
            return;
        }
        String count = String.valueOf(stack.m_41613_());
        font.m_92883_(RenderSystem.m_157191_(), count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, COUNT_INK);
    }

    /** A light colour of the item's own, from its registry id (or its name when it has none). */
    private static int colorOf(Item item, String name) {
        String key = item.getRegistryName() != null ? item.getRegistryName().toString() : name;
        int hash = key.hashCode() * 0x9E3779B9;
        float hue = (hash >>> 16) / 65536f;
        float saturation = 0.35f + ((hash >>> 8) & 0xFF) / 255f * 0.35f;
        return 0xFF000000 | Color.HSBtoRGB(hue, saturation, 0.85f) & 0xFFFFFF;
    }
}
