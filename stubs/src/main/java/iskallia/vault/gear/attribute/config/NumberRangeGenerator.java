// Stand-in for the Vault mod's numeric attribute generator: a value between min and max in steps.
package iskallia.vault.gear.attribute.config;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.Function;

public class NumberRangeGenerator<T extends Number> extends ConfigurableAttributeGenerator<T, NumberRangeGenerator.Range> {
    public static final NumberRangeGenerator<Integer> INTEGER = new NumberRangeGenerator<>(d -> (int) Math.round(d));
    public static final NumberRangeGenerator<Float> FLOAT = new NumberRangeGenerator<>(d -> (float) d.doubleValue());
    public static final NumberRangeGenerator<Double> DOUBLE = new NumberRangeGenerator<>(d -> d);

    /** The configuration of one tier: values min, min + step, ... up to max. */
    public record Range(double min, double max, double step) {
    }

    private final Function<Double, T> box;

    public NumberRangeGenerator(Function<Double, T> box) {
        this.box = box;
    }

    @Override
    public T generateRandomValue(Range range, Random random) {
        double lo = Math.min(range.min(), range.max());
        double hi = Math.max(range.min(), range.max());
        int steps = range.step() <= 0 ? 0 : (int) Math.floor((hi - lo) / range.step() + 1e-9);
        double value = lo + (steps <= 0 ? 0 : random.nextInt(steps + 1)) * range.step();
        // rounded so that float steps do not leave noise like 0.30000000004
        return box.apply(Math.round(value * 10_000.0) / 10_000.0);
    }

    @Override
    public Optional<T> getMinimumValue(List<Range> ranges) {
        return ranges.stream().map(r -> Math.min(r.min(), r.max())).min(Double::compare).map(box);
    }

    @Override
    public Optional<T> getMaximumValue(List<Range> ranges) {
        return ranges.stream().map(r -> Math.max(r.min(), r.max())).max(Double::compare).map(box);
    }
}
