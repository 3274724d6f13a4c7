// Stand-in for the Vault mod's progress task: a configured task whose counter tracks how far it got.
package iskallia.vault.task;

import javax.annotation.Nullable;

import iskallia.vault.task.counter.TaskCounter;
import net.minecraft.nbt.CompoundTag;

public class ProgressConfiguredTask extends ConfiguredTask {
    @Nullable
    private final TaskCounter counter;

    public ProgressConfiguredTask(String name, @Nullable TaskCounter counter) {
        super(name);
        this.counter = counter;
    }

    @Nullable
    public TaskCounter getCounter() {
        return counter;
    }

    @Override
    public void onPopulate(TaskContext context) {
        super.onPopulate(context);
        if (counter != null) {
            counter.onPopulate(context);
        }
    }

    @Override
    protected Task copySelf() {
        return new ProgressConfiguredTask(name, counter == null ? null : counter.copy());
    }

    /** "11 Gilded Chests". */
    @Override
    public String describe() {
        String own = counter == null ? name : counter.describe() + " " + name;
        return children.isEmpty() ? own : own + ": " + describeChildren();
    }

    @Override
    public CompoundTag writeNbt() {
        CompoundTag tag = super.writeNbt();
        tag.putString("type", "progress");
        return tag;
    }

    @Override
    protected void writeFields(CompoundTag tag) {
        super.writeFields(tag);
        if (counter != null) {
            tag.m_128365_("counter", counter.writeNbt());
        }
    }

    static ProgressConfiguredTask readFields(CompoundTag tag) {
        TaskCounter counter = tag.m_128441_("counter") ? TaskCounter.readNbt(tag.m_128469_("counter")) : null;
        ProgressConfiguredTask task = new ProgressConfiguredTask(tag.getString("name"), counter);
        task.setPopulated(tag.m_128471_("populated"));
        return task;
    }
}
