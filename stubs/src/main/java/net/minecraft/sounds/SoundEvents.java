// Stand-in for the game's table of sound events.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** The UI button click. */
    public static final SoundEvent f_12490_ = new SoundEvent(new ResourceLocation("minecraft", "ui.button.click"));

    private SoundEvents() {
    }
}
