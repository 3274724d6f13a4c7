// Stand-in for the game's block base class and its properties builder.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.material.Material;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public final Material material;
        public float destroyTime;
        public float explosionResistance;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        public boolean canOcclude = true;

        private Properties(Material material) {
            this.material = material;
        }

        public static Properties m_60939_(Material material) {
            return new Properties(material);
        }

        /** Hardness and blast resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        /** The light level the block gives off. */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** The block does not hide the faces of its neighbours. */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }
    }
}
