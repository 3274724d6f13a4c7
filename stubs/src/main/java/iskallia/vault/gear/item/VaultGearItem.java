// Stand-in for the Vault mod's gear item interface.
package iskallia.vault.gear.item;

import iskallia.vault.gear.VaultGearClassification;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface VaultGearItem {
    VaultGearClassification getClassification(ItemStack stack);

    /** A model id from the item's model registry, drawn only from the given random; null when it has none. */
    @Nullable
    ResourceLocation getRandomModel(ItemStack stack, Random random, @Nullable Player player, @Nullable Level level);

    /** A new stack of the item on every call. */
    ItemStack defaultItem();
}
