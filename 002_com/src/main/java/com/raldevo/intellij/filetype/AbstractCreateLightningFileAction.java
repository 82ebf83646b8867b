/*
 * Adds one file of a given content type to an existing Lightning bundle directory. The content
 * type supplies a suffix and an extension. update shows the action only when the selected file
 * lies in a bundle directory that the content type supports and that has no file named bundle name
 * + suffix + "." + extension. It also disables the action when the product is not enabled.
 * actionPerformed finds the bundle again from the view's directory, fills the internal template
 * with a BUNDLE property and creates the file. It then selects the file, reopens the other open
 * editors of the same bundle, and finally opens the new file with focus.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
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
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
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

    /**
     * Name of the internal template, looked up through the plugin's template manager when the
     * action runs.
     */
    private final String templateName;

    /**
     * Supplies the icon, the suffix and extension used to build the file name, and the check that
     * a bundle directory can hold this kind of file.
     */
    private final LightningBundleContentType lightningBundleContentType;

    public AbstractCreateLightningFileAction(@NotNull String text, @NotNull String templateName, @NotNull LightningBundleContentType lightningBundleContentType) {
        super(text, text, lightningBundleContentType.getIcon());
        this.templateName = templateName;
        this.lightningBundleContentType = lightningBundleContentType;
    }

    @Override
    public void update(AnActionEvent event) {
        // Each check below runs only while enabled is still true, so later checks can rely on the
        // non-null values found by earlier ones.
        boolean enabled = true;
        DataContext dataContext = event.getDataContext();
        VirtualFile selectedVirtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (null==selectedVirtualFile) {
            enabled = false;
        }
        VirtualFile selectedBundleDirectory = null;
        if (enabled) {
            selectedBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(selectedVirtualFile);
            if (null==selectedBundleDirectory) {
                enabled = false;
            }
        }
        if (enabled) {
            enabled = lightningBundleContentType.supports(selectedBundleDirectory);
        }
        if (enabled) {
            // Example: for bundle directory "myCmp" with suffix "Controller" and extension "js",
            // the expected name is "myCmpController.js".
            String filename = selectedBundleDirectory.getName() + lightningBundleContentType.getSuffix() + "." + lightningBundleContentType.getExtension();
            VirtualFile[] bundleFiles = selectedBundleDirectory.getChildren();
            if (null!=bundleFiles) {
                for (VirtualFile virtualFile : bundleFiles) {
                    // The comparison ignores case, so an existing "MYCMPCONTROLLER.JS" also turns
                    // the action off. A subdirectory with that name does not.
                    if (!virtualFile.isDirectory() && StringUtil.equalsIgnoreCase(filename, virtualFile.getName())) {
                        enabled = false;
                        break;
                    }
                }
            }
        }
        // Visibility depends only on the bundle checks. The product check can grey the action out
        // but never hides it.
        boolean visible = enabled;
        enabled &= LicenseValidator.isProductEnabled();
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(AnActionEvent event) {

        // Get all the required data from data keys
        DataContext dataContext = event.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (null==view) {
            return;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        PsiDirectory dir = view.getOrChooseDirectory();
        if (null==dir || null==project) {
            return;
        }

        // abort if the action was not invoked in context of an Aura bundle directory
        VirtualFile virtualFile = dir.getVirtualFile();
        // update checked the selected file, not this directory, so the bundle is looked up again
        // here. The action stops silently when none is found.
        VirtualFile virtualBundleDirectory = (virtualFile != null) ? LightningBundleUtil.getLightningBundleDirectory(virtualFile) : null;
        if (null==virtualBundleDirectory) {
            return;
        }
        // A PSI directory is needed because the template utility creates the file through PSI.
        PsiDirectory bundleDirectory = PsiManager.getInstance(project).findDirectory(virtualBundleDirectory);
        if (null==bundleDirectory) {
            return;
        }

        FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        if (null==fileTemplateManager) {
            return;
        }

        FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(templateName);
        if (null==fileTemplate) {
            return;
        }

        String bundleName = virtualBundleDirectory.getName();
        String filename = bundleName + lightningBundleContentType.getSuffix() + "." + lightningBundleContentType.getExtension();
        try {
            // The manager's default properties act as fallbacks through the Properties defaults
            // chain, so adding BUNDLE leaves those defaults unchanged.
            Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
            properties.put("BUNDLE", bundleName);
            // The name is built the same way as in update, so the new file is exactly the one
            // whose absence enabled the action.
            PsiElement createdElement = FileTemplateUtil.createFromTemplate(fileTemplate, filename, properties, bundleDirectory);
            if (null!=createdElement) {
                view.selectElement(createdElement);
                PsiFile psiFile = createdElement.getContainingFile();
                if (null!=psiFile) {
                    VirtualFile createdVirtualFile = psiFile.getVirtualFile();
                    if (null!=createdVirtualFile) {
                        // Reopen already open editors of the same bundle before opening the new file
                        FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project);
                        EditorWindow[] editorWindows = fileEditorManagerEx.getWindows();
                        for (EditorWindow editorWindow : editorWindows) {
                            for (EditorWithProviderComposite editor : editorWindow.getEditors()) {
                                VirtualFile editorVirtualFile = editor.getFile();
                                // The new file itself is skipped. Only editors of other files that
                                // resolve to the same bundle directory are closed and reopened
                                // without focus.
                                if (!createdVirtualFile.equals(editorVirtualFile)) {
                                    VirtualFile bundleDirectoryCandidate = LightningBundleUtil.getLightningBundleDirectory(editorVirtualFile);
                                    if (null!=bundleDirectoryCandidate && virtualBundleDirectory.equals(bundleDirectoryCandidate)) {
                                        FileEditorManagerEx.getInstanceEx(project).closeFile(editorVirtualFile, editorWindow);
                                        FileEditorManagerEx.getInstanceEx(project).openFile(editorVirtualFile, false);
                                    }
                                }
                            }
                        }
                        // The new file is opened with focus only after the loop, so it ends up as
                        // the active editor.
                        FileEditorManager.getInstance(project).openFile(createdVirtualFile, true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure from creating the template or handling editors goes to the plugin's
            // error handler with the project and is not rethrown.
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

}
