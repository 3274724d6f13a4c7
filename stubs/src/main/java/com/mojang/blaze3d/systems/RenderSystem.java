// Stand-in for the game's render state: the global model-view stack that items are drawn through.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.PoseStack;

public final class RenderSystem {
    private static final PoseStack MODEL_VIEW = new PoseStack();

    private RenderSystem() {
    }

    /** The global model-view stack. */
    public static PoseStack m_157191_() {
        return MODEL_VIEW;
    }

    /** Re-applies the model-view matrix; the painter reads the stack directly, so nothing to do. */
    public static void m_157182_() {
    }
}
