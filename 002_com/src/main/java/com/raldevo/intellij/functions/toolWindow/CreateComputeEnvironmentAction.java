/*
 * Creates the project's compute environment from the details panel. The action is enabled only
 * when licensed and no compute environment name is cached. When creation completes, the callback
 * marks remote execution as stopped and refreshes the panel's remote execution section.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

public class CreateComputeEnvironmentAction extends AbstractSalesforceFunctionAction {

    private final SalesforceFunctionDetailsPanel detailsPanel;

    CreateComputeEnvironmentAction(@NotNull final SalesforceFunctionDetailsPanel detailsPanel) {
        super("Create Compute Environment",
            "Creates a compute environment for the project.",
            AllIcons.General.Add,
            detailsPanel.getToolWindow());

        this.detailsPanel = detailsPanel;
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent event) {
        RemoteSalesforceFunctionsUtil.createComputeEnvironment(toolWindow, () -> {
            toolWindow.setRemoteExecutionStatus(RemoteExecutionStatus.STOPPED);
            // invokeLater runs the Swing panel update on the event dispatch thread rather than on
            // the thread that ran the callback.
            ApplicationManager.getApplication().invokeLater(detailsPanel::updateRemoteExecutionPanel);
        });
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {
        event.getPresentation().setEnabled(
            LicenseValidator.isProductEnabled() &&
            SalesforceFunctionsUtil.getCachedComputeEnvironmentName(event.getProject()) == null);
    }
}
