// Stand-in for the game's player: identity, position, world, inventory and the messages it got.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    /** Inventory slots. */
    public static final int INVENTORY_SIZE = 36;

    /** The world the player is in. */
    public Level f_19853_;
    private final UUID uuid;
    private final String name;
    public double x;
    public double y;
    public double z;
    public final List<ItemStack> inventory = new ArrayList<>();
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        this.f_19853_ = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID m_142081_() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The squared distance to the point. */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Shows a message: in the chat, or above the hot bar when actionBar is set. */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Puts the stack into the inventory; false when every slot is taken. */
    public boolean addItem(ItemStack stack) {
        // Unlike the game, stacks never merge or split here: each fills one slot, or none when
        // full.
        if (stack.m_41619_() || inventory.size() >= INVENTORY_SIZE) {
            return false;
        }
        inventory.add(stack);
        return true;
    }
}
