// Stand-in for the Vault mod's configured task: a named task that is populated for a context.
package iskallia.vault.task;

import net.minecraft.nbt.CompoundTag;

public class ConfiguredTask extends Task {
    protected final String name;
    private boolean populated;

    public ConfiguredTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Rolls what this task rolls for the context; the base task rolls nothing. */
    public void onPopulate(TaskContext context) {
    }

    public boolean isPopulated() {
        return populated;
    }

    public void setPopulated(boolean populated) {
        this.populated = populated;
    }

    @Override
    protected Task copySelf() {
        return new ConfiguredTask(name);
    }

    /** "Loot and Mine: 12 Wooden Chests and 6 Ores". */
    @Override
    public String describe() {
        if (children.isEmpty()) {
            return name;
        }
        return name + ": " + describeChildren();
    }

    @Override
    public CompoundTag writeNbt() {
        CompoundTag tag = super.writeNbt();
        tag.putString("type", "configured");
        return tag;
    }

    @Override
    protected void writeFields(CompoundTag tag) {
        tag.putString("name", name);
        tag.m_128379_("populated", populated);
    }

    static ConfiguredTask readFields(CompoundTag tag) {
        ConfiguredTask task = new ConfiguredTask(tag.getString("name"));
        task.populated = tag.m_128471_("populated");
        return task;
    }
}
