// Stand-in for the game's text style: a colour and the bold / italic flags.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, false, false);

    @Nullable
    private final TextColor color;
    private final boolean bold;
    private final boolean italic;

    private Style(@Nullable TextColor color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic);
    }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) {
            return new Style(color, true, italic);
        }
        if (format == ChatFormatting.ITALIC) {
            return new Style(color, bold, true);
        }
        if (format == ChatFormatting.RESET) {
            return f_131099_;
        }
        return new Style(TextColor.m_131266_(format.getColor()), bold, italic);
    }
}
