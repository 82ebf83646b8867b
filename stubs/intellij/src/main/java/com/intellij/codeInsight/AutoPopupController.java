// Stand-in for the IntelliJ Platform: schedules the automatic completion popup.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AutoPopupController {
    private static final AutoPopupController INSTANCE = new AutoPopupController();

    public static AutoPopupController getInstance(@NotNull Project project) { return INSTANCE; }

    public void autoPopupMemberLookup(Editor editor, @Nullable Condition<? super PsiFile> condition) {}

    /**
     * Does nothing here; the platform schedules the completion popup.
     */
    public void scheduleAutoPopup(@NotNull Editor editor) {}
}
