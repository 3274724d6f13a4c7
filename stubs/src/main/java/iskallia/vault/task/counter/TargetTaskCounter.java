// Stand-in for the Vault mod's target counter: progress counts up to a target rolled from a range.
package iskallia.vault.task.counter;

import iskallia.vault.task.TaskContext;
import net.minecraft.nbt.CompoundTag;

/** V is the type of value counted, C the config the base target is rolled from. */
public class TargetTaskCounter<V extends Number, C extends TargetTaskCounter.Config> extends TaskCounter {
    private final C config;
    private int baseTarget;
    private int target;
    private int current;

    public TargetTaskCounter(C config) {
        this.config = config;
        this.baseTarget = config.min;
        this.target = config.min;
    }

    /** Rolls the base target from the config's range; the live target starts there. */
    @Override
    public void onPopulate(TaskContext context) {
        int span = Math.max(0, config.max - config.min);
        baseTarget = config.min + context.getRandom().nextInt(span + 1);
        target = baseTarget;
        current = 0;
    }

    public int getBaseTarget() {
        return baseTarget;
    }

    public void setBaseTarget(int baseTarget) {
        this.baseTarget = baseTarget;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    @Override
    public TaskCounter copy() {
        TargetTaskCounter<V, C> copy = new TargetTaskCounter<>(config);
        copy.baseTarget = baseTarget;
        copy.target = target;
        copy.current = current;
        copy.setPopulated(isPopulated());
        return copy;
    }

    /** The target once populated, otherwise the range it rolls from. */
    @Override
    public String describe() {
        if (isPopulated() || config.min == config.max) {
            return String.valueOf(target);
        }
        return config.min + "-" + config.max;
    }

    @Override
    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", "target");
        tag.putInt("min", config.min);
        tag.putInt("max", config.max);
        tag.putInt("base_target", baseTarget);
        tag.putInt("target", target);
        tag.putInt("current", current);
        tag.m_128379_("populated", isPopulated());
        return tag;
    }

    static TargetTaskCounter<Integer, Config> readFields(CompoundTag tag) {
        TargetTaskCounter<Integer, Config> counter = new TargetTaskCounter<>(new Config(tag.getInt("min"), tag.getInt("max")));
        counter.baseTarget = tag.getInt("base_target");
        counter.target = tag.getInt("target");
        counter.current = tag.getInt("current");
        return counter;
    }

    /** The range the base target is rolled from. */
    public static class Config {
        public final int min;
        public final int max;

        public Config(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
