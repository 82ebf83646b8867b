/*
 * Creates a new Lightning bundle. It finds or creates the "aura" parent directory, then reuses or
 * creates a subdirectory named after the bundle, and fills the named internal template inside that
 * subdirectory. The "aura" name is fixed in the constructor and read back through
 * getParentDirectoryName. The method returns null when there is no project, template manager or
 * template.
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

    public AbstractCreateLightningBundleAction(@NotNull String text, @NotNull Icon icon, @NotNull FileType fileType) {
        super(text, icon, fileType, "aura");
    }

    @Override
    protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
        PsiDirectory auraDirectory = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(dir, getParentDirectoryName());
        PsiDirectory bundleDirectory = null;
        // Names match without regard to case, so an existing "MyCmp" directory is reused when the
        // user types "mycmp", and no sibling directory is created.
        for (PsiDirectory subdirectory : auraDirectory.getSubdirectories()) {
            if (StringUtil.equalsIgnoreCase(name, subdirectory.getName())) {
                bundleDirectory = subdirectory;
                break;
            }
        }
        if (bundleDirectory == null) {
            // Creating a directory changes the PSI tree, so it runs inside a write action. The
            // lookup above only reads and stays outside it.
            bundleDirectory = ApplicationManager.getApplication().runWriteAction(new Computable<PsiDirectory>() {
                @Override
                public PsiDirectory compute() {
                    return auraDirectory.createSubdirectory(name);
                }
            });
        }
        Project project = dir.getProject();
        FileTemplateManager fileTemplateManager = (null!=project) ? RaldeVoFileTemplateUtil.getFileTemplateManager(project) : null;
        FileTemplate fileTemplate = (null!=fileTemplateManager) ? fileTemplateManager.getInternalTemplate(templateName) : null;
        // The file is created in the bundle subdirectory, not in the directory where the action
        // was invoked.
        return (null!=fileTemplate) ? createFileFromTemplate(name, fileTemplate, bundleDirectory) : null;
    }

}
