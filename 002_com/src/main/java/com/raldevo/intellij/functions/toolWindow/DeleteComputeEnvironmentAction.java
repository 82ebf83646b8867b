/*
 * Deletes the project's compute environment after a yes/no confirmation naming it and the project.
 * Once deletion completes, the callback clears the tool window's remote execution status and
 * refreshes the details panel.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class DeleteComputeEnvironmentAction extends AbstractSalesforceFunctionAction {

    private final SalesforceFunctionDetailsPanel detailsPanel;

    DeleteComputeEnvironmentAction(@NotNull final SalesforceFunctionDetailsPanel detailsPanel) {
        super("Delete Compute Environment",
            "Deletes the project's compute environment.",
            AllIcons.General.Remove,
            detailsPanel.getToolWindow());

        this.detailsPanel = detailsPanel;
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent event) {
        final Project project = event.getProject();
        final String computeEnvironmentName = SalesforceFunctionsUtil.getCachedComputeEnvironmentName(project);
        // A null or empty name means nothing to delete, so no dialog is shown. update enables the
        // action on any non-null name, so an empty cached name leaves it enabled but inert.
        if (StringUtil.isNotEmpty(computeEnvironmentName)) {
            // Any answer other than Yes, including closing the dialog, cancels.
            if (Messages.showYesNoDialog(project, "Are you sure you want to delete compute environment '" + computeEnvironmentName + "' for project '" + project.getName() + "'?\nThis action cannot be undone.", "Delete Compute Environment", Messages.getWarningIcon()) == Messages.YES) {
                RemoteSalesforceFunctionsUtil.deleteComputeEnvironment(toolWindow, () -> {
                    toolWindow.clearRemoteExecutionStatus();
                    // Unlike the create action, this refresh runs directly on the callback's
                    // thread, not through invokeLater.
                    detailsPanel.updateRemoteExecutionPanel();
                });
            }
        }
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {
        event.getPresentation().setEnabled(
            LicenseValidator.isProductEnabled() &&
            SalesforceFunctionsUtil.getCachedComputeEnvironmentName(event.getProject()) != null);
    }
}
