// Stand-in for the IntelliJ Platform: completes the current statement (Ctrl+Shift+Enter).
package com.intellij.codeInsight.editorActions.smartEnter;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class SmartEnterProcessor {
    public abstract boolean process(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile);
}
