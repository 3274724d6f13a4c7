// Stand-in for the game's block materials.
package net.minecraft.world.level.material;

public class Material {
    /** Metal. */
    public static final Material f_76279_ = new Material();

    private Material() {
    }
}
