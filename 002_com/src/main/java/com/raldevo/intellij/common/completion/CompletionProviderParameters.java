/*
 * Bundles the three arguments a completion provider receives into one object that can be passed
 * along as a unit. The parameters and processing context are fixed, but the result set can be
 * replaced by a copy with another prefix matcher.
 */
package com.raldevo.intellij.common.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class CompletionProviderParameters {
    private final CompletionParameters completionParameters;
    private final ProcessingContext processingContext;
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

    public ProcessingContext getProcessingContext() {
        return processingContext;
    }

    @NotNull
    public CompletionResultSet getCompletionResultSet() {
        return completionResultSet;
    }

    /**
     * withPrefixMatcher returns a new result set rather than changing the current one, so the
     * field is reassigned; a reference taken earlier from getCompletionResultSet keeps the old
     * prefix.
     */
    public void setCompletionMatcherPrefix(@NotNull String prefix) {
        completionResultSet = completionResultSet.withPrefixMatcher(prefix);
    }
}
