/*
 * Wraps one of two modifier origins, either a gear tier config or a god whose charm config is read
 * from ModConfigs.VAULT_CHARM, behind one set of lookups for tier groups, affix groups, modifier
 * creation and tier lists. Each lookup checks the god first, so the charm path wins whenever a god
 * is set, and falls back to the gear config otherwise. A missing config turns into null or an
 * empty list rather than an exception.
 */
package hu.sellalix.vaultartificer.gearforge.catalog;

import iskallia.vault.config.gear.VaultCharmTierConfig;
import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.core.vault.influence.VaultGod;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.init.ModConfigs;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Where an item's modifiers come from: either a gear {@link VaultGearTierConfig}, or the
 * charm config for a given god.
 */
public final class ModifierSource
{
    @Nullable
    private final VaultGearTierConfig gearConfig;
    @Nullable
    private final VaultGod god;

    /**
     * Private so only the two factories build instances; each sets at most one field, and ofGear
     * with a null config leaves both null, which isEmpty reports.
     */
    private ModifierSource( @Nullable VaultGearTierConfig gearConfig, @Nullable VaultGod god )
    {
        this.gearConfig = gearConfig;
        this.god = god;
    }

    public static ModifierSource ofGear( @Nullable VaultGearTierConfig config )
    {
        return new ModifierSource( config, null );
    }

    public static ModifierSource ofCharm( VaultGod god )
    {
        return new ModifierSource( null, god );
    }

    public boolean isCharm()
    {
        return this.god != null;
    }

    @Nullable
    public VaultGod god()
    {
        return this.god;
    }

    public boolean isEmpty()
    {
        return this.gearConfig == null && this.god == null;
    }

    @Nullable
    public VaultGearTierConfig.ModifierTierGroup tierGroup( @Nullable ResourceLocation identifier )
    {
        if( this.god != null )
        {
            // The charm config is fetched again here and may be null, in which case the lookup
            // yields null.
            return charmConfig() == null ? null : charmConfig().getTierGroup( this.god, identifier );
        }
        return this.gearConfig == null ? null : this.gearConfig.getTierGroup( identifier );
    }

    @Nullable
    public VaultGearTierConfig.AttributeGroup modifierGroup( VaultGearModifier.AffixType affix )
    {
        if( this.god != null )
        {
            // The charm path answers only PREFIX and IMPLICIT, both with the same per-god group;
            // any other affix type gets null.
            boolean charmLine = affix == VaultGearModifier.AffixType.PREFIX || affix == VaultGearModifier.AffixType.IMPLICIT;
            return charmLine && charmConfig() != null ? charmConfig().getModifierGroup( this.god ) : null;
        }
        if( this.gearConfig == null )
        {
            return null;
        }
        return this.gearConfig.getModifierGroup( VaultGearTierConfig.ModifierAffixTagGroup.ofAffixType( affix ) );
    }

    @Nullable
    public VaultGearModifier<?> createModifier( VaultGearTierConfig.ModifierAffixTagGroup tagGroup, ResourceLocation identifier, int tier, Random random )
    {
        // For charms the tag group argument is ignored; an empty Optional from either config
        // becomes null.
        if( this.god != null )
        {
            return charmConfig() == null
                    ? null
                    : charmConfig().createModifier( this.god, identifier, tier, random ).orElse( null );
        }
        return this.gearConfig == null
                ? null
                : this.gearConfig.createModifier( tagGroup, identifier, tier, random ).orElse( null );
    }

    public List<VaultGearTierConfig.ModifierTier<?>> allTiers( @Nullable ResourceLocation identifier )
    {
        if( this.god != null )
        {
            // An empty list, never null, comes back when the config is missing, so callers can
            // loop over the result directly.
            return charmConfig() == null ? List.of() : charmConfig().getAllTiers( this.god, identifier );
        }
        return this.gearConfig == null ? List.of() : this.gearConfig.getAllTiers( identifier );
    }

    @Nullable
    private static VaultCharmTierConfig charmConfig()
    {
        // Read on every call rather than stored, so the field's current value is used each time.
        return ModConfigs.VAULT_CHARM;
    }
}
