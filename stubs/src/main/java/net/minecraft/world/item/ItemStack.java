// Stand-in for the game's item stack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private final int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    @Nullable
    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        return count;
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public ItemStack copy() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** The display name. */
    public Component m_41786_() {
        // The game first uses a custom name from the tag's display compound; this stub always asks
        // the item.
        return item == null ? new net.minecraft.network.chat.TextComponent("Air") : item.getName(this);
    }

    /**
     * The tooltip: the name, the item's own lines, then whatever the handlers of
     * ItemTooltipEvent on the Forge bus change.
     */
    public List<Component> getTooltipLines() {
        // The game's version takes a player and a tooltip flag and adds more lines, such as
        // enchantments, before posting.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        if (item != null) {
            item.appendHoverText(this, lines);
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, lines));
        return lines;
    }

    @Override
    public String toString() {
        // The game prints only the count and the item, without the tag.
        return count + " " + (item == null || item.getRegistryName() == null ? "air" : item.getRegistryName()) + (tag == null ? "" : tag.toString());
    }
}
