// Stand-in for the game's formatted text line: runs of text, each with its colour or none.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;

/**
 * Unlike the game's, which is a function that feeds styled characters to a sink, this holds its
 * runs as a list.
 */
public final class FormattedCharSequence {
    private final List<Run> runs;

    private FormattedCharSequence(List<Run> runs) {
        this.runs = List.copyOf(runs);
    }

    /** The text of a component and its siblings; a part without a colour takes its parent's. */
    public static FormattedCharSequence of(Component component) {
        List<Run> runs = new ArrayList<>();
        flatten(component, null, runs);
        return new FormattedCharSequence(runs);
    }

    public static FormattedCharSequence of(String text, @Nullable Integer rgb) {
        return new FormattedCharSequence(text.isEmpty() ? List.of() : List.of(new Run(text, rgb)));
    }

    private static void flatten(Component component, @Nullable Integer inherited, List<Run> out) {
        TextColor color = component.getStyle().getColor();
        Integer rgb = color != null ? Integer.valueOf(color.getValue()) : inherited;
        String own = component.getContents();
        if (!own.isEmpty()) {
            out.add(new Run(own, rgb));
        }
        for (Component sibling : component.getSiblings()) {
            flatten(sibling, rgb, out);
        }
    }

    public List<Run> runs() {
        return runs;
    }

    public String getString() {
        StringBuilder out = new StringBuilder();
        runs.forEach(run -> out.append(run.text()));
        return out.toString();
    }

    /** The characters from start (inclusive) to end (exclusive), keeping their colours. */
    public FormattedCharSequence sub(int start, int end) {
        List<Run> out = new ArrayList<>();
        int pos = 0;
        for (Run run : runs) {
            int from = Math.max(start, pos);
            int to = Math.min(end, pos + run.text().length());
            if (from < to) {
                out.add(new Run(run.text().substring(from - pos, to - pos), run.rgb()));
            }
            pos += run.text().length();
        }
        return new FormattedCharSequence(out);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** A piece of text and its RGB colour, or null for the colour the text is drawn with. */
    public record Run(String text, @Nullable Integer rgb) {
    }
}
