// Stand-in for the Vault mod's task counter: how a progress task measures its progress.
package iskallia.vault.task.counter;

import iskallia.vault.task.TaskContext;
import net.minecraft.nbt.CompoundTag;

public abstract class TaskCounter {
    private boolean populated;

    public boolean isPopulated() {
        return populated;
    }

    public void setPopulated(boolean populated) {
        this.populated = populated;
    }

    /** Rolls what the counter rolls for the context. */
    public abstract void onPopulate(TaskContext context);

    public abstract TaskCounter copy();

    /** The amount to reach, as the tooltip shows it. */
    public abstract String describe();

    public abstract CompoundTag writeNbt();

    public static TaskCounter readNbt(CompoundTag tag) {
        TaskCounter counter = TargetTaskCounter.readFields(tag);
        counter.setPopulated(tag.m_128471_("populated"));
        return counter;
    }
}
