package com.raldevo.intellij.resourcebundle;

import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This action converts a static resource (zip file) into a Salesforce static resource bundle (static resources directory).
 */
public class ConvertStaticResourceToBundleAction extends AnAction {

    /**
     * The list of known archive content types.
     */
    private static final Set<String> ARCHIVE_CONTENT_TYPES = new HashSet<String>() {{
        // Content types are compared after lowercasing, so every entry here must be lowercase.
        // Generic octet-stream is accepted as an archive too.
        add("application/zip");
        add("application/x-zip-compressed");
        add("application/octet-stream");
    }};

    /**
     * Converts the one selected archive static resource into a bundle directory. IOException is
     * reported through handleError.
     */
    @Override
    public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();

        try {
            // Get the file to convert and then convert it if one is available
            VirtualFile staticResource = getStaticResourceFile(e);
            if (staticResource != null) {
                VirtualFile bundleDir = StaticResourceBundleUtil.convertStaticResourceToBundle(project, staticResource);

                // The refresh runs only when conversion returned a directory, so a null result
                // leaves the view untouched.
                if (bundleDir != null) {
                    // The parent of the new bundle is selected rather than the bundle itself; a
                    // bundle without a parent is not selected.
                    VirtualFile bundlesDir = bundleDir.getParent();

                    if (bundlesDir != null) {
                        PsiDirectory bundlesPsiDir = PsiManager.getInstance(project).findDirectory(bundlesDir);
                        if (bundlesPsiDir != null) {
                            DataContext dataContext = e.getDataContext();
                            IdeView view = (IdeView) LangDataKeys.IDE_VIEW.getData(dataContext);
                            if (view != null) {
                                view.selectElement(bundlesPsiDir);
                            }
                        }
                    }

                    // Sometimes the new files don't show up right away so let's make sure everything is refreshed
                    ProjectView.getInstance(project).refresh();
                }
            }
        } catch (IOException ioe) {
            RaldeVoExceptionUtil.handleError(project, ioe);
        }
    }

    @Override
    public void update(AnActionEvent e) {
        // Using the event, evaluate the context, and enable or disable the action.
        VirtualFile staticResource = getStaticResourceFile(e);
        // Directories never qualify, even when the detector accepts them.
        boolean enabled = staticResource != null && !staticResource.isDirectory();
        boolean visible = enabled;
        // Visibility is taken before the license check, so the action shows but stays disabled
        // when the product is not enabled.
        enabled &= LicenseValidator.isProductEnabled();

        // Visible when a static resource file is selected, enabled only if the product is also enabled
        Presentation presentation = e.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    /**
     * Returns the selected file if it is an archive static resource.
     *
     * @param e the action event
     * @return the selected archive static resource or <code>null</code> if none
     */
    @Nullable
    private VirtualFile getStaticResourceFile(@NotNull AnActionEvent e) {
        // Get all selected files
        DataContext dataContext = e.getDataContext();
        VirtualFile[] selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);

        // Only a single selected file is considered; empty or multiple selections return null.
        if (selectedFiles != null && selectedFiles.length == 1) {
            VirtualFile selectedFile = selectedFiles[0];
            // Only files the detector recognizes as static resources are considered at all.
            if (StaticResourceFileTypeDetector.isInstance(selectedFile)) {
                FileType fileType = StaticResourceFileTypeDetector.getFileType(selectedFile);
                if (ArchiveFileType.INSTANCE.equals(fileType)) {
                    return selectedFile;
                } else {
                    // The file type may not be supported, check the mime type based on meta data
                    String contentType = StaticResourceFileTypeDetector.getContentType(selectedFile);
                    // A null or empty content type is rejected. Case variants such as
                    // APPLICATION/ZIP match because of the lowercasing.
                    if (StringUtil.isNotEmpty(contentType) && ARCHIVE_CONTENT_TYPES.contains(contentType.toLowerCase())) {
                        return selectedFile; // it is a supported file type, use it
                    }
                }
            }
        }

        return null;
    }

}
