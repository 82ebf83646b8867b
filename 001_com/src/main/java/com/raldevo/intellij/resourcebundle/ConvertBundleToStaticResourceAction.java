/*
 * Converts a static resource bundle directory into a static resource, then selects the resulting
 * file in the IDE view and refreshes the project view. update() and actionPerformed() both resolve
 * the bundle directory through getBundleDirectory, which needs exactly one selected file. The
 * action is hidden entirely when bundles use a separate source root. I/O errors during conversion
 * are passed to RaldeVoExceptionUtil.handleError.
 */
package com.raldevo.intellij.resourcebundle;

import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action that converts a resource bundle into a static resource.
 */
public class ConvertBundleToStaticResourceAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent event) {
        Project project = event.getProject();
        try {
            VirtualFile virtualFile;
            // The directory is resolved again from the event; a null result ends the action
            // without converting or refreshing.
            if ((virtualFile = getBundleDirectory(event)) != null) {
                VirtualFile toSelect;
                if ((toSelect = StaticResourceBundleUtil
                                       .convertBundleToStaticResource(project,
                                                                      virtualFile,
                                                                      true))
                                != null) {
                    PsiFile psiFile;
                    // A file is selected only if the converted file has a PSI file and the data
                    // context carries an IDE view; otherwise the conversion still stands but
                    // nothing is selected.
                    if ((psiFile = PsiManager.getInstance(project)
                                             .findFile(toSelect)) != null) {
                        DataContext dataContext = event.getDataContext();
                        IdeView ideView;
                        if ((ideView = LangDataKeys.IDE_VIEW.getData(dataContext)) != null) {
                            ideView.selectElement(psiFile);
                        }
                    }
                }
                // The refresh runs once a bundle directory was found, whether or not a file came
                // back to select.
                ProjectView.getInstance(project).refresh();
            }
        } catch (IOException e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }
    @Override
    public void update(AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        if (StaticResourceBundleUtil.useSeparateSourceRoot()) {
            presentation.setEnabledAndVisible(false);
            return;
        }
        VirtualFile virtualFile;
        // Unlike actionPerformed, update also requires the resolved file to be a directory before
        // enabling and showing the action.
        presentation.setEnabledAndVisible((virtualFile = getBundleDirectory(event)) != null
                                                         && virtualFile.isDirectory());
    }
    /**
     * Returns the static resource bundle directory for the single file
     * selected in the event, or null if not exactly one file is selected.
     *
     * @param event the AnActionEvent.
     * @return the static resource bundle directory for the single selected
     * file, or null.
     */
    @Nullable
    protected VirtualFile getBundleDirectory(@NotNull AnActionEvent event) {
        DataContext dataContext = event.getDataContext();
        VirtualFile[] array;
        // A null array or a selection of several files gives null, so selecting two files, for
        // example, leaves the action hidden.
        if ((array = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext)) != null && array.length == 1) {
            VirtualFile selected = array[0];
            return StaticResourceBundleUtil.getStaticResourceBundleDirectory(selected);
        }
        return null;
    }
}
