/*
 * Base for quick fixes that resolve inconsistent API versions. It keeps the project given at
 * construction so subclasses can choose a short or long fix name through useShortMessage, and
 * generatePreview returns the empty preview so no intention preview is shown.
 */
package com.raldevo.intellij.metadata.inspection.apiVersion;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

abstract class AbstractInconsistentApiVersionQuickFix implements LocalQuickFix {
    private final Project project;

    protected AbstractInconsistentApiVersionQuickFix(@NotNull Project project) {
        this.project = project;
    }

    protected boolean useShortMessage() {
        // This uses the project stored at construction, not the one later passed to applyFix or
        // generatePreview.
        return InconsistentApiVersionInspection.useShortMessage(this.project);
    }

    @NotNull
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        IntentionPreviewInfo previewInfo = IntentionPreviewInfo.EMPTY;
        return previewInfo;
    }
}
