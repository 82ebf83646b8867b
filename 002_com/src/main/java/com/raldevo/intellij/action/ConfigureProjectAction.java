/*
 * Opens the project settings dialog for the event's project. The action is visible whenever a
 * project exists, but it is enabled only when the license check also passes.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ConfigureProjectAction extends AnAction implements DumbAware {
  @Override
  public void actionPerformed(AnActionEvent event) {
    Project project = event.getProject();
    if (project != null) {
      configureProject(project);
    }
  }

  /**
   * Returns what editConfigurable reports, or false when ShowSettingsUtil.getInstance yields null.
   */
  public static boolean configureProject(@NotNull Project project) {
    ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
    if (showSettingsUtil != null) {
      RaldeVoProjectConfigurable projectConfigurable = new RaldeVoProjectConfigurable(project);
      return showSettingsUtil.editConfigurable(project, projectConfigurable);
    }
    return false;
  }

  @Override
  public void update(AnActionEvent event) {
    super.update(event);
    Project project = event.getProject();
    boolean enabled = project != null;
    // Visibility is fixed before the license check, so an unlicensed product still shows the
    // action, greyed out; with no project the action is hidden entirely.
    boolean visible = enabled;

    enabled &= LicenseValidator.isProductEnabled();

    Presentation presentation = event.getPresentation();
    presentation.setEnabled(enabled);
    presentation.setVisible(visible);
  }
}
