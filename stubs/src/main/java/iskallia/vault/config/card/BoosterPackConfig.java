// Stand-in for the Vault mod's booster pack config: packs whose card rows name modifier, scaler and condition ids or @pools.
package iskallia.vault.config.card;

import hu.sellalix.vaultartificer.mixin.vault.CardConfig_ScalerAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import iskallia.vault.core.util.WeightedList;

public class BoosterPackConfig {
    private final Map<String, BoosterPackEntry> values = new LinkedHashMap<>();

    public Map<String, BoosterPackEntry> getValues() {
        return values;
    }

    /** A pack: a weighted choice of card rows, each row the cards the pack then holds. */
    public static class BoosterPackEntry {
        private final WeightedList<List<CardConfig>> card;

        public BoosterPackEntry(String name, WeightedList<List<CardConfig>> card) {
            this.card = card;
        }

        public WeightedList<List<CardConfig>> getCard() {
            return card;
        }
    }

    /** One card of a pack row: its modifier, scaler and condition, each an id or an @pool. */
    public static class CardConfig implements CardConfig_ScalerAccessor {
        @Nullable
        private final String modifier;
        @Nullable
        private final String scaler;
        @Nullable
        private final String condition;

        public CardConfig(@Nullable String modifier, @Nullable String scaler, @Nullable String condition) {
            this.modifier = modifier;
            this.scaler = scaler;
            this.condition = condition;
        }

        @Nullable
        public String getModifier() {
            return modifier;
        }

        @Override
        public String artificer$getScaler() {
            return scaler;
        }

        @Override
        public String artificer$getCondition() {
            return condition;
        }
    }
}
