// Stand-in for the IntelliJ Platform: a prefix matcher that also accepts camel-hump abbreviations.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.PrefixMatcher;
import org.jetbrains.annotations.NotNull;

public class CamelHumpMatcher extends PrefixMatcher {
    private final boolean caseSensitive;

    public CamelHumpMatcher(@NotNull String prefix) { this(prefix, true); }

    public CamelHumpMatcher(@NotNull String prefix, boolean caseSensitive) {
        super(prefix);
        this.caseSensitive = caseSensitive;
    }

    @Override
    public boolean prefixMatches(@NotNull String name) {
        if (isStartMatch(name)) return true;
        int i = 0;
        // Each hump can match only one prefix character, so "geNa" fails for "getName", which the
        // platform matcher accepts.
        for (int j = 0; j < name.length() && i < myPrefix.length(); j++) {
            char c = name.charAt(j);
            boolean hump = j == 0 || Character.isUpperCase(c) || !Character.isLetterOrDigit(name.charAt(j - 1));
            if (hump && same(c, myPrefix.charAt(i))) i++;
        }
        return i == myPrefix.length();
    }

    @Override
    public boolean isStartMatch(@NotNull String name) {
        return name.regionMatches(!caseSensitive, 0, myPrefix, 0, myPrefix.length());
    }

    private boolean same(char a, char b) {
        return caseSensitive ? a == b : Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    @Override
    public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) { return new CamelHumpMatcher(prefix, caseSensitive); }
}
