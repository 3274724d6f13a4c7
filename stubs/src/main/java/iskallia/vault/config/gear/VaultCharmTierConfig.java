// Stand-in for the Vault mod's god-charm tier config: the modifier tier groups of each god.
package iskallia.vault.config.gear;

import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.attribute.VaultGearModifier;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class VaultCharmTierConfig {
    private final Map<VaultGod, VaultGearTierConfig.AttributeGroup> modifiers = new EnumMap<>(VaultGod.class);

    public VaultCharmTierConfig put(VaultGod god, VaultGearTierConfig.AttributeGroup group) {
        modifiers.put(god, group);
        return this;
    }

    @Nullable
    public VaultGearTierConfig.AttributeGroup getModifierGroup(VaultGod god) {
        return god == null ? null : modifiers.get(god);
    }

    @Nullable
    public VaultGearTierConfig.ModifierTierGroup getTierGroup(VaultGod god, @Nullable ResourceLocation identifier) {
        VaultGearTierConfig.AttributeGroup group = getModifierGroup(god);
        return group == null ? null : group.find(identifier);
    }

    public Optional<VaultGearModifier<?>> createModifier(VaultGod god, ResourceLocation identifier, int tier,
            Random random) {
        VaultGearTierConfig.ModifierTierGroup group = getTierGroup(god, identifier);
        return group == null ? Optional.empty() : group.createModifier(tier, random);
    }

    public List<VaultGearTierConfig.ModifierTier<?>> getAllTiers(VaultGod god, @Nullable ResourceLocation identifier) {
        VaultGearTierConfig.ModifierTierGroup group = getTierGroup(god, identifier);
        return group == null ? List.of() : group.getTiers();
    }
}
