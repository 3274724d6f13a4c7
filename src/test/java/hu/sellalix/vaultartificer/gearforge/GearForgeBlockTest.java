/*
 * Checks who the Gear Forge opens for, and that ArtificerSession keeps the forge position while
 * tabs change and drops it when the last screen closes; at, used by the other screen tests, turns
 * a drawn label into a click point.
 */
package hu.sellalix.vaultartificer.gearforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import hu.sellalix.vaultartificer.example.HostExample;
import hu.sellalix.vaultartificer.gearforge.recipe.GearRecipe;
import hu.sellalix.vaultartificer.gearforge.screen.ArtificerSession;
import hu.sellalix.vaultartificer.gearforge.screen.core.CoreTabScreen;
import hu.sellalix.vaultartificer.gearforge.screen.gear.GearTabScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

public class GearForgeBlockTest {

    @Test
    void creativeOperatorOpensTheGearTabAtTheForge() {
        HostExample host = HostExample.start();
        host.run("use");
        assertInstanceOf(GearTabScreen.class, host.client.f_91080_);
        assertEquals(host.forgePos, ArtificerSession.blockPos());
    }

    @Test
    void survivalOperatorAndLowLevelCreativeGetNoScreen() {
        // Creative mode and a high enough operator level are both needed: losing either one leaves
        // no screen.
        HostExample host = HostExample.start();
        host.run("gamemode survival");
        host.run("use");
        assertNull(host.client.f_91080_);
        host.run("gamemode creative");
        host.run("op 1");
        host.run("use");
        assertNull(host.client.f_91080_);
    }

    @Test
    void switchingTabsKeepsThePositionAndClosingTheLastScreenForgetsIt() {
        HostExample host = HostExample.start();
        host.run("use");
        host.run("click " + at(host, "Living"));
        host.run("click " + at(host, "Soulbound"));
        // The flags are read back from this same spec object after the round trip through the
        // Cores tab.
        GearRecipe spec = ArtificerSession.spec();
        List<Boolean> flags = List.of(spec.living, spec.soulbound);
        host.run("click " + at(host, "Cores"));
        assertInstanceOf(CoreTabScreen.class, host.client.f_91080_);
        assertEquals(host.forgePos, ArtificerSession.blockPos());
        host.run("click " + at(host, "Gear"));
        host.run("text"); // the Gear tab builds its preview
        assertEquals(flags, List.of(spec.living, spec.soulbound));
        // x closes the last screen, which also clears the stored forge position.
        host.run("click " + at(host, "x"));
        assertNull(host.client.f_91080_);
        assertNull(ArtificerSession.blockPos());
    }

    /** A point inside the first drawn label with exactly this text. */
    static String at(HostExample host, String label) {
        return at(host, label, 0);
    }

    /** A point inside the n-th drawn label with exactly this text. */
    public static String at(HostExample host, String label, int n) {
        // Each line of the text command is "x y text"; splitting into at most three parts keeps
        // labels with spaces whole, and n counts down only on exact matches.
        for (String line : host.run("text").split("\n")) {
            String[] parts = line.split(" ", 3);
            if (parts.length == 3 && parts[2].equals(label) && n-- == 0) {
                // Offsets into the label: a label drawn at 120 40 gives 122 43.
                return (Integer.parseInt(parts[0]) + 2) + " " + (Integer.parseInt(parts[1]) + 3);
            }
        }
        throw new AssertionError("no label " + label);
    }
}
