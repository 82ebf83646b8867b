/*
 * A menu action that saves all documents and starts an sfdx push for the connection of the single
 * selected module, with both push flags false. It is hidden outside sfdx projects.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.List;

public class SfdxPushAction extends AbstractRaldeVoAction {
    
    @Override
    protected void doActionPerformed() {
        // Saving first means the push sends what the editors currently show rather than older disk
        // contents.
        ApplicationManager.getApplication().saveAll();
        Project project = getProject();
        List<Module> selectedModules = getSelectedModules();
        // Nothing happens when no module, or more than one, is selected, or when the module has no
        // connection.
        if (selectedModules != null && selectedModules.size() == 1) {
            Module module = ContainerUtil.getFirstItem(selectedModules);
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, connection);
                builder.sfdxPush(false, false);
            }
        }
    }

    @Override
    public void update(AnActionEvent actionEvent) {
        super.update(actionEvent);
        Presentation presentation = actionEvent.getPresentation();
        // This can only narrow the base class's decision: an action the base has already enabled
        // is hidden when the project is not an sfdx project.
        if (presentation.isEnabled()) {
            Project project = actionEvent.getProject();
            if (!SfdxUtil.isSfdxProject(project)) {
                presentation.setEnabledAndVisible(false);
            }
        }
    }
  
}
