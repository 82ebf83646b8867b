// Stand-in for the IntelliJ Platform: finds the editor showing a PSI element.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiEditorUtil {
    private PsiEditorUtil() {}

    /**
     * Always null in this stub; the IntelliJ Platform returns an open editor showing the element.
     */
    public static @Nullable Editor findEditor(@NotNull PsiElement element) { return null; }

    private static final PsiEditorUtil INSTANCE = new PsiEditorUtil();

    public static @Nullable com.intellij.psi.PsiFile getPsiFile(@NotNull Editor editor) {
        return editor.getProject() == null ? null : com.intellij.psi.PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
    }

    public static PsiEditorUtil getInstance() { return INSTANCE; }

    public @Nullable Editor findEditorByPsiElement(@NotNull PsiElement element) { return findEditor(element); }
}
