/*
 * Tests ArtificerAccess.canUse with a LuckPerms API made of dynamic proxies that all read the
 * static node field. Each proxy answers every call with one object, so the chain from the API
 * through user manager, user and cached data ends at permission data that returns node, or at a
 * missing user when node is null.
 */
package hu.sellalix.vaultartificer.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.sellalix.vaultartificer.example.HostExample;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArtificerAccessTest {

    /** What the test's LuckPerms answers for the node; null: the user is not in its cache. */
    private static Tristate node;

    /**
     * Runs once before the tests: it lists luckperms in ModList and installs the proxy API through
     * LuckPermsProvider's non-public register method, reached by reflection.
     */
    @BeforeAll
    static void loadLuckPerms() throws ReflectiveOperationException {
        ModList.get().mods.add("luckperms");
        CachedPermissionData permissions = answer(CachedPermissionData.class, method -> node);
        CachedDataManager data = answer(CachedDataManager.class, method -> permissions);
        User user = answer(User.class, method -> data);
        // Returning null for a null node is how the test presents a user absent from the LuckPerms
        // cache.
        UserManager users = answer(UserManager.class, method -> node == null ? null : user);
        LuckPerms api = answer(LuckPerms.class, method -> users);
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
    }

    @Test
    void theNodeDecidesWhenSetAndTheOperatorLevelOtherwise() {
        ServerPlayer player = HostExample.start().player;
        player.permissionLevel = 0;
        // A set node overrides the level: TRUE admits level 0 and FALSE refuses level 4.
        node = Tristate.TRUE;
        assertTrue(ArtificerAccess.canUse(player));
        player.permissionLevel = 4;
        node = Tristate.FALSE;
        assertFalse(ArtificerAccess.canUse(player));

        // Without a set node, or with no cached user, the operator level decides: 4 and 2 pass, 1
        // fails.
        node = Tristate.UNDEFINED;
        assertTrue(ArtificerAccess.canUse(player));
        player.permissionLevel = 1;
        assertFalse(ArtificerAccess.canUse(player));

        node = null;
        assertFalse(ArtificerAccess.canUse(player));
        player.permissionLevel = 2;
        assertTrue(ArtificerAccess.canUse(player));
    }

    /**
     * Every call on the proxy, whatever the method or arguments, returns answer.apply(method).
     */
    private static <T> T answer(Class<T> type, Function<Method, Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer.apply(method)));
    }
}
