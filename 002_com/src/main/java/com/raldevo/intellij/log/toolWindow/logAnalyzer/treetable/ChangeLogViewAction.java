/*
 * A toggle action that switches the log analyzer panel to one tree-table configuration, so one
 * instance per configuration behaves like a radio group. The selected state is read back from the
 * panel's current configuration. Choosing an action closes the popup it was picked from, then
 * rebuilds the tree table for that configuration in a background task.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.util.PopupUtil;

import java.awt.Component;
import java.awt.event.InputEvent;

import org.jetbrains.annotations.NotNull;

public class ChangeLogViewAction extends BgtToggleAction implements DumbAware {

  final LogAnalyzerPanel logAnalyzerPanel;
  final LogTreeTableConfiguration configuration;

  public ChangeLogViewAction(@NotNull LogAnalyzerPanel logAnalyzerPanel,
                             @NotNull LogTreeTableConfiguration configuration)
  {
    super(configuration.getName(), configuration.getDescription(), null);
    this.logAnalyzerPanel = logAnalyzerPanel;
    this.configuration = configuration;
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    // This is an identity comparison. The action shows as selected only while the panel holds this
    // exact configuration object, so the check mark follows the panel, not a stored flag.
    return this.configuration == this.logAnalyzerPanel.getConfiguration();
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    // Deselecting does nothing. The view changes only when another configuration's action is
    // selected.
    if (state) {

      final InputEvent inputEvent = e.getInputEvent();
      final Component component = inputEvent != null ? inputEvent.getComponent() : null;
      // Each step may yield null, for example when the action was invoked without an input event.
      // In that case the popup lookup is skipped.
      final JBPopup popup = component != null ? PopupUtil.getPopupContainerFor(component) : null;
      if (popup != null && popup.isVisible()) {
        popup.closeOk(inputEvent);
      }

      // The task cannot be cancelled and always runs in the background, so the panel update
      // happens off the event dispatch thread.
      ProgressManager.getInstance().run(new Task.Backgroundable(e.getProject(), "Changing to " + configuration.getName() +  " view", false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {

          progressIndicator.setIndeterminate(true);
          progressIndicator.setText("Changing to " + configuration.getName() +  " view");

          logAnalyzerPanel.updateTreeTable(configuration);
        }
      });
    }
  }

  @Override
  public void update(@NotNull final AnActionEvent event) {
    super.update(event);
    Presentation p = event.getPresentation();
    p.setEnabled(LicenseValidator.isProductEnabled());
  }
}
