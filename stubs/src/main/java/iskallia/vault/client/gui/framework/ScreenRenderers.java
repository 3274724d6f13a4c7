// Stand-in for the Vault mod's GUI renderer access.
package iskallia.vault.client.gui.framework;

import com.mojang.blaze3d.vertex.PoseStack;

import iskallia.vault.client.gui.framework.render.FixedTexture;
import iskallia.vault.client.gui.framework.render.NineSlice;
import iskallia.vault.client.gui.framework.render.spi.IElementRenderer;

import net.minecraft.client.renderer.Canvas;

public final class ScreenRenderers {
    private static final IElementRenderer IMMEDIATE = new Immediate();

    private ScreenRenderers() {
    }

    /** The renderer that paints into the frame being drawn. */
    public static IElementRenderer getImmediate() {
        return IMMEDIATE;
    }

    /**
     * Paints each texture as a flat fill with an outline instead of the texture image, and draws
     * nothing when no Canvas is current.
     */
    private static final class Immediate implements IElementRenderer {
        @Override
        public void render(NineSlice.TextureRegion texture, PoseStack pose, int x, int y, int z, int width,
                int height) {
            paint(pose, x, y, width, height, texture.fill(), texture.border());
        }

        @Override
        public void render(FixedTexture texture, PoseStack pose, int x, int y, int z) {
            paint(pose, x, y, texture.width(), texture.height(), texture.fill(), texture.border());
        }

        @Override
        public void renderColoredQuad(PoseStack pose, int argb, int x, int y, int z, int width, int height) {
            Canvas canvas = Canvas.current();
            if (canvas != null) {
                canvas.fill(pose, x, y, width, height, argb);
            }
        }

        private static void paint(PoseStack pose, int x, int y, int width, int height, int fill, int border) {
            Canvas canvas = Canvas.current();
            if (canvas == null || width <= 0 || height <= 0) {
                return;
            }
            canvas.fill(pose, x, y, width, height, fill);
            canvas.outline(pose, x, y, width, height, border);
        }
    }
}
