// Stand-in for the Vault mod's gear attribute: an id, a value type, a display name and a value generator.
package iskallia.vault.gear.attribute;

import iskallia.vault.gear.attribute.config.ConfigurableAttributeGenerator;
import iskallia.vault.gear.attribute.type.VaultGearAttributeType;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class VaultGearAttribute<T> {
    /** How a value of the attribute reads in a tooltip. */
    public enum Display {
        /** not shown */
        HIDDEN,
        /** "+12 Armor" */
        FLAT,
        /** "+5.5% Attack Speed" from 0.055 */
        PERCENT,
        /** "Soulbound" when true, nothing when false */
        FLAG,
        /** "Size: 40" */
        TEXT
    }

    private final ResourceLocation registryName;
    private final String displayName;
    private final VaultGearAttributeType<T> type;
    private final ConfigurableAttributeGenerator<T, ?> generator;
    private final Display display;

    public VaultGearAttribute(ResourceLocation registryName, String displayName, VaultGearAttributeType<T> type,
            ConfigurableAttributeGenerator<T, ?> generator, Display display) {
        this.registryName = registryName;
        this.displayName = displayName;
        this.type = type;
        this.generator = generator;
        this.display = display;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public VaultGearAttributeType<T> getType() {
        return type;
    }

    public ConfigurableAttributeGenerator<T, ?> getGenerator() {
        return generator;
    }

    public Display getDisplay() {
        return display;
    }

    /** The readable text of a value, empty when the attribute is hidden or the flag is off. */
    public Optional<String> formatValue(T value) {
        if (value == null) {
            return Optional.empty();
        }
        return switch (display) {
            case HIDDEN -> Optional.empty();
            case FLAG -> Boolean.TRUE.equals(value) ? Optional.of(displayName) : Optional.empty();
            case TEXT -> Optional.of(displayName + ": " + text(value));
            case FLAT -> Optional.of(signed(value, 1) + " " + displayName);
            case PERCENT -> Optional.of(signed(value, 100) + "% " + displayName);
        };
    }

    private static String text(Object value) {
        if (value instanceof Enum<?> e) {
            return e.name().charAt(0) + e.name().substring(1).toLowerCase(Locale.ROOT).replace('_', ' ');
        }
        return value instanceof Number n ? number(n.doubleValue()) : String.valueOf(value);
    }

    private static String signed(Object value, double scale) {
        if (!(value instanceof Number n)) {
            return String.valueOf(value);
        }
        double v = n.doubleValue() * scale;
        return (v < 0 ? "-" : "+") + number(Math.abs(v));
    }

    /** A number with at most two decimals and no trailing zeros. */
    private static String number(double v) {
        String s = String.format(Locale.ROOT, "%.2f", v);
        if (s.contains(".")) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    @Override
    public String toString() {
        return registryName.toString();
    }
}
