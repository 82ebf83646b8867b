/*
 * Toggles whether meta XML files appear in the project view, keeping the flag in the application
 * part of the plugin's workspace settings rather than in the action itself.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.settings.workspace.ApplicationWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

public class ShowMetaXmlFilesAction extends ToggleAction {

  @Override
  public boolean isSelected(AnActionEvent anActionEvent) {
    // The selected state is read from the settings on every call, so a change made elsewhere shows
    // up in the toggle too.
    RaldeVoWorkspaceSettings settings = RaldeVoWorkspaceSettings.getInstance(anActionEvent.getProject());
    ApplicationWorkspaceSettings applicationWorkspaceSettings = settings.getApplicationWorkspaceSettings();
    return applicationWorkspaceSettings.isShowMetaXmlFiles();
  }

  @Override
  public void setSelected(AnActionEvent anActionEvent, boolean newValue) {
    RaldeVoWorkspaceSettings settings = RaldeVoWorkspaceSettings.getInstance(anActionEvent.getProject());
    ApplicationWorkspaceSettings applicationWorkspaceSettings = settings.getApplicationWorkspaceSettings();
    applicationWorkspaceSettings.setShowMetaXmlFiles(newValue);
    // Refreshing the project view after the flag changes makes the tree re-render with the new
    // visibility at once.
    ProjectView.getInstance(anActionEvent.getProject()).refresh();
  }
}
