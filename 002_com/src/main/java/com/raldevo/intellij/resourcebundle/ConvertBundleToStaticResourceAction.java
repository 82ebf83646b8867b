package com.raldevo.intellij.resourcebundle;

import com.raldevo.intellij.license.LicenseValidator;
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
 * This action converts a static resource bundle (static resources directory) into a static resource (zip file).
 */
public class ConvertBundleToStaticResourceAction extends AnAction {

    /**
     * Converts the single selected bundle directory into a static resource. Nothing happens when
     * the selection does not resolve to a bundle. An IOException is reported through handleError
     * rather than propagated.
     */
    @Override
    public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();

        try {
            // The bundle is resolved from the current selection again instead of trusting the
            // state seen by update.
            VirtualFile bundleDirectory = getBundleDirectory(e);
            if (bundleDirectory != null) {
                // Convert the bundle to a static resource
                VirtualFile staticResourceVirtualFile
                        = StaticResourceBundleUtil.convertBundleToStaticResource(
                                project, bundleDirectory, true);

                // A null result only skips selecting the new file; the project view below is still
                // refreshed.
                if (staticResourceVirtualFile != null) {
                    PsiFile staticResourcePsiFile = PsiManager.getInstance(project).findFile(staticResourceVirtualFile);
                    if (staticResourcePsiFile != null) {
                        DataContext dataContext = e.getDataContext();
                        // IDE_VIEW may be absent from the data context, in which case the new file
                        // is not selected but the refresh still runs.
                        IdeView view = (IdeView) LangDataKeys.IDE_VIEW.getData(dataContext);
                        if (view != null) {
                            view.selectElement(staticResourcePsiFile);
                        }
                    }
                }

                // Sometimes the new file doesn't show up right away so let's make sure its refreshed
                ProjectView.getInstance(project).refresh();
            }
        } catch (IOException ioe) {
            // Because project comes from the event, it can be null here, and the error is reported
            // with it as is.
            RaldeVoExceptionUtil.handleError(project, ioe);
        }

    }

    @Override
    public void update(AnActionEvent e) {
        // Using the event, evaluate the context, and enable or disable the action.
        Project project = e.getProject();
        Presentation presentation = e.getPresentation();

        // In separate source root mode the action is hidden outright, before the selection or the
        // license is looked at.
        if (StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
            // Not available when static resources use a separate source root
            presentation.setEnabledAndVisible(false);
        } else {
            VirtualFile bundleDir = getBundleDirectory(e);
            boolean enabled = bundleDir != null && bundleDir.isDirectory();
            // Visibility is captured before the license check, so an unlicensed product still
            // shows the action, but disabled.
            boolean visible = enabled;
            enabled &= LicenseValidator.isProductEnabled();

            // Visible when a bundle directory is selected, enabled only if the product is also enabled
            presentation.setEnabled(enabled);
            presentation.setVisible(visible);
        }
    }

    /**
     * Returns the bundle directory for the currently selected element.
     *
     * @param e the action event
     * @return the bundle directory for the currently selected element or <code>null</code> if none
     */
    @Nullable
    private VirtualFile getBundleDirectory(@NotNull AnActionEvent e) {
        // Get all selected files
        DataContext dataContext = e.getDataContext();
        VirtualFile[] selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);

        // Only a selection of exactly one file counts; empty or multiple selections yield null.
        if (selectedFiles != null && selectedFiles.length == 1) {
            VirtualFile selectedFile = selectedFiles[0];
            return StaticResourceBundleUtil.getStaticResourceBundleDirectory(selectedFile);
        }

        return null;
    }

}
