// Stand-in for Minecraft's FormattedCharSequence: plain replacement, see README.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Styled code points handed one by one to a sink; accept stops early when the sink returns false. */
@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            int position = 0;
            for (int i = 0; i < text.length(); ) {
                int codePoint = text.codePointAt(i);
                if (!sink.accept(position++, style, codePoint)) return false;
                i += Character.charCount(codePoint);
            }
            return true;
        };
    }
}
