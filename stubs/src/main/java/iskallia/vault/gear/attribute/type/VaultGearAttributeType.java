// Stand-in for the Vault mod's attribute value types: how a value is kept in NBT.
package iskallia.vault.gear.attribute.type;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class VaultGearAttributeType<T> {
    public static final VaultGearAttributeType<Integer> INTEGER =
            new VaultGearAttributeType<>(Integer.class, v -> v, o -> o instanceof Number n ? n.intValue() : null);
    public static final VaultGearAttributeType<Float> FLOAT =
            new VaultGearAttributeType<>(Float.class, v -> v, o -> o instanceof Number n ? n.floatValue() : null);
    public static final VaultGearAttributeType<Double> DOUBLE =
            new VaultGearAttributeType<>(Double.class, v -> v, o -> o instanceof Number n ? n.doubleValue() : null);
    public static final VaultGearAttributeType<Boolean> BOOLEAN =
            new VaultGearAttributeType<>(Boolean.class, v -> (byte) (v ? 1 : 0),
                    o -> o instanceof Number n ? n.byteValue() != 0 : null);
    public static final VaultGearAttributeType<String> STRING =
            new VaultGearAttributeType<>(String.class, v -> v, o -> o instanceof String s ? s : null);
    public static final VaultGearAttributeType<ResourceLocation> IDENTIFIER =
            new VaultGearAttributeType<>(ResourceLocation.class, ResourceLocation::toString,
                    o -> o instanceof String s ? new ResourceLocation(s) : null);

    private final Class<T> valueClass;
    private final Function<T, Object> toTag;
    private final Function<Object, T> fromTag;

    public VaultGearAttributeType(Class<T> valueClass, Function<T, Object> toTag, Function<Object, T> fromTag) {
        this.valueClass = valueClass;
        this.toTag = toTag;
        this.fromTag = fromTag;
    }

    /** An enum kept as its constant's name. */
    public static <E extends Enum<E>> VaultGearAttributeType<E> ofEnum(Class<E> type) {
        return new VaultGearAttributeType<>(type, Enum::name, o -> {
            try {
                return o instanceof String s ? Enum.valueOf(type, s) : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        });
    }

    public boolean accepts(@Nullable Object value) {
        return valueClass.isInstance(value);
    }

    /** The NBT value (boxed number, byte or string) for a value. */
    public Object toTag(T value) {
        return toTag.apply(value);
    }

    /** The value back from its NBT form, or null when the tag does not hold one. */
    @Nullable
    public T fromTag(@Nullable Object tag) {
        return tag == null ? null : fromTag.apply(tag);
    }
}
