/*
 * Attaches a remote debugger to a function already running locally, using the debug port recorded
 * in that function's local execution details. update enables the action only for a licensed,
 * selected function whose language is supported by the host IDE and is not Python, and which has
 * finished starting and is running without a debugger. actionPerformed re-checks the selection and
 * running state before connecting.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class AttachToLocalSalesforceFunctionAction extends AbstractSalesforceFunctionAction {

    /**
     * Loaded once per class and shared by all instances.
     */
    private static final Icon ATTACH_DEBUGGER_ICON = IconManager.getInstance().getIcon("/images/attachToProcess.svg", AttachToLocalSalesforceFunctionAction.class);

    AttachToLocalSalesforceFunctionAction(@NotNull final SalesforceFunctionsToolWindow toolWindow) {
        super("Attach to  Local Salesforce Function", "Attaches the remote debugger to the locally-executing Salesforce function.", ATTACH_DEBUGGER_ICON, toolWindow);

        // Reuses whatever keys the IDE assigns to attaching to a process.
        registerCustomShortcutSet("XDebugger.AttachToProcess");
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent event) {
        final SalesforceFunction selectedFunction = toolWindow.getSelectedFunction();
        // The state can change between update and a click, so the selection and local execution
        // are checked again here.
        if (selectedFunction != null && toolWindow.isExecutingLocally(selectedFunction)) {
            final LocalExecutionDetails localExecutionDetails = toolWindow.getLocalExecutionDetails(selectedFunction);
            // Without details no debug port is known, so nothing happens.
            if (localExecutionDetails != null) {
                SalesforceFunctionDebugUtil.startRemoteDebugger(toolWindow.getProject(), selectedFunction, localExecutionDetails.getDebugPort());
            }
        }
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() &&
                                           toolWindow.getSelectedFunction() != null &&
                                           toolWindow.getSelectedFunction().getLanguage().isSupportedByHostIde() &&
                                           toolWindow.getSelectedFunction().getLanguage() != SalesforceFunctionLanguage.PYTHON &&
                                           !toolWindow.isStartingLocally(toolWindow.getSelectedFunction()) &&
                                           toolWindow.isExecutingLocally(toolWindow.getSelectedFunction()) &&
                                           !toolWindow.isDebuggingLocally(toolWindow.getSelectedFunction()));
    }
}
