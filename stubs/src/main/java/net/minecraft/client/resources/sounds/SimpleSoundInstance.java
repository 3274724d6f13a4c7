// Stand-in for the game's playable sound: a sound event at a pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final SoundEvent sound;
    private final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** A UI sound at the given pitch. */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }

    public SoundEvent getSound() {
        return sound;
    }

    public float getPitch() {
        return pitch;
    }
}
