// Stand-in for the game's literal chat text.
package net.minecraft.network.chat;

public class TextComponent extends MutableComponent {
    public static final Component f_131282_ = new TextComponent("");

    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public String getContents() {
        return text;
    }
}
