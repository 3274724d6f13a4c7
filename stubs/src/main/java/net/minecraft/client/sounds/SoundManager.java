// Stand-in for the game's sound manager: there is no audio here, so it plays nothing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    /** Play: nothing to play on. */
    public void m_120367_(SimpleSoundInstance sound) {
    }
}
