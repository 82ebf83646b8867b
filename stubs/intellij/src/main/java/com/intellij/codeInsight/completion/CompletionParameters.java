// Stand-in for the IntelliJ Platform: the inputs of one completion request.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletionParameters {
    private final PsiElement position;
    private final PsiFile originalFile;
    private final CompletionType completionType;
    private final int offset;
    private final int invocationCount;
    private final Editor editor;

    public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile, @NotNull CompletionType completionType,
                                int offset, int invocationCount, @NotNull Editor editor) {
        this.position = position;
        this.originalFile = originalFile;
        this.completionType = completionType;
        this.offset = offset;
        this.invocationCount = invocationCount;
        this.editor = editor;
    }

    public @NotNull PsiElement getPosition() { return position; }

    /**
     * Looks up the original file at the caret offset, while the platform uses the start offset of
     * the position element.
     */
    public @Nullable PsiElement getOriginalPosition() { return originalFile.findElementAt(offset); }

    public @NotNull PsiFile getOriginalFile() { return originalFile; }

    public @NotNull CompletionType getCompletionType() { return completionType; }

    public int getOffset() { return offset; }

    public int getInvocationCount() { return invocationCount; }

    public boolean isAutoPopup() { return invocationCount == 0; }

    public @NotNull Editor getEditor() { return editor; }
}
