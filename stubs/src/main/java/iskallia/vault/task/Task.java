// Stand-in for the Vault mod's task: a node with nested tasks, copied and walked as a tree.
package iskallia.vault.task;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class Task {
    protected final List<Task> children = new ArrayList<>();

    public Task addChild(Task child) {
        children.add(child);
        return this;
    }

    /** An independent deep copy. */
    public Task copy() {
        Task copy = copySelf();
        children.forEach(child -> copy.children.add(child.copy()));
        return copy;
    }

    /** A copy of this node without its children. */
    protected Task copySelf() {
        return new Task();
    }

    /** This task if it is a T, then every nested task that is a T, depth first. */
    public <T> Stream<T> streamSelfAndDescendants(Class<T> type) {
        Stream<T> self = type.isInstance(this) ? Stream.of(type.cast(this)) : Stream.empty();
        return Stream.concat(self, children.stream().flatMap(child -> child.streamSelfAndDescendants(type)));
    }

    /** "11 Gilded Chests and 20 Zombies". */
    public String describe() {
        return describeChildren();
    }

    protected String describeChildren() {
        return children.stream().map(Task::describe).collect(Collectors.joining(" and "));
    }

    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", "task");
        writeFields(tag);
        if (!children.isEmpty()) {
            ListTag list = new ListTag();
            children.forEach(child -> list.add(child.writeNbt()));
            tag.m_128365_("children", list);
        }
        return tag;
    }

    protected void writeFields(CompoundTag tag) {
    }

    public static Task readNbt(CompoundTag tag) {
        Task task = switch (tag.getString("type")) {
            case "configured" -> ConfiguredTask.readFields(tag);
            case "progress" -> ProgressConfiguredTask.readFields(tag);
            default -> new Task();
        };
        ListTag list = tag.getList("children");
        for (int i = 0; i < list.size(); i++) {
            task.children.add(readNbt(list.getCompound(i)));
        }
        return task;
    }
}
