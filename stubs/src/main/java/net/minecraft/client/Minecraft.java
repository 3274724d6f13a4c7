// Stand-in for the game client: the open screen, the clipboard, the local player and the window.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.Canvas;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final int BACKGROUND = 0xFF5A7FA6;
    private static final int GROUND = 0xFF4E7A3A;

    @Nullable
    private static Minecraft instance;

    /** The open screen, or null. */
    @Nullable
    public Screen f_91080_;
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    /** The local player, set by the host. */
    @Nullable
    public LocalPlayer f_91074_;
    public final Font font = new Font();
    /** The window size in GUI units. */
    public int guiWidth = 480;
    public int guiHeight = 360;
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();

    /** The client. */
    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Opens the screen (null: none). The old screen is told it was left once the new one is current. */
    public void m_91152_(@Nullable Screen next) {
        // The game calls removed before the switch, and turns null into the title screen with no
        // world or the death screen for a dead player; here removed runs after, and null stays
        // null.
        Screen old = f_91080_;
        f_91080_ = next;
        if (old != null) {
            old.m_7861_();
        }
        if (next != null) {
            next.initScreen(this, guiWidth, guiHeight);
        }
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** Draws a frame of the window with the mouse at (mouseX, mouseY). */
    public Frame renderFrame(int mouseX, int mouseY) {
        Canvas canvas = new Canvas(guiWidth, guiHeight);
        Canvas.setCurrent(canvas);
        try {
            PoseStack pose = new PoseStack();
            canvas.fill(pose, 0, 0, guiWidth, guiHeight, BACKGROUND);
            canvas.fill(pose, 0, guiHeight * 2 / 3, guiWidth, guiHeight - guiHeight * 2 / 3, GROUND);
            if (f_91080_ != null) {
                f_91080_.m_6305_(pose, mouseX, mouseY, 0f);
            }
        } finally {
            Canvas.setCurrent(null);
        }
        return canvas.toFrame();
    }

    /** One drawn frame: the strings drawn, in drawing order, and the window painted at twice the GUI scale. */
    public record Frame(List<DrawnText> texts, BufferedImage image) {
        public void savePng(Path file) throws IOException {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            ImageIO.write(image, "png", file.toFile());
        }
    }

    /** A string drawn at (x, y) in screen GUI coordinates. */
    public record DrawnText(int x, int y, String text) {
    }
}
