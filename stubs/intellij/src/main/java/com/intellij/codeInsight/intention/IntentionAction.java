// Stand-in for the IntelliJ Platform: an action offered by Alt+Enter.
package com.intellij.codeInsight.intention;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface IntentionAction {
    IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

    @NotNull String getText();

    @NotNull String getFamilyName();

    boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file);

    void invoke(@NotNull Project project, Editor editor, PsiFile file);

    default boolean startInWriteAction() { return true; }

    /**
     * Always EMPTY here; the platform's default previews the edit on a file copy.
     */
    default @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        return IntentionPreviewInfo.EMPTY;
    }
}
