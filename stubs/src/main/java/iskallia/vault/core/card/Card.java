// Stand-in for the Vault mod's card: a tier and its entries.
package iskallia.vault.core.card;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;

public class Card {
    private final int tier;
    private final List<CardEntry> entries;

    public Card(int tier, List<CardEntry> entries) {
        this.tier = tier;
        this.entries = entries;
    }

    public int getTier() {
        return tier;
    }

    public List<CardEntry> getEntries() {
        return entries;
    }

    /** The tooltip lines: the tier, then every entry's lines at that tier. */
    public void addTooltip(List<Component> tooltip) {
        tooltip.add(new TextComponent("Tier " + tier).m_130940_(ChatFormatting.WHITE));
        for (CardEntry entry : entries) {
            entry.addTooltip(tier, tooltip);
        }
    }

    public CompoundTag writeNbt() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("tier", tier);
        ListTag list = new ListTag();
        entries.forEach(entry -> list.add(entry.writeNbt()));
        tag.m_128365_("entries", list);
        return tag;
    }

    public static Card readNbt(CompoundTag tag) {
        List<CardEntry> entries = new ArrayList<>();
        ListTag list = tag.getList("entries");
        for (int i = 0; i < list.size(); i++) {
            entries.add(CardEntry.readNbt(list.getCompound(i)));
        }
        return new Card(tag.getInt("tier"), entries);
    }
}
