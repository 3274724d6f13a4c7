// Stand-in for the Vault mod's greed card modifier: a stat bonus that marks the card as a greed card.
package iskallia.vault.core.card.modifier.card;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

public class GreedCardModifier extends AttributeCardModifier {
    public GreedCardModifier(Config config) {
        super(config);
    }

    @Override
    public GreedCardModifier copy() {
        return new GreedCardModifier(config);
    }

    @Override
    public void addTooltip(int tier, List<Component> tooltip) {
        tooltip.add(new TextComponent("Greed card").m_130940_(ChatFormatting.GOLD));
        super.addTooltip(tier, tooltip);
    }

    @Override
    protected String type() {
        return "greed";
    }

    static GreedCardModifier read(CompoundTag tag) {
        GreedCardModifier modifier = new GreedCardModifier(readConfig(tag));
        modifier.setPopulated(true);
        return modifier;
    }
}
