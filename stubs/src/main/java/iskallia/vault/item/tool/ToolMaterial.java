// Stand-in for the Vault mod's tool materials: level, durability, mining speed, capacity and repairs.
package iskallia.vault.item.tool;

import java.util.Locale;

import net.minecraft.world.item.Item;

public enum ToolMaterial {
    IRON(10, 1200, 6.0f, 300, 2),
    DIAMOND(30, 2400, 8.0f, 600, 3),
    NETHERITE(60, 3600, 9.5f, 900, 4),
    ECHO(90, 5000, 11.0f, 1200, 5);

    private final int level;
    private final int durability;
    private final float miningSpeed;
    private final int capacity;
    private final int repairs;

    ToolMaterial(int level, int durability, float miningSpeed, int capacity, int repairs) {
        this.level = level;
        this.durability = durability;
        this.miningSpeed = miningSpeed;
        this.capacity = capacity;
        this.repairs = repairs;
    }

    public int getLevel() {
        return level;
    }

    public int getDurability() {
        return durability;
    }

    public float getMiningSpeed() {
        return miningSpeed;
    }

    /** The most capacity a tool of this material can have. */
    public int getCapacity() {
        return capacity;
    }

    public int getRepairs() {
        return repairs;
    }

    public String getDisplayName() {
        return Item.titleCase(name().toLowerCase(Locale.ROOT));
    }
}
