/*
 * Toolbar action that, after the user confirms, stops each selected Salesforce function that runs
 * locally and then starts it again. Only functions that are executing locally and not still
 * starting qualify. update() applies that filter to enable the button, and actionPerformed applies
 * it again to pick the functions. A cancellable background task then handles the functions one at
 * a time: stop, wait for STOPPED, then start again on the UI thread in the same normal or debug
 * mode.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionConfiguration;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class RestartLocalSalesforceFunctionAction extends AbstractSalesforceFunctionAction {
  static final Logger LOG = Logger.getInstance(RestartLocalSalesforceFunctionAction.class);

  RestartLocalSalesforceFunctionAction(SalesforceFunctionsToolWindow functionsToolWindow) {
    super("Restart Local Salesforce Functions",
        "Restarts the locally-executing Salesforce functions.", AllIcons.Actions.Restart,
        functionsToolWindow);
    // Passes the "Rerun" id to the superclass helper that sets this action's shortcuts.
    registerCustomShortcutSet("Rerun");
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = toolWindow.getProject();
    // The trailing true argument is the only difference from the selection call in update().
    Set<SalesforceFunction> selectedFunctions = toolWindow.getSelectedFunctions(
        f -> !toolWindow.isStartingLocally(f) &&
              toolWindow.isExecutingLocally(f), true);
    // If nothing qualifies, the action returns before any dialog is shown.
    if (ContainerUtil.isEmpty(selectedFunctions)) {
      return;
    }

    // Gives "function" for one selection and "functions" otherwise; the same text is used in the
    // dialog body, the capitalized title and the task title.
    String types = StringUtil.pluralize("function", selectedFunctions.size());
    if (Messages.showYesNoDialog(toolWindow.getProject(),
        "<html>Restart the following Salesforce " + types + "?<ul>" +
        StringUtil.join(selectedFunctions, f -> {
          String where = "locally";
          SalesforceFunctionConfiguration functionConfiguration = RaldeVoWorkspaceSettings.getInstance(
              project).getProjectWorkspaceSettings()
              .getSalesforceFunctionsSettings()
              .getFunctionConfiguration(f.getName(), false);
          // A function with no stored configuration is listed as running plainly "locally".
          if (functionConfiguration != null &&
              functionConfiguration.getLocalExecutionConfiguration().isUseContainer()) {
            where += " in container";
          }
          return "<li>" + f.getName() + " - " + f.getLanguage().getName() + ", " + where + "</li>";
        }, "") + "</ul></html>", "Restart Salesforce " + StringUtil.capitalize(types),
        Messages.getYesButton(), Messages.getNoButton(),
        Messages.getQuestionIcon()) == Messages.YES) {
      ProgressManager.getInstance()
          .run(new Task.Backgroundable(project, "Restarting " + types, true,
              PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull final ProgressIndicator progressIndicator) {
              // Progress is determinate: each finished function adds 1/size, so with 4 functions
              // the fraction goes 0.25, 0.5, 0.75, 1.0.
              progressIndicator.setIndeterminate(false);
              progressIndicator.setFraction(0);
              double progress = 0;
              double max = selectedFunctions.size();
              for (SalesforceFunction salesforceFunction : selectedFunctions) {
                LocalExecutionDetails localExecutionDetails = toolWindow.getLocalExecutionDetails(
                    salesforceFunction);
                String functionName = salesforceFunction.getName();
                // Read before the stop, so the restart uses the mode the function was running in.
                boolean debug = toolWindow.isDebuggingLocally(
                    salesforceFunction);

                if (LOG.isDebugEnabled()) {
                  LOG.debug("Restarting function '" + functionName + "'" +
                            (debug ? " for debug" : "") + ".");
                }
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Stopping function '" + functionName + "' if it's already running.");
                }
                progressIndicator.setText("Stopping '" + functionName + "'");
                StopLocalSalesforceFunctionAction.stopSalesforceFunction(
                    progressIndicator, project,
                    toolWindow, salesforceFunction, localExecutionDetails);
                // If the user cancels here, ProcessCanceledException ends the task and the
                // function stays stopped.
                progressIndicator.checkCanceled();

                try {
                  // Polls every 500 ms with no time limit; only cancellation or interruption ends
                  // the wait before the status reaches STOPPED.
                  while (toolWindow.getLocalExecutionDetails(salesforceFunction)
                      .getStatus() != LocalExecutionStatus.STOPPED) {
                    Thread.sleep(500);
                    progressIndicator.checkCanceled();
                  }
                } catch (InterruptedException e) {
                  LOG.warn("Waiting for function '" + functionName + "' to stop was interrupted.", e);
                }

                // The status is checked again because an interrupted wait can reach this point
                // while the function is still running.
                if (toolWindow.getLocalExecutionDetails(salesforceFunction)
                    .getStatus() == LocalExecutionStatus.STOPPED) {
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Starting function '" + functionName + "'.");
                  }
                  progressIndicator.setText("Starting '" + functionName + "'");
                  // The start is queued on the UI thread and not awaited, so the loop moves on to
                  // the next function straight away.
                  ApplicationManager.getApplication()
                      .invokeLater(() -> (debug ? new DebugLocalSalesforceFunctionAction(
                          toolWindow) : new StartLocalSalesforceFunctionAction(
                          toolWindow)).startSalesforceFunctionLocally(
                          salesforceFunction));
                } else {
                  String message = "Function '" + functionName +
                                   "' failed to stop and was not restarted.";
                  LOG.warn(message);
                  ApplicationManager.getApplication()
                      .invokeLater(() -> Messages.showWarningDialog(project, message,
                          "Illuminated Cloud"));
                }

                progressIndicator.setFraction(++progress / max);
                progressIndicator.checkCanceled();
              }
            }
          });
    }
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    // Enabled only when the product is licensed and at least one selected function runs locally
    // and is not still starting.
    event.getPresentation()
        .setEnabled(LicenseValidator.isProductEnabled() && !ContainerUtil.isEmpty(
            toolWindow.getSelectedFunctions(
                f -> !toolWindow.isStartingLocally(f) &&
                      toolWindow.isExecutingLocally(f))));
  }
}
