package hu.sellalix.vaultartificer.common;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.util.Tristate;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Permission gate for the Gear Forge.
 *
 * <p>Only players in creative mode qualify. With LuckPerms installed the
 * {@code vaultartificer.use} node decides when it is set; otherwise the gate
 * falls back to operator permission level 2.
 */
public final class ArtificerAccess {

    /** The LuckPerms node that grants forge access. */
    public static final String PERMISSION_NODE = "vaultartificer.use";

    /** Operator level used when no permission provider gives an answer. */
    private static final int FALLBACK_LEVEL = 2;

    /**
     * Null until the first check, then caches the mod-list lookup for the rest of the session.
     */
    private static Boolean luckPermsPresent;

    private ArtificerAccess() {
    }

    /** Whether this player may operate the forge. */
    public static boolean canUse(ServerPlayer player) {
        // Creative mode is checked first, so no permission node or operator level can admit a
        // player in any other game mode.
        if (player == null || !player.m_7500_()) {
            return false;
        }
        if (hasLuckPerms()) {
            // A null result means LuckPerms gave no answer, and the operator check below decides
            // instead.
            Boolean node = LuckPermsBridge.check(player, PERMISSION_NODE);
            if (node != null) {
                // An explicit node value wins in both directions: a node set to false denies
                // access even to an operator.
                return node;
            }
        }
        return player.m_20310_(FALLBACK_LEVEL);
    }

    private static boolean hasLuckPerms() {
        if (luckPermsPresent == null) {
            // If the mod list is not available yet, the result is cached as false and stays false
            // for the rest of the session.
            luckPermsPresent = ModList.get() != null && ModList.get().isLoaded("luckperms");
        }
        return luckPermsPresent;
    }

    /**
     * Isolated so that no LuckPerms class is resolved unless the mod is actually
     * loaded. Resolves {@code null} for "no opinion" (player not cached, the
     * node is unset, or the lookup failed), letting the caller fall back to the
     * operator gate.
     */
    private static final class LuckPermsBridge {
        static Boolean check(ServerPlayer player, String node) {
            try {
                // Throwable is caught below so that a missing or not yet started LuckPerms API
                // gives no answer instead of breaking the caller.
                LuckPerms api = LuckPermsProvider.get();
                // getUser reads only users already loaded into the cache; a player who is not
                // cached gets null here.
                User user = api.getUserManager().getUser(player.m_142081_());
                if (user == null) {
                    return null;
                }
                Tristate result = user.getCachedData().getPermissionData().checkPermission(node);
                // UNDEFINED maps to null, so an unset node falls through to the operator gate
                // instead of counting as a denial.
                return result == Tristate.UNDEFINED ? null : result.asBoolean();
            } catch (Throwable ignored) {
                return null;
            }
        }
    }
}
