// Stand-in for the game's text renderer: a monospace font, 6 units a character, 9 a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.Canvas;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /** Draws a plain string; returns the x after it. */
    public int m_92883_(PoseStack pose, String text, float x, float y, int argb) {
        return m_92877_(pose, FormattedCharSequence.of(text, null), x, y, argb);
    }

    /** Draws a component, each part in its own colour or else argb; returns the x after it. */
    public int m_92889_(PoseStack pose, Component text, float x, float y, int argb) {
        return m_92877_(pose, FormattedCharSequence.of(text), x, y, argb);
    }

    /** Draws a formatted line, each run in its own colour or else argb; returns the x after it. */
    public int m_92877_(PoseStack pose, FormattedCharSequence text, float x, float y, int argb) {
        Canvas canvas = Canvas.current();
        String whole = text.getString();
        if (canvas != null) {
            int alpha = Canvas.opaqueIfNoAlpha(argb) & 0xFF000000;
            int offset = 0;
            for (FormattedCharSequence.Run run : text.runs()) {
                int color = run.rgb() == null ? argb : alpha | run.rgb();
                canvas.paintText(pose, run.text(), x + offset * Canvas.CHAR_WIDTH, y, color);
                offset += run.text().length();
            }
            canvas.record(pose, whole, x, y);
        }
        return (int) x + m_92895_(whole);
    }

    /** The width of a string. */
    public int m_92895_(String text) {
        // Every character is six units wide here; the game's font measures each glyph, so real
        // widths and wraps differ.
        return text == null ? 0 : text.length() * Canvas.CHAR_WIDTH;
    }

    /** The longest prefix no wider than maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / Canvas.CHAR_WIDTH));
    }

    /** Word-wraps the text into lines no wider than width; no lines for an empty text. */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        FormattedCharSequence all = FormattedCharSequence.of(text);
        String s = all.getString();
        int max = Math.max(1, width / Canvas.CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < s.length()) {
            int newline = s.indexOf('\n', start);
            int paragraphEnd = newline < 0 ? s.length() : newline;
            if (paragraphEnd - start <= max) {
                lines.add(all.sub(start, paragraphEnd));
                start = paragraphEnd + 1;
                continue;
            }
            int cut = s.lastIndexOf(' ', start + max);
            if (cut > start) {
                lines.add(all.sub(start, cut));
                start = cut + 1;
            } else {
                lines.add(all.sub(start, start + max));
                start += max;
            }
        }
        return lines;
    }
}
