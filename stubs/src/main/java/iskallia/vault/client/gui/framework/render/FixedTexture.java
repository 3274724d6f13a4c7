// Stand-in for the Vault mod's fixed-size GUI textures.
package iskallia.vault.client.gui.framework.render;

/** A texture of its own size, painted as a flat fill with a one-unit border (fill 0: border only). */
public record FixedTexture(String name, int width, int height, int fill, int border) {
}
