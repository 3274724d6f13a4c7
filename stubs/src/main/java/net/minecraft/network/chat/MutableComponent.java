// Stand-in for the game's editable chat text.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * Copies made by m_6881_ are always a TextComponent here, while the game's copy keeps the
 * component's own type.
 */
public abstract class MutableComponent implements Component {
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.applyFormat(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(new TextComponent(text));
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new TextComponent(getContents()).m_6270_(style);
        siblings.forEach(sibling -> copy.m_7220_(sibling.m_6881_()));
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
