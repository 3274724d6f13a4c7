// Stand-in for the Vault mod's crafting helper: a fresh piece's crafting potential from its rarity and level.
package iskallia.vault.gear.crafting;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.gear.VaultGearRarity;
import iskallia.vault.gear.data.VaultGearData;
import iskallia.vault.init.ModGearAttributes;

import java.util.Random;

import net.minecraft.world.item.ItemStack;

public final class VaultGearCraftingHelper {
    private VaultGearCraftingHelper() {
    }

    /** Rolls the potential (a new roll on each call) and writes it as current and maximum potential. */
    public static void generateCraftingPotential(ItemStack stack) {
        VaultGearData data = VaultGearData.read(stack);
        int potential = rollPotential(data.getRarity(), data.getItemLevel(), JavaRandom.ofNanoTime());
        data.createOrReplaceAttributeValue(ModGearAttributes.CRAFTING_POTENTIAL, potential);
        data.createOrReplaceAttributeValue(ModGearAttributes.MAX_CRAFTING_POTENTIAL, potential);
        data.write(stack);
    }

    /** A rarity's base range, plus one point for every four levels. */
    public static int rollPotential(VaultGearRarity rarity, int level, Random random) {
        int min;
        int max;
        switch (rarity) {
            case COMMON -> { min = 20; max = 30; }
            case RARE -> { min = 30; max = 40; }
            case EPIC -> { min = 40; max = 55; }
            case OMEGA -> { min = 55; max = 70; }
            case UNIQUE, SPECIAL -> { min = 45; max = 60; }
            case CHAOTIC -> { min = 10; max = 80; }
            default -> { min = 5; max = 15; }
        }
        return min + random.nextInt(max - min + 1) + Math.max(0, level) / 4;
    }
}
