// Stand-in for the game's NBT list: ordered values, printed as SNBT.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes any mix of values; the game's list refuses elements of a second type.
 */
public class ListTag extends ArrayList<Object> {
    public CompoundTag getCompound(int index) {
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(int index) {
        return get(index) instanceof String s ? s : "";
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(v -> copy.add(CompoundTag.copyValue(v)));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (Object v : this) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(CompoundTag.snbt(v));
        }
        return out.append(']').toString();
    }
}
