// Stand-in for the Vault mod's float range that rolls a value between its bounds.
package iskallia.vault.core.world.roll;

import iskallia.vault.core.random.JavaRandom;

public class FloatRoll {
    private final float min;
    private final float max;

    public FloatRoll(float min, float max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    /** A value in [min, max]. */
    public float get(JavaRandom random) {
        return Math.min(max, min + random.nextFloat() * (max - min));
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    @Override
    public String toString() {
        return min + ".." + max;
    }
}
