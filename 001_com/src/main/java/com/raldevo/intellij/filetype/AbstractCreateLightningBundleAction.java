/*
 * Creates a new Lightning bundle from a template. It resolves the parent directory for the "aura"
 * name passed to the superclass and reuses or creates a subdirectory named after the bundle. It
 * then writes the internal template's file into that subdirectory.
 */
package com.raldevo.intellij.filetype;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCreateLightningBundleAction extends AbstractCreateRaldeVoFileAction {

    public AbstractCreateLightningBundleAction(@NotNull String text,
   @NotNull Icon icon,
   @NotNull FileType fileType) {
        super(text, icon, fileType, "aura");
    }

    @Override
    protected PsiFile createFile(final String name, String templateName, PsiDirectory directory) {
        // In the case of Lightning bundles we need to create the bundle directory first, then
        // the file
        final PsiDirectory bundleDirParent = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(directory, getParentDirectoryName());
        PsiDirectory bundleDir = null;
        for (PsiDirectory subdir : bundleDirParent.getSubdirectories()) {
            if (StringUtil.equalsIgnoreCase(name, subdir.getName())) {
                bundleDir = subdir;
                break;
            }
        }
        if (bundleDir == null) {
            // Creating a directory changes the PSI tree, so it runs inside a write action.
            bundleDir = ApplicationManager.getApplication().runWriteAction(
                new Computable<PsiDirectory>() {
                    @Override
                    public PsiDirectory compute() {
                        return bundleDirParent.createSubdirectory(name);
                    }
                });
        }

        // If the project, the template manager or the internal template is missing, the result is
        // null and no file is written. The bundle directory may already have been created by this
        // point.
        final Project project = directory.getProject();
        final FileTemplateManager fileTemplateManager = project != null ? RaldeVoFileTemplateUtil.getFileTemplateManager(project) : null;
        final FileTemplate fileTemplate = fileTemplateManager != null ? fileTemplateManager.getInternalTemplate(templateName): null;
        return fileTemplate != null ?  createFileFromTemplate(name, fileTemplate, bundleDir) : null;
    }
}
