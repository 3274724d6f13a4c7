// Stand-in helper for the game's renderer: paints the current frame into an image and keeps its strings.
package net.minecraft.client.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;

public final class Canvas {
    /** Image pixels per GUI unit. */
    public static final int SCALE = 2;
    /** GUI width of a character, and the baseline below the top of a line. */
    public static final int CHAR_WIDTH = 6;
    private static final int BASELINE = 7;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    @Nullable
    private static Canvas current;

    private final BufferedImage image;
    private final Graphics2D g;
    private final List<Minecraft.DrawnText> texts = new ArrayList<>();
    private final Map<Float, java.awt.Font> fonts = new HashMap<>();

    public Canvas(int guiWidth, int guiHeight) {
        image = new BufferedImage(guiWidth * SCALE, guiHeight * SCALE, BufferedImage.TYPE_INT_RGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** The canvas of the frame being drawn, or null outside a frame (drawing then goes nowhere). */
    @Nullable
    public static Canvas current() {
        return current;
    }

    public static void setCurrent(@Nullable Canvas canvas) {
        current = canvas;
    }

    /** Colours with no alpha at all are taken as opaque, as the game's text drawing does. */
    public static int opaqueIfNoAlpha(int argb) {
        return (argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb;
    }

    /** Fills a rectangle given in the pose's local coordinates. */
    public void fill(PoseStack pose, double x, double y, double w, double h, int argb) {
        int x0 = px(pose.applyX(x));
        int x1 = px(pose.applyX(x + w));
        int y0 = px(pose.applyY(y));
        int y1 = px(pose.applyY(y + h));
        if ((argb >>> 24) == 0) {
            return;
        }
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /** A one-unit border inside the rectangle. */
    public void outline(PoseStack pose, double x, double y, double w, double h, int argb) {
        fill(pose, x, y, w, 1, argb);
        fill(pose, x, y + h - 1, w, 1, argb);
        fill(pose, x, y + 1, 1, h - 2, argb);
        fill(pose, x + w - 1, y + 1, 1, h - 2, argb);
    }

    /** Paints characters in cells of CHAR_WIDTH units, with the top of the line at y. */
    public void paintText(PoseStack pose, String text, double x, double y, int argb) {
        if (text.isEmpty()) {
            return;
        }
        double cell = CHAR_WIDTH * pose.scaleX() * SCALE;
        // The Monospaced font is about 0.6 em wide, so 5/3 of the cell width fills the cell.
        float size = (float) Math.abs(cell * 5.0 / 3.0);
        g.setFont(fonts.computeIfAbsent(size, s -> new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 1).deriveFont(s)));
        g.setColor(new Color(opaqueIfNoAlpha(argb), true));
        int baseline = px(pose.applyY(y + BASELINE));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ') {
                g.drawString(String.valueOf(c), px(pose.applyX(x + i * CHAR_WIDTH)), baseline);
            }
        }
    }

    /** Keeps a drawn string at its screen position (empty strings show nothing and are not kept). */
    public void record(PoseStack pose, String text, double x, double y) {
        if (text.isEmpty()) {
            return;
        }
        texts.add(new Minecraft.DrawnText((int) Math.round(pose.applyX(x)), (int) Math.round(pose.applyY(y)), text));
    }

    public Minecraft.Frame toFrame() {
        g.dispose();
        return new Minecraft.Frame(List.copyOf(texts), image);
    }

    private static int px(double gui) {
        return (int) Math.round(gui * SCALE);
    }
}
