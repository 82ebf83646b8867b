// Stand-in for the IntelliJ Platform: the state before a completion request starts.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class CompletionInitializationContext {
    public static final OffsetKey IDENTIFIER_END_OFFSET = OffsetKey.create("identifierEnd");
    private final OffsetMap offsetMap;

    public CompletionInitializationContext(@NotNull OffsetMap offsetMap) { this.offsetMap = offsetMap; }

    public @NotNull OffsetMap getOffsetMap() { return offsetMap; }
}
