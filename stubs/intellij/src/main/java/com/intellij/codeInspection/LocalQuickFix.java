// Stand-in for the IntelliJ Platform: a quick fix for a problem found by a local inspection.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface LocalQuickFix extends QuickFix<ProblemDescriptor> {
    LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

    default boolean startInWriteAction() { return true; }

    default @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        return IntentionPreviewInfo.EMPTY;
    }
}
