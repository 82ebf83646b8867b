// Stand-in for the IntelliJ Platform: the state before a completion request starts.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class CompletionInitializationContext {
    public static final OffsetKey IDENTIFIER_END_OFFSET = OffsetKey.create("identifierEnd");
    private final OffsetMap offsetMap;

    /**
     * Leaves the file null and the start offset 0; the platform's context always has a file.
     */
    public CompletionInitializationContext(@NotNull OffsetMap offsetMap) { this.offsetMap = offsetMap; }

    public @NotNull OffsetMap getOffsetMap() { return offsetMap; }

    private com.intellij.psi.PsiFile file;
    private int startOffset;

    public CompletionInitializationContext(@NotNull com.intellij.psi.PsiFile file, int startOffset, @NotNull OffsetMap offsetMap) {
        this(offsetMap);
        this.file = file;
        this.startOffset = startOffset;
    }

    public com.intellij.psi.PsiFile getFile() { return file; }

    public int getStartOffset() { return startOffset; }
}
