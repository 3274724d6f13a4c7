// Stand-in for the game's matrix stack: a 2D transform (translate and scale) with push and pop.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> saved = new ArrayDeque<>();
    private double tx;
    private double ty;
    private double sx = 1.0;
    private double sy = 1.0;

    /** Push: remembers the current transform. */
    public void m_85836_() {
        saved.push(new double[] {tx, ty, sx, sy});
    }

    /** Pop: goes back to the transform of the matching push. */
    public void m_85849_() {
        double[] p = saved.pop();
        tx = p[0];
        ty = p[1];
        sx = p[2];
        sy = p[3];
    }

    /** Translate (z is ignored: drawing order decides what is on top). */
    public void m_85837_(double x, double y, double z) {
        // The game's PoseStack also moves along z; this stub drops z entirely.
        tx += sx * x;
        ty += sy * y;
    }

    /** Scale (z is ignored). */
    public void m_85841_(float x, float y, float z) {
        sx *= x;
        sy *= y;
    }

    /** A local x in screen coordinates. */
    public double applyX(double x) {
        return tx + sx * x;
    }

    /** A local y in screen coordinates. */
    public double applyY(double y) {
        return ty + sy * y;
    }

    public double scaleX() {
        return sx;
    }
}
