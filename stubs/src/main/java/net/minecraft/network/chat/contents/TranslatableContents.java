// Stand-in for Minecraft's TranslatableContents: plain replacement, see README.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

/**
 * A language key with arguments, resolved through Language when visited: %s, %d and %n$s take the
 * arguments in turn or by position, %% is a percent sign; a pattern naming a missing argument shows
 * the raw translation.
 */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    private List<FormattedText> decompose() {
        Language language = Language.getInstance();
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher matcher = FORMAT_PATTERN.matcher(format);
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            if (matcher.start() > end) parts.add(FormattedText.of(format.substring(end, matcher.start())));
            end = matcher.end();
            String conversion = matcher.group(2);
            if (conversion.equals("%")) {
                parts.add(FormattedText.of("%"));
                continue;
            }
            // Lets %d through as an argument, just like %s; Minecraft accepts only %s and shows
            // the raw translation for %d.
            if (!conversion.equals("s") && !conversion.equals("d")) return List.of(FormattedText.of(format));
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return List.of(FormattedText.of(format));
            Object arg = args[index];
            parts.add(arg instanceof FormattedText text ? text : FormattedText.of(String.valueOf(arg)));
        }
        if (end < format.length()) parts.add(FormattedText.of(format.substring(end)));
        return parts;
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        // Resolves the translation again on every visit, unlike Minecraft, which caches the parts
        // until the language changes.
        for (FormattedText part : decompose()) {
            Optional<T> result = part.visit(consumer);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TranslatableContents contents && contents.key.equals(key)
                && Objects.equals(contents.fallback, fallback) && Arrays.equals(contents.args, args);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * key.hashCode() + Objects.hashCode(fallback)) + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
