/*
 * Clears the project's cached compute environment name and redraws the details panel, so the stale
 * name disappears right away. It then asks RemoteSalesforceFunctionsUtil to refresh the
 * environment through the CLI, and when that finishes it redraws the panel again with the new
 * value.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

public class RefreshComputeEnvironmentDetailsAction extends AbstractSalesforceFunctionAction {
    /**
     * Panel that owns this action; it supplies the tool window and is redrawn before and after the
     * refresh.
     */
    private final SalesforceFunctionDetailsPanel detailsPanel;

    RefreshComputeEnvironmentDetailsAction(@NotNull SalesforceFunctionDetailsPanel detailsPanel) {
        super("Refresh Compute Environment Details", "Refreshes the project's compute environment details using the CLI.",
                AllIcons.Actions.Refresh, detailsPanel.getToolWindow());
        this.detailsPanel = detailsPanel;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        // Let's wipe out the current value.
        SalesforceFunctionsUtil.setCachedComputeEnvironmentName(event.getProject(), null);
        // This first redraw shows the cleared value until the refresh callback runs.
        detailsPanel.updateRemoteExecutionPanel();

        // The completion callback queues the second redraw with invokeLater, so it runs on the
        // event dispatch thread whatever thread calls it.
        RemoteSalesforceFunctionsUtil.refreshComputeEnvironment(toolWindow, () -> {
            // Now refresh it with the actual value.
            ApplicationManager.getApplication().invokeLater(detailsPanel::updateRemoteExecutionPanel);
        });
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
    }
}
