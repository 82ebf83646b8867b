// Stand-in for the IntelliJ Platform: an intention action available everywhere, named by its text.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractIntentionAction implements IntentionAction {
    @Override
    public @NotNull String getFamilyName() { return getText(); }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) { return true; }
}
