// Stand-in for the IntelliJ Platform: an editor action that runs a CodeInsightActionHandler.
package com.intellij.codeInsight.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class CodeInsightAction extends AnAction {
    protected abstract @NotNull CodeInsightActionHandler getHandler();

    protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) { return true; }

    @Override
    public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        PsiFile file = project == null || editor == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        // Calls the handler directly, without the document commit and command wrapper that the
        // platform action uses.
        if (file != null && isValidForFile(project, editor, file)) getHandler().invoke(project, editor, file);
    }
}
