// Stand-in for the Vault mod's card task config: tasks by id, and weighted pools of ids and @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardTasksConfig_ValuesAccessor;

import iskallia.vault.task.Task;

public class CardTasksConfig extends PooledCardConfig<Task> implements CardTasksConfig_ValuesAccessor {
    public CardTasksConfig() {
        super((task, random) -> task.copy());
    }
}
