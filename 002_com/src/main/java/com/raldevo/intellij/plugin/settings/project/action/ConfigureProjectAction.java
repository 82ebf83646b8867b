/*
 * An action that opens the project settings dialog for the event's project. The dialog shows a new
 * project configurable. update hides the action when there is no project or the project is not
 * recognized by isRaldeVoProject, and also disables it when the product license check fails.
 */
package com.raldevo.intellij.plugin.settings.project.action;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Displays the configure project dialog.
 */
public class ConfigureProjectAction extends BgtAction implements DumbAware {
    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        // Without a project in the event, the action does nothing.
        Project project = event.getProject();
        if (project != null) {
            configureProject(project);
        }
    }

    /**
     * Returns what editConfigurable reports, or false when no ShowSettingsUtil instance is
     * available; the dimension key derived from the configurable identifies the dialog for size
     * storage.
     */
    public static boolean configureProject(@NotNull Project project) {
        ShowSettingsUtil util = ShowSettingsUtil.getInstance();
        if (util != null) {
            RaldeVoProjectConfigurable configurable = new RaldeVoProjectConfigurable(project);
            return util.editConfigurable(project, ShowSettingsUtilImpl.createDimensionKey(configurable), configurable, true);
        } else {
            return false;
        }
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);

        Project eventProject = event.getProject();
        boolean visible = eventProject != null;
        // The non-short-circuit & means the license check runs even when there is no project.
        boolean enabled = visible & LicenseValidator.isProductEnabled();

        boolean faclettedProject = IcProjectUtil.isRaldeVoProject(eventProject);
        enabled = enabled & faclettedProject;
        // Visibility ignores the license, so an unlicensed but recognized project sees the action
        // disabled rather than hidden.
        visible = visible & faclettedProject;

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }
}
