// Stand-in for the game's text colour (an RGB value).
package net.minecraft.network.chat;

public class TextColor {
    private final int rgb;

    private TextColor(int rgb) {
        this.rgb = rgb;
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public int getValue() {
        return rgb;
    }
}
