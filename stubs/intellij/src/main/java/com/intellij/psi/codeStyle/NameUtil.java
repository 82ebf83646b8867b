// Stand-in for the IntelliJ Platform: name matching and name suggestion helpers.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class NameUtil {
    public enum MatchingCaseSensitivity { NONE, FIRST_LETTER, ALL }

    private NameUtil() {}

    /**
     * A simple matcher: either a prefix match, or in matches a greedy run of pattern letters over
     * the start of each word in order; wildcards and the platform's fuzzier matching aren't
     * supported.
     */
    public static @NotNull MinusculeMatcher buildMatcher(@NotNull String pattern, @NotNull MatchingCaseSensitivity options) {
        return new MinusculeMatcher() {
            @Override
            public boolean isStartMatch(@NotNull String name) {
                return name.regionMatches(options != MatchingCaseSensitivity.ALL, 0, pattern, 0, pattern.length())
                        && (options != MatchingCaseSensitivity.FIRST_LETTER || pattern.isEmpty() || name.charAt(0) == pattern.charAt(0));
            }

            @Override
            public boolean matches(@NotNull String name) {
                if (isStartMatch(name)) return true;
                List<String> words = nameToWordsLowerCase(name);
                int p = 0;
                for (String word : words) {
                    int n = 0;
                    while (p < pattern.length() && n < word.length() && Character.toLowerCase(pattern.charAt(p)) == word.charAt(n)) {
                        p++;
                        n++;
                    }
                }
                return p == pattern.length();
            }
        };
    }

    private static List<String> nameToWordsLowerCase(String name) {
        List<String> result = new ArrayList<>();
        for (String word : nameToWords(name)) result.add(word.toLowerCase());
        return result;
    }

    public static String @NotNull [] nameToWords(@NotNull String name) {
        List<String> words = new ArrayList<>();
        int start = 0;
        for (int i = 1; i <= name.length(); i++) {
            boolean boundary = i == name.length()
                    || !Character.isLetterOrDigit(name.charAt(i))
                    || (Character.isUpperCase(name.charAt(i)) && !Character.isUpperCase(name.charAt(i - 1)))
                    || (Character.isDigit(name.charAt(i)) != Character.isDigit(name.charAt(i - 1)));
            if (boundary) {
                if (i > start && Character.isLetterOrDigit(name.charAt(start))) words.add(name.substring(start, i));
                start = i < name.length() && !Character.isLetterOrDigit(name.charAt(i)) ? i + 1 : i;
            }
        }
        return words.toArray(new String[0]);
    }

    public static String @NotNull [] splitNameIntoWords(@NotNull String name) { return nameToWords(name); }

    public static String @NotNull [] getSuggestionsByName(@NotNull String name, @NotNull String prefix, @NotNull String suffix,
                                                          boolean upperCaseStyle, boolean preferLongerNames, boolean isArray) {
        String[] words = nameToWords(name);
        Set<String> result = new LinkedHashSet<>();
        for (int i = preferLongerNames ? 0 : words.length - 1; i < words.length && i >= 0; i++) {
            StringBuilder sb = new StringBuilder();
            for (int j = i; j < words.length; j++) {
                String w = words[j];
                if (upperCaseStyle) {
                    if (sb.length() > 0) sb.append('_');
                    sb.append(w.toUpperCase());
                } else {
                    sb.append(sb.length() == 0 ? w.toLowerCase() : Character.toUpperCase(w.charAt(0)) + w.substring(1));
                }
            }
            // Appends a plain 's' where the platform pluralizes the last word.
            if (isArray && !upperCaseStyle) sb.append('s');
            result.add(prefix + sb + suffix);
        }
        return result.toArray(new String[0]);
    }
}
