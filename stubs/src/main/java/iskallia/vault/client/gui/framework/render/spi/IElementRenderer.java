// Stand-in for the Vault mod's GUI element renderer.
package iskallia.vault.client.gui.framework.render.spi;

import com.mojang.blaze3d.vertex.PoseStack;

import iskallia.vault.client.gui.framework.render.FixedTexture;
import iskallia.vault.client.gui.framework.render.NineSlice;

public interface IElementRenderer {
    /** A stretchable texture over the rectangle (z is ignored: drawing order decides). */
    void render(NineSlice.TextureRegion texture, PoseStack pose, int x, int y, int z, int width, int height);

    /** A fixed-size texture at (x, y). */
    void render(FixedTexture texture, PoseStack pose, int x, int y, int z);

    /** A rectangle of one ARGB colour. */
    void renderColoredQuad(PoseStack pose, int argb, int x, int y, int z, int width, int height);
}
