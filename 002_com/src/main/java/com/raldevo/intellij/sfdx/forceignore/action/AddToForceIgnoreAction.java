/*
 * Adds the selected files to the ForceIgnore file from a context action. update decides whether
 * the action is offered. It hides the action when ForceIgnore is disabled or any selected module
 * is not an SFDX module. It disables the action when a ForceIgnore file is selected or every
 * context file is already ignored. doActionPerformed writes the entries and then refreshes the
 * project view so the new ignore state shows; an IOException goes to IcExceptionUtil.handleError.
 */
package com.raldevo.intellij.sfdx.forceignore.action;

import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.forceignore.fileType.ForceIgnoreFileType;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class AddToForceIgnoreAction extends AbstractRaldeVoAction {
    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);

        Presentation presentation = event.getPresentation();
        // Keeps the base class's decision when it has already disabled the action.
        if (!presentation.isEnabled()) {
            return;
        }

        // Disable unless the ForceIgnore is enabled
        if (ForceIgnoreUtil.isDisabled()) {
            presentation.setEnabledAndVisible(false);
            return;
        }

        for (Module module : getSelectedModules(event)) {
            if (!SfdxUtil.isSfdxModule(module)) {
                presentation.setEnabledAndVisible(false);
                return;
            }
        }

        Project project = event.getProject();
        boolean allAddedToForceIgnore = true;
        // Stops at the first ForceIgnore file or the first file that is not yet ignored. A
        // ForceIgnore file leaves allAddedToForceIgnore true, so the action ends up disabled
        // either way. With no context files the flag also stays true and the action is disabled.
        for (VirtualFile virtualFile : getContextFiles(event)) {
            if (Objects.equals(ForceIgnoreFileType.INSTANCE, virtualFile.getFileType())) {
                presentation.setEnabled(false);
                break;
            } else if (!ForceIgnoreUtil.isIgnored(project, virtualFile)) {
                allAddedToForceIgnore = false;
                break;
            }
        }

        if (allAddedToForceIgnore) {
            presentation.setEnabled(false);
        }
    }

    @Override
    protected void doActionPerformed() {
        Project project = getProject();
        try {
            ForceIgnoreUtil.addToForceIgnore(project, getContextFiles());

            ProjectView projectView = ProjectView.getInstance(project);
            projectView.refresh();
        } catch (IOException ex) {
            IcExceptionUtil.handleError(project, ex);
        }
    }
}
