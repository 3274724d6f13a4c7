// Stand-in for the Vault mod's task-loot card modifier: pays out loot each time its rolled task is done.
package iskallia.vault.core.card.modifier.card;

import hu.sellalix.vaultartificer.mixin.vault.TaskLootCardModifierConfig_TaskAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import iskallia.vault.core.random.JavaRandom;
import iskallia.vault.init.ModConfigs;
import iskallia.vault.task.ConfiguredTask;
import iskallia.vault.task.ProgressConfiguredTask;
import iskallia.vault.task.Task;
import iskallia.vault.task.TaskContext;
import iskallia.vault.task.source.EntityTaskSource;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class TaskLootCardModifier extends CardModifier<TaskLootCardModifier.Config> {
    @Nullable
    private Task task;
    /** Tier to the amount of loot paid out per completed task. */
    private final Map<Integer, Integer> counts = new LinkedHashMap<>();

    public TaskLootCardModifier(Config config) {
        super(config);
    }

    /** Copies the configured counts and rolls a task from the config's task id or pool. */
    @Override
    public void onPopulate() {
        counts.clear();
        counts.putAll(config.counts);
        JavaRandom random = JavaRandom.ofNanoTime();
        task = ModConfigs.CARD_TASKS.getRandom(config.task, random).map(Task::copy).orElse(null);
        if (task != null) {
            TaskContext context = TaskContext.of(EntityTaskSource.ofUuids(random, new UUID[0]),
                    ServerLifecycleHooks.getCurrentServer());
            task.streamSelfAndDescendants(ConfiguredTask.class).forEach(configured -> {
                configured.onPopulate(context);
                configured.setPopulated(true);
                if (configured instanceof ProgressConfiguredTask progress && progress.getCounter() != null) {
                    progress.getCounter().setPopulated(true);
                }
            });
        }
        super.onPopulate();
    }

    @Nullable
    public Task getTask() {
        return task;
    }

    public void setTask(@Nullable Task task) {
        this.task = task;
    }

    /** The live tier-to-amount map. */
    public Map<Integer, Integer> getCounts() {
        return counts;
    }

    @Override
    public int getMaxTier() {
        return maxKey(config.counts);
    }

    @Override
    public TaskLootCardModifier copy() {
        return new TaskLootCardModifier(config);
    }

    /** "+2 Juicy Grapes per 11 Gilded Chests" at a card tier. */
    public String describe(int tier) {
        Integer amount = atTier(isPopulated() ? counts : config.counts, tier);
        String what = task == null ? "completed task" : task.describe();
        return "+" + (amount == null ? 0 : amount) + " " + config.loot + " per " + what;
    }

    @Override
    public void addTooltip(int tier, List<Component> tooltip) {
        tooltip.add(new TextComponent("Task: " + describe(tier)).m_130940_(ChatFormatting.YELLOW));
    }

    @Override
    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", "task_loot");
        tag.putString("task_pool", config.task == null ? "" : config.task);
        tag.putString("loot", config.loot);
        tag.m_128365_("config_counts", writeTiers(config.counts));
        tag.m_128365_("counts", writeTiers(counts));
        if (task != null) {
            tag.m_128365_("task", task.writeNbt());
        }
        return tag;
    }

    static TaskLootCardModifier read(CompoundTag tag) {
        TaskLootCardModifier modifier = new TaskLootCardModifier(new Config(tag.getString("task_pool"),
                tag.getString("loot"), readCounts(tag.m_128469_("config_counts"))));
        modifier.counts.putAll(readCounts(tag.m_128469_("counts")));
        modifier.task = tag.m_128441_("task") ? Task.readNbt(tag.m_128469_("task")) : null;
        modifier.setPopulated(true);
        return modifier;
    }

    private static Map<Integer, Integer> readCounts(CompoundTag tag) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        tag.getAllKeys().forEach(key -> counts.put(Integer.parseInt(key), tag.getInt(key)));
        return counts;
    }

    /** The task id or @pool to roll from, the loot paid out, and the amount per tier. */
    public static class Config implements TaskLootCardModifierConfig_TaskAccessor {
        public String task;
        public final String loot;
        public final Map<Integer, Integer> counts;

        public Config(String task, String loot, Map<Integer, Integer> counts) {
            this.task = task;
            this.loot = loot;
            this.counts = counts;
        }

        @Override
        public String artificer$getTask() {
            return task;
        }
    }
}
