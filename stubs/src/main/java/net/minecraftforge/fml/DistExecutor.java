// Stand-in for Forge 47 net.minecraftforge.fml.DistExecutor; client and server share this process, so every Dist runs.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        toRun.get().run();
    }
}
