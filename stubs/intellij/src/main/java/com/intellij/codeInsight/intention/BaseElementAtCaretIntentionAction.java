// Stand-in for the IntelliJ Platform: an intention action that works on the PSI element at the caret.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseElementAtCaretIntentionAction extends BaseIntentionAction {
    public abstract boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element);

    public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element);

    private static @Nullable PsiElement elementAtCaret(Editor editor, PsiFile file) {
        return editor == null || file == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
    }

    @Override
    public final boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        PsiElement element = elementAtCaret(editor, file);
        return element != null && isAvailable(project, editor, element);
    }

    @Override
    public final void invoke(@NotNull Project project, Editor editor, PsiFile file) {
        PsiElement element = elementAtCaret(editor, file);
        if (element != null) invoke(project, editor, element);
    }
}
