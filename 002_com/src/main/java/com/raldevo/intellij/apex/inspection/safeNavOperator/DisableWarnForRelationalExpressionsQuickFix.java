/*
 * Quick fix that turns off the safe navigation inspection's relational-expression warnings for the
 * project: it finds the inspection instance in the current project profile, clears its flag, and
 * restarts highlighting so existing warnings are recomputed under the new setting.
 */
package com.raldevo.intellij.apex.inspection.safeNavOperator;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.ProjectInspectionProfileManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class DisableWarnForRelationalExpressionsQuickFix implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
        return "Don't warn for relational expressions";
    }
    @NotNull
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        // No preview is produced because the fix changes inspection settings rather than the file.
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        final ProjectInspectionProfileManager projectInspectionProfileManager = ProjectInspectionProfileManager.getInstance(project);
        final InspectionProfileImpl inspectionProfile = projectInspectionProfileManager != null ? projectInspectionProfileManager.getCurrentProfile() : null;
        // The tool is looked up by its short name; each step is null-guarded, so if the manager,
        // profile, tool wrapper or expected class is missing, the fix does nothing.
        final InspectionToolWrapper<?, ?> toolWrapper = inspectionProfile != null ? inspectionProfile.getInspectionTool("ApexSafeNavigationOperatorUsage", project) : null;
        final InspectionProfileEntry tool = toolWrapper != null ? toolWrapper.getTool() : null;
        final ApexSafeNavigationOperatorUsageInspection inspection = tool instanceof ApexSafeNavigationOperatorUsageInspection ? (ApexSafeNavigationOperatorUsageInspection)tool : null;

        if (inspection != null) {
            inspection.warnForRelationalExpressions = false;
            // Restarting the daemon re-runs inspections on open files so warnings produced under
            // the old setting go away.
            DaemonCodeAnalyzer.getInstance(project).restart();
        }
    }
}
