// Stand-in for the game's server: its world and its players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final Level level = new Level(false);
    public final List<ServerPlayer> players = new ArrayList<>();
}
