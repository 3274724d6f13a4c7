// Stand-in for the Vault mod's stretchable GUI textures.
package iskallia.vault.client.gui.framework.render;

public final class NineSlice {
    private NineSlice() {
    }

    /** A stretchable texture, painted as a flat fill with a one-unit border. */
    public record TextureRegion(String name, int fill, int border) {
    }
}
