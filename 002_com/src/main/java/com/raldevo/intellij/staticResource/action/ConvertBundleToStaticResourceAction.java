/*
 * Converts a selected static resource bundle directory into a static resource. update hides the
 * action in SFDX modules and in modules that keep bundles in a separate source root. Elsewhere it
 * shows the action when the selection maps to a bundle directory, and enables it only when
 * licensed. actionPerformed finds the same directory through getBundleDirectory, converts it,
 * selects the resulting file in the IDE view and refreshes the project view. IO failures go to the
 * shared error handler.
 */
package com.raldevo.intellij.staticResource.action;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.IcActionUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action to convert a static resource bundle directory into a static resource.
 */
public class ConvertBundleToStaticResourceAction extends BgtAction implements DumbAware {

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {

        final Project project = event.getProject();

        try {

            final VirtualFile bundleDirectory = getBundleDirectory(event);
            if (bundleDirectory != null) {
                // A null result skips the selection step, but the project view below is still
                // refreshed.
                final VirtualFile staticResourceFile = StaticResourceBundleUtil.convertBundleToStaticResource(project, bundleDirectory, true);
                if (staticResourceFile != null) {
                    final PsiFile psiFile = PsiManager.getInstance(project).findFile(staticResourceFile);
                    if (psiFile != null) {
                        final DataContext dataContext = event.getDataContext();
                        final IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
                        if (ideView != null) {
                            ideView.selectElement(psiFile);
                        }
                    }
                }
                // Runs whenever a bundle directory was found, even if the conversion produced no
                // file.
                ProjectView.getInstance(project).refresh();
            }
        } catch (IOException e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent event) {

        final Project project = event.getProject();
        final VirtualFile bundleDirectory = getBundleDirectory(event);
        // bundleDirectory can be null here when the selection is not a single bundle entry; it is
        // passed to the module lookup as is.
        final Module module = IcFileUtil.findModuleForFile(bundleDirectory, project);
        final Presentation presentation = event.getPresentation();

        if (SfdxUtil.isSfdxModule(module) || StaticResourceBundleUtil.useSeparateSourceRoot(module)) {
            presentation.setEnabledAndVisible(false);
        } else {
            final boolean visible = bundleDirectory != null && bundleDirectory.isDirectory();
            // The non-short-circuit & still calls the license check when nothing is selected; the
            // result is the same as with &&.
            presentation.setEnabled(visible & LicenseValidator.isProductEnabled());
            presentation.setVisible(visible);
        }
    }

    @Nullable
    private VirtualFile getBundleDirectory(@NotNull AnActionEvent event) {

        final VirtualFile[] files = IcActionUtil.getSelectedFiles(event);
        // Only a selection of exactly one file counts, so null, empty and multi-file selections
        // return null, which makes update hide the action.
        if (files != null && files.length == 1) {

            final VirtualFile file = files[0];
            return StaticResourceBundleUtil.getStaticResourceBundleDirectory(event.getProject(), file);
        }

        return null;
    }

}
