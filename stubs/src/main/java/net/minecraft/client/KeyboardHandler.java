// Stand-in for the game's keyboard handler: here only the clipboard.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    /** Puts the text on the clipboard. */
    public void m_90911_(String text) {
        // Kept in a field here; the game sets the system clipboard.
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
