// Stand-in for the Vault mod's card entry: a named stat line with colours, groups, modifier, scaler and condition.
package iskallia.vault.core.card;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import iskallia.vault.core.card.modifier.card.CardModifier;
import iskallia.vault.core.random.JavaRandom;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;

public class CardEntry {
    private final Component name;
    private final Set<Color> colors;
    private final Set<String> groups;
    private final String model;
    private final CardModifier<?> modifier;
    @Nullable
    private final CardScaler scaler;
    @Nullable
    private final CardCondition condition;

    public CardEntry(Component name, Set<Color> colors, Set<String> groups, String model, CardModifier<?> modifier,
                     @Nullable CardScaler scaler, @Nullable CardCondition condition) {
        this.name = name;
        this.colors = colors;
        this.groups = groups;
        this.model = model;
        this.modifier = modifier;
        this.scaler = scaler;
        this.condition = condition;
    }

    public Component getName() {
        return name;
    }

    public Set<Color> getColors() {
        return colors;
    }

    public Collection<String> getGroups() {
        return groups;
    }

    public String getModel() {
        return model;
    }

    public CardModifier<?> getModifier() {
        return modifier;
    }

    @Nullable
    public CardScaler getScaler() {
        return scaler;
    }

    @Nullable
    public CardCondition getCondition() {
        return condition;
    }

    /** The entry's tooltip lines at a card tier: colour, groups, stat, scaling, condition, task. */
    public void addTooltip(int tier, List<Component> tooltip) {
        MutableComponent colorLine = new TextComponent("Colour: ").m_130940_(ChatFormatting.GRAY);
        boolean first = true;
        for (Color color : colors) {
            if (!first) {
                colorLine.m_7220_(new TextComponent(", ").m_130940_(ChatFormatting.GRAY));
            }
            colorLine.m_7220_(new TextComponent(color.name()).m_130940_(color.getFormat()));
            first = false;
        }
        tooltip.add(colorLine);
        tooltip.add(new TextComponent("Groups: " + (groups.isEmpty() ? "none" : String.join(", ", groups)))
                .m_130940_(ChatFormatting.GRAY));
        if (modifier != null) {
            modifier.addTooltip(tier, tooltip);
        }
        if (scaler != null) {
            tooltip.add(new TextComponent("Scaling (" + scaler.getId() + "): " + scaler.describe(tier))
                    .m_130940_(ChatFormatting.AQUA));
        }
        if (condition != null) {
            tooltip.add(new TextComponent("Condition (" + condition.getId() + "): " + condition.describe(tier))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name.getString());
        CardScaler.Filter.putNames(tag, "colors", colors);
        CardScaler.Filter.putNames(tag, "groups", groups);
        tag.putString("model", model);
        if (modifier != null) {
            tag.m_128365_("modifier", modifier.writeNbt());
        }
        if (scaler != null) {
            tag.m_128365_("scaler", scaler.writeNbt());
        }
        if (condition != null) {
            tag.m_128365_("condition", condition.writeNbt());
        }
        return tag;
    }

    public static CardEntry readNbt(CompoundTag tag) {
        Set<Color> colors = CardScaler.Filter.readNames(tag, "colors", Color::valueOf);
        Set<String> groups = CardScaler.Filter.readNames(tag, "groups", s -> s);
        return new CardEntry(new TextComponent(tag.getString("name")),
                colors == null ? new LinkedHashSet<>() : colors,
                groups == null ? new LinkedHashSet<>() : groups,
                tag.getString("model"),
                tag.m_128441_("modifier") ? CardModifier.readNbt(tag.m_128469_("modifier")) : null,
                tag.m_128441_("scaler") ? CardScaler.readNbt(tag.m_128469_("scaler")) : null,
                tag.m_128441_("condition") ? CardCondition.readNbt(tag.m_128469_("condition")) : null);
    }

    public enum Color {
        GREEN(ChatFormatting.GREEN),
        BLUE(ChatFormatting.AQUA),
        RED(ChatFormatting.RED),
        YELLOW(ChatFormatting.YELLOW);

        private final ChatFormatting format;

        Color(ChatFormatting format) {
            this.format = format;
        }

        public ChatFormatting getFormat() {
            return format;
        }
    }

    /** A card line as the config defines it; copy() gives an independent one to build an entry from. */
    public static class Config {
        public Component name;
        public CardModifier<?> value;
        @Nullable
        public CardScaler scaler;
        @Nullable
        public CardCondition condition;
        public Set<String> groups = new LinkedHashSet<>();
        public Set<Color> colors = new LinkedHashSet<>();
        public String model = "";

        public Config copy() {
            Config copy = new Config();
            copy.name = name == null ? null : name.m_6881_();
            copy.value = value == null ? null : value.copy();
            copy.scaler = scaler == null ? null : scaler.copy();
            copy.condition = condition == null ? null : condition.copy(JavaRandom.ofNanoTime());
            copy.groups = groups == null ? new LinkedHashSet<>() : new LinkedHashSet<>(groups);
            copy.colors = colors == null ? new LinkedHashSet<>() : new LinkedHashSet<>(colors);
            copy.model = model;
            return copy;
        }

        public CardEntry toEntry() {
            return new CardEntry(name == null ? new TextComponent("Card") : name, new LinkedHashSet<>(colors),
                    new LinkedHashSet<>(groups), model, value, scaler, condition);
        }
    }
}
