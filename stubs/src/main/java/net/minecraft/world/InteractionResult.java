// Stand-in for the game's interaction outcomes.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * The game has more outcomes, such as FAIL; only these two exist here.
     */
    SUCCESS, PASS
}
