// Stand-in for the Vault mod's gear roll helper: base attributes and implicits from the item's tier config.
package iskallia.vault.gear;

import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.gear.attribute.VaultGearAttribute;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.data.VaultGearData;

import java.util.Random;
import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

public final class VaultGearModifierHelper {
    private VaultGearModifierHelper() {
    }

    /** Rolls every base-attribute group for the stack's level and writes the values (a false flag is left out). */
    @SuppressWarnings("unchecked")
    public static void generateBaseAttributes(ItemStack stack, Random random) {
        roll(stack, VaultGearTierConfig.ModifierAffixTagGroup.BASE_ATTRIBUTES, random, (data, modifier) ->
                data.createOrReplaceAttributeValue((VaultGearAttribute<Object>) modifier.getAttribute(), modifier.getValue()));
    }

    /** Rolls every implicit group for the stack's level and adds the modifiers (a false flag is left out). */
    public static void generateImplicits(ItemStack stack, Random random) {
        roll(stack, VaultGearTierConfig.ModifierAffixTagGroup.IMPLICIT, random, (data, modifier) ->
                data.addModifier(VaultGearModifier.AffixType.IMPLICIT, modifier, true));
    }

    private static void roll(ItemStack stack, VaultGearTierConfig.ModifierAffixTagGroup tagGroup, Random random,
            BiConsumer<VaultGearData, VaultGearModifier<?>> apply) {
        VaultGearTierConfig config = VaultGearTierConfig.getConfig(stack).orElse(null);
        VaultGearTierConfig.AttributeGroup groups = config == null ? null : config.getModifierGroup(tagGroup);
        if (groups == null) {
            return;
        }
        VaultGearData data = VaultGearData.read(stack);
        for (VaultGearTierConfig.ModifierTierGroup group : groups) {
            VaultGearTierConfig.ModifierTier<?> tier = group.pickTier(data.getItemLevel(), random);
            if (tier == null) {
                continue;
            }
            VaultGearModifier<?> modifier = tier.makeModifier(group, random);
            if (!Boolean.FALSE.equals(modifier.getValue())) {
                apply.accept(data, modifier);
            }
        }
        data.write(stack);
    }
}
