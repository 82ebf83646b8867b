// Stand-in for the IntelliJ Platform: the handler behind a code insight action.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface CodeInsightActionHandler {
    void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file);

    default boolean startInWriteAction() { return true; }
}
