// Stand-in for the game's client-side player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    /**
     * Built from a level, id and name only; the game's constructor takes the client, its level,
     * connection and stats.
     */
    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
