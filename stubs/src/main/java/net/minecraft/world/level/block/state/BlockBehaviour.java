// Stand-in for the game's block base class and its properties builder.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.material.Material;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        private Properties() {
        }

        public static Properties m_60939_(Material material) {
            return new Properties();
        }

        /** Hardness and blast resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            // Ignored here; the game stores both values.
            return this;
        }

        /** The light level the block gives off. */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        /** The block does not hide the faces of its neighbours. */
        public Properties m_60955_() {
            return this;
        }
    }
}
