// Stand-in for the Vault mod's jewel size config: a size range per rarity.
package iskallia.vault.config;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.gear.VaultGearRarity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

public class JewelSizeConfig {
    private final Map<VaultGearRarity, Size> sizes = new EnumMap<>(VaultGearRarity.class);

    public JewelSizeConfig put(VaultGearRarity rarity, int min, int max) {
        sizes.put(rarity, new Size(min, max));
        return this;
    }

    /** The rarity's size range, empty when the config has no entry for it. */
    public Optional<Size> getSize(VaultGearRarity rarity) {
        return Optional.ofNullable(sizes.get(rarity));
    }

    public record Size(int min, int max) {
        public int getRandom(JavaRandom random) {
            return min + random.nextInt(Math.max(0, max - min) + 1);
        }
    }
}
