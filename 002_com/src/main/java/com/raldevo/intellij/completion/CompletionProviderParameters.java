/*
 * Bundles the platform completion parameters, processing context and result set for a single
 * completion request, so they can be passed around as one argument. The result set is the only
 * part that changes. setCompletionMatcherPrefix swaps it for a copy that matches against the new
 * prefix, so callers must re-read getCompletionResultSet afterwards instead of keeping an earlier
 * reference.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class CompletionProviderParameters {

    private final CompletionParameters completionParameters;
    private final ProcessingContext processingContext;
    /**
     * Not final, because changing the prefix matcher replaces this field with a new result set.
     */
    private CompletionResultSet completionResultSet;

    public CompletionProviderParameters(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {
        this.completionParameters = completionParameters;
        this.processingContext = processingContext;
        this.completionResultSet = completionResultSet;
    }

    @NotNull
    public CompletionParameters getCompletionParameters() {
        return completionParameters;
    }

    /**
     * The constructor does not require this value, so it may be null.
     */
    public ProcessingContext getProcessingContext() {
        return processingContext;
    }

    @NotNull
    public CompletionResultSet getCompletionResultSet() {
        return completionResultSet;
    }

    public void setCompletionMatcherPrefix(@NotNull String prefix) {
        this.completionResultSet = completionResultSet.withPrefixMatcher(prefix);
    }

}
