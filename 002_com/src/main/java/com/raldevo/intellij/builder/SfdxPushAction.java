/*
 * Runs an SFDX push for the connection of the one selected module, and is offered only in SFDX
 * projects. Before pushing it saves all open documents and refreshes the modified indicators, then
 * finds the module's connection and that connection's builder. With zero or several selected
 * modules, or with no connection or builder, it silently does nothing.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

public class SfdxPushAction extends AbstractRaldeVoAction {

    @Override
    protected void doActionPerformed() {
        final Project project = getProject();

        ApplicationManager.getApplication().saveAll();
        ForceComBuilderUtil.updateModifiedIndicators(project);

        List<Module> selectedModules = getSelectedModules();
        // Exactly one module is required; a null list or any other count skips the push without a
        // message.
        if (selectedModules != null && selectedModules.size() == 1) {
            Module module = ContainerUtil.getFirstItem(selectedModules);
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
                if (forceComBuilder != null) {
                    forceComBuilder.sfdxPush(false, false);
                }
            }
        }
    }

    @Override
    public void update(AnActionEvent event) {
        super.update(event);
        Presentation presentation = event.getPresentation();
        // The action is disabled and hidden outside SFDX projects, checked only when the base
        // update left it enabled or visible.
        if (presentation.isEnabled() || presentation.isVisible()) {
            Project project = event.getProject();
            if (!SfdxUtil.isSfdxProject(project)) {
                presentation.setEnabledAndVisible(false);
            }
        }
    }
}
