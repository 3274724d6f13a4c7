// Stand-in for the game's server-side player: game mode and operator level.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public boolean creative;
    public int permissionLevel;

    public ServerPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /** Whether the player is in creative mode. */
    public boolean m_7500_() {
        return creative;
    }

    /** Whether the player's operator level is at least the given one. */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }
}
