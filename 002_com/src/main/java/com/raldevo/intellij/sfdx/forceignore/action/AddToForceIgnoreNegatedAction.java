/*
 * Adds negated entries to the ForceIgnore file for selected files that are already ignored. update
 * hides the action when ForceIgnore is disabled or any selected module is not an SFDX module. It
 * disables the action unless every context file is ignored and has an ignored parent.
 * doActionPerformed writes the negated entries and refreshes the project view; an IOException goes
 * to IcExceptionUtil.handleError.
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

public class AddToForceIgnoreNegatedAction extends AbstractRaldeVoAction {
    /**
     * Answers true to the base class hook for ignored files, since update below accepts only files
     * that are already ignored.
     */
    @Override
    protected boolean includeIgnoredFiles() {
        return true;
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);

        Presentation presentation = event.getPresentation();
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
        for (VirtualFile virtualFile : getContextFiles(event)) {
            VirtualFile parentFile = virtualFile.getParent();

            // A ForceIgnore file disables the action. Any other file must be ignored and have a
            // parent that is also ignored, so a file without a parent disables it. With no context
            // files the loop does nothing and the action stays enabled.
            if (Objects.equals(ForceIgnoreFileType.INSTANCE, virtualFile.getFileType())) {
                presentation.setEnabled(false);
                return;
            } else if (!(ForceIgnoreUtil.isIgnored(project, virtualFile) &&
                    parentFile != null && ForceIgnoreUtil.isIgnored(project, parentFile))) {
                presentation.setEnabled(false);
                return;
            }
        }
    }

    @Override
    protected void doActionPerformed() {
        Project project = getProject();
        try {
            ForceIgnoreUtil.addToForceIgnoreNegated(project, getContextFiles());

            ProjectView projectView = ProjectView.getInstance(project);
            projectView.refresh();
        } catch (IOException ex) {
            IcExceptionUtil.handleError(project, ex);
        }
    }
}
