// Stand-in for the Vault mod's plain stat card modifier: a gear stat bonus per tier.
package iskallia.vault.core.card.modifier.card;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

public class AttributeCardModifier extends CardModifier<AttributeCardModifier.Config> {
    public AttributeCardModifier(Config config) {
        super(config);
    }

    @Override
    public int getMaxTier() {
        return maxKey(config.values);
    }

    @Override
    public AttributeCardModifier copy() {
        return new AttributeCardModifier(config);
    }

    /** "+4% Attack Damage" at a card tier. */
    public String describe(int tier) {
        Float value = atTier(config.values, tier);
        if (value == null) {
            return config.stat;
        }
        String number = value == Math.rint(value) ? String.valueOf(value.intValue()) : String.valueOf(value);
        return (value >= 0 ? "+" : "") + number + (config.percent ? "% " : " ") + config.stat;
    }

    @Override
    public void addTooltip(int tier, List<Component> tooltip) {
        tooltip.add(new TextComponent("Stat: " + describe(tier)).m_130940_(ChatFormatting.GREEN));
    }

    protected String type() {
        return "attribute";
    }

    @Override
    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", type());
        tag.putString("stat", config.stat);
        tag.m_128379_("percent", config.percent);
        tag.m_128365_("values", writeTiers(config.values));
        return tag;
    }

    static Config readConfig(CompoundTag tag) {
        Map<Integer, Float> values = new LinkedHashMap<>();
        CompoundTag in = tag.m_128469_("values");
        in.getAllKeys().forEach(key -> values.put(Integer.parseInt(key), in.getFloat(key)));
        return new Config(tag.getString("stat"), tag.m_128471_("percent"), values);
    }

    static AttributeCardModifier read(CompoundTag tag) {
        AttributeCardModifier modifier = new AttributeCardModifier(readConfig(tag));
        modifier.setPopulated(true);
        return modifier;
    }

    /** The stat's display name, whether its values are percentages, and the value per tier. */
    public static class Config {
        public final String stat;
        public final boolean percent;
        public final Map<Integer, Float> values;

        public Config(String stat, boolean percent, Map<Integer, Float> values) {
            this.stat = stat;
            this.percent = percent;
            this.values = values;
        }
    }
}
