// Stand-in for Minecraft's Font: plain replacement, see README.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * A font without glyphs: every character is CHAR_WIDTH pixels wide and a line is lineHeight
 * pixels high, so widths and line breaks can be worked out without drawing anything.
 */
public class Font {
    /** Stand-in: the advance of every character. */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** The longest start of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int fitting = Math.max(0, maxWidth / CHAR_WIDTH);
        int length = text.codePointCount(0, text.length());
        return length <= fitting ? text : text.substring(0, text.offsetByCodePoints(0, fitting));
    }

    /**
     * Breaks the text into lines no wider than maxWidth: at spaces where it can, inside a word
     * when a word alone is too wide, and always at a line feed.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        if (text.getString().isEmpty()) {
            return lines;
        }
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                int needed = line.length() == 0 ? length(word) : length(line) + 1 + length(word);
                if (needed > perLine && line.length() > 0) {
                    lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
                while (length(line) > perLine) {
                    int cut = line.offsetByCodePoints(0, perLine);
                    lines.add(FormattedCharSequence.forward(line.substring(0, cut), Style.EMPTY));
                    line.delete(0, cut);
                }
            }
            lines.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        }
        return lines;
    }

    /** Stand-in: the characters of a sequence as a plain string. */
    public static String plain(FormattedCharSequence text) {
        StringBuilder builder = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }

    private static int length(CharSequence text) {
        return Character.codePointCount(text, 0, text.length());
    }
}
