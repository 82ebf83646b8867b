// Stand-in for the IntelliJ Platform: the service that knows the running completion.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.Nullable;

public class CompletionService {
    private static final CompletionService INSTANCE = new CompletionService();

    public static CompletionService getCompletionService() { return INSTANCE; }

    public @Nullable CompletionProcess getCurrentCompletion() { return null; }
}
