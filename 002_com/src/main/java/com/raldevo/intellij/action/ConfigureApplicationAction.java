/*
 * Opens the plugin's application settings dialog for the event's project; DumbAware lets it run
 * while indexes are being built.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

public class ConfigureApplicationAction extends AnAction implements DumbAware {
    public void actionPerformed(AnActionEvent event) {
        ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
        if (showSettingsUtil != null) {
            Project project = event.getProject();
            // A new configurable is built on each invocation, so the dialog starts from freshly
            // loaded state.
            RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
            showSettingsUtil.editConfigurable(project, applicationConfigurable);
        }
    }
}
