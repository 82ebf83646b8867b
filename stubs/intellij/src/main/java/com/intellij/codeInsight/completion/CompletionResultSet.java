// Stand-in for the IntelliJ Platform: the sink that completion items are added to.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public abstract class CompletionResultSet {
    private final PrefixMatcher prefixMatcher;
    private boolean stopped;

    protected CompletionResultSet(@NotNull PrefixMatcher prefixMatcher) { this.prefixMatcher = prefixMatcher; }

    public abstract void addElement(@NotNull LookupElement element);

    public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
        for (LookupElement element : elements) addElement(element);
    }

    public @NotNull PrefixMatcher getPrefixMatcher() { return prefixMatcher; }

    public abstract @NotNull CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher);

    public @NotNull CompletionResultSet withPrefixMatcher(@NotNull String prefix) {
        return withPrefixMatcher(prefixMatcher.cloneWithPrefix(prefix));
    }

    public abstract @NotNull CompletionResultSet caseInsensitive();

    public void stopHere() { stopped = true; }

    public boolean isStopped() { return stopped; }

    public abstract void runRemainingContributors(@NotNull CompletionParameters parameters, boolean passResult);
}
