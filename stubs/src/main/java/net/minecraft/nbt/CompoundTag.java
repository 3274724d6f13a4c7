// Stand-in for the game's NBT compound: typed values by key, printed as SNBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    /**
     * Keeps insertion order, unlike the game's compound, which is backed by a hash map.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128456_() {
        return values.isEmpty();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public void remove(String key) {
        values.remove(key);
    }

    /**
     * Takes any value and returns nothing; the game's put takes a Tag and returns the replaced
     * one.
     */
    public void m_128365_(String key, Object tag) {
        values.put(key, tag);
    }

    /** The live child compound, or an empty detached one when the key holds none. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag getList(String key) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** The raw value under the key (a boxed number, String, CompoundTag or ListTag), or null. */
    public Object get(String key) {
        return values.get(key);
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, copyValue(v)));
        return copy;
    }

    static Object copyValue(Object value) {
        if (value instanceof CompoundTag tag) {
            return tag.copy();
        }
        return value instanceof ListTag list ? list.copy() : value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((k, v) -> {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(k.matches("[A-Za-z0-9._+-]+") ? k : quote(k)).append(':').append(snbt(v));
        });
        return out.append('}').toString();
    }

    static String snbt(Object v) {
        if (v instanceof Byte b) {
            return b + "b";
        }
        if (v instanceof Short s) {
            return s + "s";
        }
        if (v instanceof Long l) {
            return l + "L";
        }
        if (v instanceof Float f) {
            return f + "f";
        }
        if (v instanceof Double d) {
            return d + "d";
        }
        if (v instanceof String s) {
            return quote(s);
        }
        return String.valueOf(v);
    }

    /**
     * Always uses double quotes; the game's quoting switches to single quotes when the first quote
     * mark in the text is a double quote.
     */
    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
