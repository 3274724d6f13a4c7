// Stand-in for Forge's side-gated code runner.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The physical side this process runs as; the host is a client with its own server. */
    public static Dist dist = Dist.CLIENT;

    private DistExecutor() {
    }

    /** Runs the supplied code only when this process is the given side. */
    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (dist == side) {
            toRun.get().run();
        }
    }
}
