package hu.sellalix.vaultartificer.gearforge.catalog;

import iskallia.vault.config.gear.VaultGearTierConfig;
import iskallia.vault.gear.attribute.VaultGearModifier;
import iskallia.vault.gear.attribute.config.ConfigurableAttributeGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

/**
 * The allowed value range of one modifier, as configured for the item it belongs to.
 * <p>
 * The range is derived from the modifier source's tier configurations through the
 * attribute's value generator: {@link #of} uses only the modifier's rolled tier, while
 * {@link #full} takes the union across all tiers.
 */
public final class ModifierValueRange
{
    public final double min;
    public final double max;

    private ModifierValueRange( double min, double max )
    {
        this.min = min;
        this.max = max;
    }

    /**
     * Assumes min is not above max, which read guarantees by ordering the bounds.
     */
    public double clamp( double value )
    {
        return Math.max( this.min, Math.min( this.max, value ) );
    }

    /**
     * The position of a value inside the range, in [0, 1].
     */
    public double fraction( double value )
    {
        double span = this.max - this.min;
        // A zero-width range has no position inside it, so every value maps to 0 rather than
        // dividing by zero.
        if( span <= 0 )
        {
            return 0;
        }
        return Math.max( 0.0, Math.min( 1.0, (value - this.min) / span ) );
    }

    /**
     * Not clamped: a fraction outside [0, 1] gives a value outside the range.
     */
    public double fromFraction( double fraction )
    {
        return this.min + fraction * (this.max - this.min);
    }

    /**
     * One twentieth of the range, or 1 for an empty range.
     */
    public double step()
    {
        double span = this.max - this.min;
        if( span <= 0 )
        {
            return 1;
        }
        // For example, a range of 10 to 50 gives a step of 2.
        double step = span / ROLL_SLICES;
        // Guards against a positive span so small that the division underflows to zero.
        return step <= 0 ? 1 : step;
    }

    private static final double ROLL_SLICES = 20.0;

    /**
     * The allowed range for this modifier's value on {@code stack} at its rolled tier.
     * {@code null} when the item has no config for this modifier, no tier matches, or the
     * generator can't describe a numeric range.
     */
    @Nullable
    public static ModifierValueRange of( ItemStack stack, VaultGearModifier<?> modifier )
    {
        return read( stack, modifier, false );
    }

    /**
     * The widest range the modifier has on {@code stack}'s item across every configured tier.
     */
    @Nullable
    public static ModifierValueRange full( ItemStack stack, VaultGearModifier<?> modifier )
    {
        return read( stack, modifier, true );
    }

    @Nullable
    @SuppressWarnings( { "rawtypes", "unchecked" } )
    private static ModifierValueRange read( ItemStack stack, VaultGearModifier<?> modifier, boolean allTiers )
    {
        // An empty stack, a missing modifier or a modifier without an identifier has no range.
        if( stack.m_41619_() || modifier == null || modifier.getModifierIdentifier() == null )
        {
            return null;
        }
        ModifierSource source = GearCatalog.sourceFor( stack );
        // Gear sources are swapped for the config resolved for this exact modifier, since that may
        // differ from the item's default source; no resolved config means no range.
        if( !source.isCharm() && GearCatalog.resolveConfig( stack, modifier.getModifierIdentifier() ) == null )
        {
            return null;
        }
        if( !source.isCharm() )
        {
            source = ModifierSource.ofGear( GearCatalog.resolveConfig( stack, modifier.getModifierIdentifier() ) );
        }
        List<Object> configurations = new ArrayList<>();
        // Tiers without a configuration are skipped; they cannot contribute bounds.
        for( VaultGearTierConfig.ModifierTier<?> tierConfig : source.allTiers( modifier.getModifierIdentifier() ) )
        {
            Object configuration = tierConfig.getModifierConfiguration();
            if( configuration == null )
            {
                continue;
            }
            if( allTiers )
            {
                configurations.add( configuration );
            }
            else if( tierConfig.getModifierTier() == modifier.getRolledTier() )
            {
                configurations.add( configuration );
                break;
            }
        }
        // Nothing matched, for example a rolled tier that is no longer configured.
        if( configurations.isEmpty() )
        {
            return null;
        }
        ConfigurableAttributeGenerator generator = modifier.getAttribute().getGenerator();
        Object min, max;
        try
        {
            min = generator.getMinimumValue( configurations ).orElse( null );
            max = generator.getMaximumValue( configurations ).orElse( null );
        }
        catch( RuntimeException e )
        {
            // the generator can't handle these configurations, so there is no range
            return null;
        }
        // Non-numeric bounds, including absent ones, give no range.
        if( !(min instanceof Number) || !(max instanceof Number) )
        {
            return null;
        }
        // the generator's bounds may come in either order
        double lo = ((Number) min).doubleValue();
        double hi = ((Number) max).doubleValue();
        return new ModifierValueRange( Math.min( lo, hi ), Math.max( lo, hi ) );
    }

    /**
     * Sets {@code value} on a numeric modifier, converted to the type of its current value.
     * Returns false for a modifier whose value isn't one of the handled number types.
     */
    public static boolean applyValue( VaultGearModifier<?> modifier, double value )
    {
        Object current = modifier.getValue();
        Object converted;
        // The new value keeps the boxed type of the old one so the modifier's generic type still
        // holds; whole-number types round to nearest, so 2.5 becomes 3.
        if( current instanceof Integer )
        {
            converted = (int) Math.round( value );
        }
        else if( current instanceof Float )
        {
            converted = (float) value;
        }
        else if( current instanceof Double )
        {
            converted = value;
        }
        else if( current instanceof Long )
        {
            converted = Math.round( value );
        }
        else if( current instanceof Short )
        {
            // A value beyond the short range wraps around after the cast.
            converted = (short) Math.round( value );
        }
        else
        {
            return false;
        }
        ((VaultGearModifier) modifier).setValue( converted );
        return true;
    }

    public static boolean isNumeric( VaultGearModifier<?> modifier )
    {
        return modifier != null && modifier.getValue() instanceof Number;
    }
}
