// Stand-in for the IntelliJ Platform: finds references and targets at the caret.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TargetElementUtil {
    private TargetElementUtil() {}

    public static @Nullable PsiReference findReference(@NotNull Editor editor) {
        Project project = editor.getProject();
        PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        // Uses the caret offset unchanged, unlike the platform, which may step it back one
        // character.
        return file == null ? null : file.findReferenceAt(editor.getCaretModel().getOffset());
    }
}
