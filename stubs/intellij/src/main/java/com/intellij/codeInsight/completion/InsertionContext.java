// Stand-in for the IntelliJ Platform: the state of one completion insertion.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class InsertionContext {
    private final PsiFile file;
    private final Editor editor;
    /**
     * These offsets are fixed at construction, while the platform keeps them in an OffsetMap that
     * moves them as the document is edited.
     */
    private final int startOffset;
    private final int tailOffset;
    private final int selectionEndOffset;

    public InsertionContext(@NotNull PsiFile file, @NotNull Editor editor, int startOffset, int tailOffset, int selectionEndOffset) {
        this.file = file;
        this.editor = editor;
        this.startOffset = startOffset;
        this.tailOffset = tailOffset;
        this.selectionEndOffset = selectionEndOffset;
    }

    public @NotNull PsiFile getFile() { return file; }

    public @NotNull Editor getEditor() { return editor; }

    public @NotNull Document getDocument() { return editor.getDocument(); }

    public @NotNull Project getProject() { return file.getProject(); }

    public int getStartOffset() { return startOffset; }

    public int getTailOffset() { return tailOffset; }

    public int getSelectionEndOffset() { return selectionEndOffset; }
}
