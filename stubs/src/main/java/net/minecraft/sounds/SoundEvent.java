// Stand-in for the game's sound event: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    /**
     * The name is dropped here; the game keeps it.
     */
    public SoundEvent(ResourceLocation name) {
    }
}
