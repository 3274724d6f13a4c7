// Stand-in for the game's chat text: a styled text with appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** This component's own text, without siblings. */
    String getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this component and its siblings. */
    default String getString() {
        StringBuilder out = new StringBuilder(getContents());
        getSiblings().forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    /** A copy of this component. */
    MutableComponent m_6881_();
}
