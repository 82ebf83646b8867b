// Stand-in for the IntelliJ Platform: decides which completion items match the typed prefix.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public abstract class PrefixMatcher {
    protected final String myPrefix;

    protected PrefixMatcher(@NotNull String prefix) { myPrefix = prefix; }

    public @NotNull String getPrefix() { return myPrefix; }

    public abstract boolean prefixMatches(@NotNull String name);

    public boolean prefixMatches(@NotNull LookupElement element) {
        for (String s : element.getAllLookupStrings()) if (prefixMatches(s)) return true;
        return false;
    }

    public boolean isStartMatch(@NotNull String name) { return prefixMatches(name); }

    public abstract @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix);
}
