// Stand-in for the game's playable sound: a sound event at a pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private SimpleSoundInstance() {
    }

    /** A UI sound at the given pitch. */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        // The sound and pitch are ignored here, unlike the game.
        return new SimpleSoundInstance();
    }
}
