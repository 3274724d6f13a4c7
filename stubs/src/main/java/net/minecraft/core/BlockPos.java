// Stand-in for the game's block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    /** One block above. */
    public BlockPos m_7494_() {
        return new BlockPos(x, y + 1, z);
    }
}
