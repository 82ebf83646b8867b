package com.raldevo.util;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A utility class composing several, currently disparate, <code>String</code> manipulating methods, that have not yet been moved into
 * other utility classes.
 */
public final class RaldeVoStringUtil {

    public static final Comparator<String> CASE_INSENSITIVE_COMPARATOR = new Comparator<String>() {
        @Override public int compare(String s1, String s2) {
            return StringUtil.compare(s1, s2, /* ignoreCase = */ true);
        }
    };

    private RaldeVoStringUtil() { }

    /**
     * Splits the string on the separator, ignoring separators nested inside (), {} or [].
     * @param hint  the String to be split
     * @param separator  the char on which to split the String
     * @return  the split String[]
     */
    @NotNull
    public static String[] splitAroundBalancedBraces(@NotNull String hint, char separator) {
        // Example: "a,f(b,c),[x,y]" with ',' gives ["a", "f(b,c)", "[x,y]"]. Each bracket kind is
        // counted on its own, so mismatched pairs are not detected.
        List<String> parts = new LinkedList<String>();

        int startPos = 0;

        int parenLevel = 0;
        int curlyLevel = 0;
        int squareLevel = 0;
        int hintLength = hint.length();
        for (int i = startPos; i < hintLength; i++) {
            final char c = hint.charAt(i);

            switch (c) {
                case ('(') : parenLevel++; break;
                case ('{') : curlyLevel++; break;
                case ('[') : squareLevel++; break;
                // A stray closer drives its level negative, and no later separator splits after
                // that.
                case (')') : parenLevel--; break;
                case ('}') : curlyLevel--; break;
                case (']') : squareLevel--; break;
                default: break;
            }

            if (separator == c && parenLevel == 0 && curlyLevel == 0 && squareLevel == 0) {
                final String part = hint.substring(startPos, i);
                parts.add(part);
                startPos = i + 1;
            }
        }

        // A trailing separator adds no empty last part, but leading and doubled separators keep
        // theirs: ",a,,b," gives ["", "a", "", "b"]. Empty input gives an empty array.
        if (startPos < hintLength) {
            final String part = hint.substring(startPos, hintLength);
            parts.add(part);
        }

        String[] partsArray = parts.toArray(new String[parts.size()]);
        return partsArray;
    }

}
