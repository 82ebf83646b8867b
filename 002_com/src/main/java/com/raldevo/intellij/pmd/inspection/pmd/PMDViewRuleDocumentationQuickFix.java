package com.raldevo.intellij.pmd.inspection.pmd;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * This quick-fix opens the documentation page for the specified rule in a web browser.
 */
public class PMDViewRuleDocumentationQuickFix implements LocalQuickFix {
    private final String ruleName;
    private final String documentationUrl;

    public PMDViewRuleDocumentationQuickFix(@NotNull String ruleName, @NotNull String documentationUrl) {
        this.ruleName = ruleName;
        this.documentationUrl = documentationUrl;
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
        return "View PMD rule documentation online";
    }
    @Override
    public @IntentionName @NotNull String getName() {
        return "View '" + ruleName + "' rule documentation online";
    }

    /**
     * @return whether a quick fix should be executed on a pooled thread or in a write action
     */
    public boolean startInWriteAction() {
        // Returns false because the fix only opens a browser and changes no document, so it needs
        // no write action.
        return false;
    }

    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        // No preview is offered, since the fix edits no file.
        return IntentionPreviewInfo.EMPTY;
    }

    /**
     * Displays the rule documentation in a web browser.
     *
     * @param project a project to apply a fix to
     * @param descriptor a problem to fix
     */
    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // The browser is opened later on the event thread, so applyFix returns at once.
        ApplicationManager.getApplication().invokeLater(() -> BrowserUtil.browse(documentationUrl));
    }
}
