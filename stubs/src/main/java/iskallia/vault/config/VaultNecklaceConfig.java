// Stand-in for the Vault mod's necklace config: the range of vault uses a necklace gets.
package iskallia.vault.config;

import iskallia.vault.core.random.JavaRandom;

public class VaultNecklaceConfig {
    private final int minUses;
    private final int maxUses;

    public VaultNecklaceConfig(int minUses, int maxUses) {
        this.minUses = minUses;
        this.maxUses = maxUses;
    }

    public int getUses(JavaRandom random) {
        return minUses + random.nextInt(Math.max(0, maxUses - minUses) + 1);
    }
}
