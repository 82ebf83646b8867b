/*
 * Toggle that shows or hides meta XML files in the project view. The flag is read from and written
 * to the application section of the workspace settings. The project view is refreshed after each
 * change so the tree updates right away.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.workspace.ApplicationWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;

import org.jetbrains.annotations.NotNull;

public class ShowMetaXmlFilesAction extends ToggleAction {
  @Override
  public void update(@NotNull AnActionEvent event) {
    super.update(event);

    // Only the enabled state follows the license check; visibility is left as the superclass
    // update set it.
    boolean enabled = LicenseValidator.isProductEnabled();

    Presentation presentation = event.getPresentation();
    presentation.setEnabled(enabled);
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    // The flag is read from the settings on every call, so the toggle's checked state always
    // matches the stored value.
    RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(e.getProject());
    ApplicationWorkspaceSettings applicationWorkspaceSettings = workspaceSettings.getApplicationWorkspaceSettings();
    return applicationWorkspaceSettings.isShowMetaXmlFiles();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean showMetaXmlFiles) {
    RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(e.getProject());
    ApplicationWorkspaceSettings applicationWorkspaceSettings = workspaceSettings.getApplicationWorkspaceSettings();
    applicationWorkspaceSettings.setShowMetaXmlFiles(showMetaXmlFiles);

    // Without this refresh, the tree would keep the old set of files until it is next rebuilt.
    ProjectView.getInstance(e.getProject()).refresh();
  }
}
