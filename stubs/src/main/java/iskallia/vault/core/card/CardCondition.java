// Stand-in for the Vault mod's card condition: the card works only when enough matching cards are around.
package iskallia.vault.core.card;

import hu.sellalix.vaultartificer.mixin.vault.CardCondition_FiltersAccessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import iskallia.vault.core.random.JavaRandom;
import net.minecraft.nbt.CompoundTag;

public class CardCondition extends CardProperty<CardCondition.Config> implements CardCondition_FiltersAccessor {
    /** Tier to the filters in force at that tier; null until populated. */
    protected Map<Integer, List<Filter>> filters;
    private final Random random;

    public CardCondition(Config config, @Nullable Random random) {
        super(config);
        this.random = random == null ? JavaRandom.ofNanoTime() : random;
    }

    /**
     * Fills the table from the config. A config filter with both bounds gives the range the
     * required count is rolled from; the populated filter then needs at least that many.
     */
    @Override
    public void onPopulate() {
        filters = new LinkedHashMap<>();
        config.tiers.forEach((tier, list) -> {
            List<Filter> rolled = new ArrayList<>();
            for (Filter filter : list) {
                if (filter.minCount != null && filter.maxCount != null) {
                    int low = Math.min(filter.minCount, filter.maxCount);
                    int count = low + random.nextInt(Math.abs(filter.maxCount - filter.minCount) + 1);
                    rolled.add(new Filter(filter.neighbors, filter.groups, filter.colors, filter.tiers, count, null));
                } else {
                    rolled.add(filter);
                }
            }
            filters.put(tier, rolled);
        });
        super.onPopulate();
    }

    @Override
    public Map<Integer, List<Filter>> artificer$getFilters() {
        return filters;
    }

    public String getId() {
        return config.id;
    }

    /** A fresh, unpopulated condition of the same config. */
    public CardCondition copy(@Nullable Random random) {
        return new CardCondition(config, random);
    }

    /** "needs at least 2 BLUE cards adjacent to it" for the filters at a card tier. */
    public String describe(int tier) {
        List<Filter> list = CardScaler.forTier(filters, tier);
        if (list.isEmpty()) {
            return "always";
        }
        return "needs " + list.stream().map(Filter::describe).collect(Collectors.joining(" and "));
    }

    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", config.id);
        tag.m_128365_("filters", CardScaler.writeTable(filters));
        return tag;
    }

    /** A populated condition as written by writeNbt. */
    public static CardCondition readNbt(CompoundTag tag) {
        CardCondition condition = new CardCondition(new Config(tag.getString("id"), new LinkedHashMap<>()), null);
        condition.filters = CardScaler.readTable(tag.m_128469_("filters"), Filter::readNbt);
        condition.setPopulated(true);
        return condition;
    }

    /** A condition definition: its id and the filters per tier that populating rolls from. */
    public static class Config {
        public final String id;
        public final Map<Integer, List<Filter>> tiers;

        public Config(String id, Map<Integer, List<Filter>> tiers) {
            this.id = id;
            this.tiers = tiers;
        }
    }

    /** A scaler filter plus the bounds of how many matching cards are required (null: no bound). */
    public static class Filter extends CardScaler.Filter {
        @Nullable
        public final Integer minCount;
        @Nullable
        public final Integer maxCount;

        public Filter(@Nullable Set<CardNeighborType> neighbors, @Nullable Set<String> groups,
                      @Nullable Set<CardEntry.Color> colors, @Nullable Set<Integer> tiers,
                      @Nullable Integer minCount, @Nullable Integer maxCount) {
            super(neighbors, groups, colors, tiers);
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        /** "exactly 3 BLUE cards in its row". */
        public String describe() {
            String count;
            if (minCount == null && maxCount == null) {
                count = "any number of";
            } else if (maxCount == null) {
                count = "at least " + minCount;
            } else if (minCount == null) {
                count = "at most " + maxCount;
            } else if (minCount.equals(maxCount)) {
                count = "exactly " + minCount;
            } else {
                count = minCount + " to " + maxCount;
            }
            boolean one = Integer.valueOf(1).equals(maxCount) || (maxCount == null && Integer.valueOf(1).equals(minCount));
            return count + " " + describeCards(!one);
        }

        @Override
        public CompoundTag writeNbt() {
            CompoundTag tag = super.writeNbt();
            if (minCount != null) {
                tag.putInt("min", minCount);
            }
            if (maxCount != null) {
                tag.putInt("max", maxCount);
            }
            return tag;
        }

        public static Filter readNbt(CompoundTag tag) {
            CardScaler.Filter base = CardScaler.Filter.readNbt(tag);
            return new Filter(base.neighbors, base.groups, base.colors, base.tiers,
                    tag.m_128441_("min") ? tag.getInt("min") : null, tag.m_128441_("max") ? tag.getInt("max") : null);
        }
    }
}
