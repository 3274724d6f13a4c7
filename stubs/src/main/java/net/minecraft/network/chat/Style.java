// Stand-in for the game's text style: a colour.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null);

    @Nullable
    private final TextColor color;

    private Style(@Nullable TextColor color) {
        this.color = color;
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public Style m_131148_(TextColor color) {
        return new Style(color);
    }

    public Style applyFormat(ChatFormatting format) {
        // Only the colour is set here; the game's Style also applies bold, italic and the other
        // formats, and clears on RESET.
        return new Style(TextColor.m_131266_(format.getColor()));
    }
}
