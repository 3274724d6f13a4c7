// Stand-in for the game's render layer: a named layer.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /** The cutout layer (textures with fully transparent pixels). */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    @Override
    public String toString() {
        return name;
    }
}
