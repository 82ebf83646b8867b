/*
 * Opens the plugin's application-level settings dialog for the project the action was invoked
 * from.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

public class ConfigureApplicationAction extends AnAction implements DumbAware {

  @Override
  public void actionPerformed(AnActionEvent anActionEvent) {
    ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
    if (showSettingsUtil != null) {
      Project project = anActionEvent.getProject();
      // The event's project can be null outside any open project, and it is passed unchanged to
      // both the dialog and the configurable.
      showSettingsUtil.editConfigurable(project, new RaldeVoApplicationConfigurable(project));
    }
  }
}
