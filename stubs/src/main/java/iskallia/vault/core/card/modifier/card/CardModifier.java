// Stand-in for the Vault mod's card modifier: what a card does, with values per tier.
package iskallia.vault.core.card.modifier.card;

import java.util.List;
import java.util.Map;

import iskallia.vault.core.card.CardProperty;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public abstract class CardModifier<C> extends CardProperty<C> {
    protected CardModifier(C config) {
        super(config);
    }

    /** The highest tier the config gives a value for. */
    public abstract int getMaxTier();

    /** A fresh, unpopulated modifier of the same config. */
    public abstract CardModifier<C> copy();

    /** The modifier's tooltip lines at a card tier. */
    public abstract void addTooltip(int tier, List<Component> tooltip);

    public abstract CompoundTag writeNbt();

    public static CardModifier<?> readNbt(CompoundTag tag) {
        return switch (tag.getString("type")) {
            case "greed" -> GreedCardModifier.read(tag);
            case "task_loot" -> TaskLootCardModifier.read(tag);
            default -> AttributeCardModifier.read(tag);
        };
    }

    /** The value at the tier, or at the highest tier below it, or at the lowest tier; null if none. */
    static <V> V atTier(Map<Integer, V> values, int tier) {
        Integer best = null;
        Integer lowest = null;
        for (Integer key : values.keySet()) {
            if (key <= tier && (best == null || key > best)) {
                best = key;
            }
            if (lowest == null || key < lowest) {
                lowest = key;
            }
        }
        Integer key = best != null ? best : lowest;
        return key == null ? null : values.get(key);
    }

    static int maxKey(Map<Integer, ?> values) {
        return values.keySet().stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    static CompoundTag writeTiers(Map<Integer, ? extends Number> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach((tier, value) -> {
            if (value instanceof Integer i) {
                tag.putInt(String.valueOf(tier), i);
            } else {
                tag.m_128350_(String.valueOf(tier), value.floatValue());
            }
        });
        return tag;
    }
}
