// Stand-in for the Vault mod's card scaler: the card counts matching cards, per-tier filter table.
package iskallia.vault.core.card;

import hu.sellalix.vaultartificer.mixin.vault.CardScaler_FiltersAccessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class CardScaler extends CardProperty<CardScaler.Config> implements CardScaler_FiltersAccessor {
    /** Tier to the filters in force at that tier; null until populated. */
    protected Map<Integer, List<Filter>> filters;

    public CardScaler(Config config) {
        super(config);
    }

    @Override
    public void onPopulate() {
        filters = new LinkedHashMap<>();
        config.tiers.forEach((tier, list) -> filters.put(tier, new ArrayList<>(list)));
        super.onPopulate();
    }

    @Override
    public Map<Integer, List<Filter>> artificer$getFilters() {
        return filters;
    }

    public String getId() {
        return config.id;
    }

    /** A fresh, unpopulated scaler of the same config. */
    public CardScaler copy() {
        return new CardScaler(config);
    }

    /** "for each GREEN card in its row" for the filters at a card tier. */
    public String describe(int tier) {
        List<? extends Filter> list = forTier(filters, tier);
        if (list.isEmpty()) {
            return "for each card";
        }
        return "for each " + list.stream().map(f -> f.describeCards(false)).collect(Collectors.joining(" or "));
    }

    /** The list at the tier, or at the highest tier below it, or at the lowest tier. */
    static <F> List<F> forTier(@Nullable Map<Integer, ? extends List<F>> table, int tier) {
        if (table == null || table.isEmpty()) {
            return List.of();
        }
        Integer best = null;
        for (Integer key : table.keySet()) {
            if (key <= tier && (best == null || key > best)) {
                best = key;
            }
        }
        if (best == null) {
            best = table.keySet().stream().min(Integer::compare).orElseThrow();
        }
        List<F> list = table.get(best);
        return list == null ? List.of() : list;
    }

    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", config.id);
        tag.m_128365_("filters", writeTable(filters));
        return tag;
    }

    /** A populated scaler as written by writeNbt. */
    public static CardScaler readNbt(CompoundTag tag) {
        CardScaler scaler = new CardScaler(new Config(tag.getString("id"), new LinkedHashMap<>()));
        scaler.filters = readTable(tag.m_128469_("filters"), Filter::readNbt);
        scaler.setPopulated(true);
        return scaler;
    }

    static CompoundTag writeTable(@Nullable Map<Integer, ? extends List<? extends Filter>> table) {
        CompoundTag tag = new CompoundTag();
        if (table != null) {
            table.forEach((tier, list) -> {
                ListTag out = new ListTag();
                if (list != null) {
                    list.forEach(filter -> out.add(filter.writeNbt()));
                }
                tag.m_128365_(String.valueOf(tier), out);
            });
        }
        return tag;
    }

    static <F> Map<Integer, List<F>> readTable(CompoundTag tag, Function<CompoundTag, F> reader) {
        Map<Integer, List<F>> table = new LinkedHashMap<>();
        for (String key : tag.getAllKeys()) {
            List<F> list = new ArrayList<>();
            ListTag in = tag.getList(key);
            for (int i = 0; i < in.size(); i++) {
                list.add(reader.apply(in.getCompound(i)));
            }
            table.put(Integer.parseInt(key), list);
        }
        return table;
    }

    /** A scaler definition: its id and the filters per tier that populating copies in. */
    public static class Config {
        public final String id;
        public final Map<Integer, List<Filter>> tiers;

        public Config(String id, Map<Integer, List<Filter>> tiers) {
            this.id = id;
            this.tiers = tiers;
        }
    }

    /** Which cards count: by neighbourhood, group, colour and tier; a null set is no restriction. */
    public static class Filter {
        @Nullable
        public final Set<CardNeighborType> neighbors;
        @Nullable
        public final Set<String> groups;
        @Nullable
        public final Set<CardEntry.Color> colors;
        @Nullable
        public final Set<Integer> tiers;

        public Filter(@Nullable Set<CardNeighborType> neighbors, @Nullable Set<String> groups,
                      @Nullable Set<CardEntry.Color> colors, @Nullable Set<Integer> tiers) {
            this.neighbors = neighbors;
            this.groups = groups;
            this.colors = colors;
            this.tiers = tiers;
        }

        /** "GREEN Stat card of tier 2 in its row" (plural: "cards"). */
        public String describeCards(boolean plural) {
            StringBuilder out = new StringBuilder();
            if (colors != null && !colors.isEmpty()) {
                out.append(colors.stream().map(Enum::name).sorted().collect(Collectors.joining("/"))).append(' ');
            }
            if (groups != null && !groups.isEmpty()) {
                out.append(groups.stream().sorted().collect(Collectors.joining("/"))).append(' ');
            }
            out.append(plural ? "cards" : "card");
            if (tiers != null && !tiers.isEmpty()) {
                out.append(" of tier ").append(tiers.stream().sorted().map(String::valueOf).collect(Collectors.joining("/")));
            }
            if (neighbors != null && !neighbors.isEmpty()) {
                out.append(' ').append(neighbors.stream().sorted().map(CardNeighborType::getDescription)
                        .collect(Collectors.joining(" or ")));
            }
            return out.toString();
        }

        public CompoundTag writeNbt() {
            CompoundTag tag = new CompoundTag();
            putNames(tag, "neighbors", neighbors);
            putNames(tag, "groups", groups);
            putNames(tag, "colors", colors);
            putNames(tag, "tiers", tiers);
            return tag;
        }

        public static Filter readNbt(CompoundTag tag) {
            return new Filter(readNeighbors(tag), readNames(tag, "groups", s -> s),
                    readNames(tag, "colors", CardEntry.Color::valueOf), readNames(tag, "tiers", Integer::valueOf));
        }

        static Set<CardNeighborType> readNeighbors(CompoundTag tag) {
            return readNames(tag, "neighbors", CardNeighborType::valueOf);
        }

        /** Writes a set as a list of names (constants and numbers in order); a null set is left out. */
        static void putNames(CompoundTag tag, String key, @Nullable Set<?> values) {
            if (values != null) {
                List<Object> ordered = new ArrayList<>(values);
                if (!ordered.isEmpty() && !(ordered.get(0) instanceof String)) {
                    ordered.sort((a, b) -> a instanceof Enum<?> x && b instanceof Enum<?> y
                            ? Integer.compare(x.ordinal(), y.ordinal()) : Integer.compare((Integer) a, (Integer) b));
                }
                ListTag list = new ListTag();
                ordered.forEach(value -> list.add(value instanceof Enum<?> e ? e.name() : String.valueOf(value)));
                tag.m_128365_(key, list);
            }
        }

        @Nullable
        static <T> Set<T> readNames(CompoundTag tag, String key, Function<String, T> parse) {
            if (!tag.m_128441_(key)) {
                return null;
            }
            Set<T> out = new LinkedHashSet<>();
            ListTag list = tag.getList(key);
            for (int i = 0; i < list.size(); i++) {
                out.add(parse.apply(list.getString(i)));
            }
            return out;
        }
    }
}
