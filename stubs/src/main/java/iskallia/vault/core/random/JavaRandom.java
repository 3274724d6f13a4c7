// Stand-in for the Vault mod's random source over java.util.Random.
package iskallia.vault.core.random;

import java.util.Random;

public class JavaRandom extends Random {
    public JavaRandom(long seed) {
        super(seed);
    }

    public static JavaRandom ofNanoTime() {
        return new JavaRandom(System.nanoTime());
    }
}
