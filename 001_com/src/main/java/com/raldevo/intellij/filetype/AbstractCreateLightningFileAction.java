/*
 * Adds one file of a given content type to an existing Lightning bundle. update shows and enables
 * the action only when the selected file lies in a bundle directory that the content type supports
 * and that doesn't already hold the target file. actionPerformed resolves the bundle again from
 * the chosen directory, fills the internal template with the bundle name and opens the created
 * file. Both methods build the target name the same way: bundle directory name, then the content
 * type's suffix, a dot and its extension.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCreateLightningFileAction extends AnAction {

    private final String templateName;
    /**
     * Supplies the icon, the suffix and extension of the target file name, and the check for which
     * bundles can take this file.
     */
    private final LightningBundleContentType lightningBundleContentType;

    public AbstractCreateLightningFileAction(@NotNull String text,
                                             @NotNull String templateName,
                                             @NotNull LightningBundleContentType lightningBundleContentType) {
        super(text, text, lightningBundleContentType.getIcon());
        this.templateName = templateName;
        this.lightningBundleContentType = lightningBundleContentType;
    }

    @Override
    public void update(AnActionEvent event) {
        final DataContext dataContext = event.getDataContext();
        final VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        boolean available = file != null;
        VirtualFile bundleDirectory = null;
        if (available) {
            bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(file);
            available = bundleDirectory != null;
        }
        if (available) {
            available = lightningBundleContentType.supports(bundleDirectory);
        }
        // Lastly ensure file doesn't already exist
        if (available) {
            // For a bundle directory "myCmp" with suffix "Controller" and extension "js", this
            // gives "myCmpController.js".
            final String targetFileName = bundleDirectory.getName()+lightningBundleContentType.getSuffix()+"."+lightningBundleContentType.getExtension();
            VirtualFile[] children = bundleDirectory.getChildren();
            if (children != null) {
                for (VirtualFile child : children) {
                    // Only a file can clash with the target name, so subdirectories are skipped.
                    if (child.isDirectory()) {
                        continue;
                    }
                    // The comparison ignores case, so an existing "MYCMPCONTROLLER.JS" also hides
                    // the action.
                    if (StringUtil.equalsIgnoreCase(targetFileName, child.getName())) {
                        available = false;
                        break;
                    }
                }
            }
        }
        final Presentation presentation = event.getPresentation();
        // Enabled and visible follow the same flag, so an unavailable action disappears from menus
        // instead of showing greyed out.
        presentation.setEnabled(available);
        presentation.setVisible(available);
    }

    @Override
    public void actionPerformed(AnActionEvent event) {
        final DataContext dataContext = event.getDataContext();
        final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        // Each missing input ends the action silently, without creating anything or showing an
        // error.
        if (view == null) {
            return;
        }
        final Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        final PsiDirectory directory = view.getOrChooseDirectory();
        if (directory == null || project == null) {
            return;
        }

        VirtualFile directoryFile = directory.getVirtualFile();
        if (directoryFile == null) {
            return;
        }

        // The chosen directory may be anywhere inside the bundle. The bundle root is resolved from
        // it, so the new file is placed in that root directory.
        VirtualFile lightningBundleDir = LightningBundleUtil.getLightningBundleDirectory(directoryFile);
        if (lightningBundleDir == null) {
            return;
        }

        // Template creation needs a PSI directory, so the virtual bundle directory is mapped back
        // through the project's PsiManager.
        final PsiDirectory psiDirectory = PsiManager.getInstance(project).findDirectory(lightningBundleDir);
        if (psiDirectory == null) {
            return;
        }

        final FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        if (fileTemplateManager == null) {
            return;
        }

        final FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(templateName);
        if (fileTemplate == null) {
            return;
        }

        String bundleName = lightningBundleDir.getName();
        String targetFileName = bundleName+lightningBundleContentType.getSuffix()+"."+lightningBundleContentType.getExtension();

        try {
            // The template manager's default properties serve as fallbacks. BUNDLE is added on top
            // so the template text can use the bundle name.
            Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
            properties.put("BUNDLE", bundleName);
            PsiElement createdElement = FileTemplateUtil.createFromTemplate(fileTemplate, targetFileName, properties, psiDirectory);
            // On success the element is selected in the view and its file opened in an editor with
            // focus. A null at any step just skips the rest.
            if (createdElement != null) {
                view.selectElement(createdElement);
                final PsiFile createdFile = createdElement.getContainingFile();
                if (createdFile != null) {
                    final VirtualFile virtualFile = createdFile.getVirtualFile();
                    if (virtualFile != null) {
                        FileEditorManager.getInstance(project).openFile(virtualFile, true);
                    }
                }
            }
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }

    }

}
