// Stand-in for the Vault mod's gear items that carry vault uses (the necklace and the god charm).
package iskallia.vault.item.gear;

import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.VaultGearClassification;
import iskallia.vault.gear.data.VaultGearData;

public class UsesGearItem extends BasicGearItem implements IVaultUsesItem {
    public UsesGearItem(Properties properties, VaultGearClassification classification) {
        super(properties, classification);
    }

    /** A charm is named after its god. */
    @Override
    protected String baseName(VaultGearData data) {
        VaultGod god = godOf(data);
        return god == null ? super.baseName(data) : god.getDisplayName() + "'s " + super.baseName(data);
    }
}
