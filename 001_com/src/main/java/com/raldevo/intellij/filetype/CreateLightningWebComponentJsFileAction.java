/*
 * Creates a shared JavaScript file inside a Lightning Web Component bundle from an internal file
 * template. The action is shown whenever the context file belongs to an LWC bundle, and is enabled
 * only while the product is enabled. Running it opens
 * CreateLightningWebComponentJavaScriptFileDialog for a class name and a filename. It then renders
 * the template with CLASS_NAME set to that class name, selects and opens the new file, and passes
 * the directory on for deployment.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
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
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateLightningWebComponentJsFileAction extends AnAction {
    private static final String NEW_JAVASCRIPT_FILE_LABEL = "Lightning Web Component JavaScript File";
    private static final String NEW_JAVASCRIPT_FILE_DESCRIPTION = "Create new Lightning Web Component JavaScript file";
    /**
     * Fetched with getInternalTemplate; when it is absent the action creates nothing and reports
     * nothing after the dialog closes.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component Shared JavaScript";

    public CreateLightningWebComponentJsFileAction() {
        super(
                NEW_JAVASCRIPT_FILE_LABEL,
                NEW_JAVASCRIPT_FILE_DESCRIPTION,
                SimpleJavaScriptUtil.getJavaScriptFileType().getIcon());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        boolean visible = false;
        DataContext dataContext = e.getDataContext();
        VirtualFile contextFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (contextFile != null) {
            // See if the directory is a Lightning bundle (LWC).
            LightningBundleType lightningBundleType =
                    LightningBundleUtil.getLightningBundleType(e.getProject(), contextFile);
            if (lightningBundleType == LightningBundleType.LWC) {
                visible = true;
            }
        }
        // The entry stays visible but disabled in an LWC bundle when the product is not enabled.
        boolean enable = visible & LicenseValidator.isProductEnabled();
        Presentation presentation = e.getPresentation();
        presentation.setEnabled(enable);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        DataContext dataContext = event.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        // No IDE view means no target directory and no view to select the new file in, so nothing
        // happens.
        if (view == null) {
            return;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        // May prompt for a directory; a null result or a missing project ends the action without a
        // dialog.
        PsiDirectory directory = view.getOrChooseDirectory();
        if (directory != null && project != null) {
            CreateLightningWebComponentJavaScriptFileDialog dialog =
                    new CreateLightningWebComponentJavaScriptFileDialog(
                            project, directory);
            dialog.setTitle(NEW_JAVASCRIPT_FILE_LABEL);
            dialog.setResizable(false);
            dialog.pack();
            // show() returns once the dialog closes, and only an OK exit, which doValidate allows
            // only for valid input, leads on to file creation.
            dialog.show();
            if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
                return;
            }
            String componentName = dialog.getClassName();
            // The class name and filename come from separate fields and may differ, since the user
            // can override the suggested filename.
            String fileName = dialog.getFilename();

            FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
            Properties defaultProperties = fileTemplateManager.getDefaultProperties();
            // The new Properties object reads through to the defaults for missing keys, so setting
            // CLASS_NAME here leaves the shared defaults unchanged.
            Properties properties = new Properties(defaultProperties);

            properties.setProperty("CLASS_NAME", componentName);

            FileTemplate fileTemplate =
                    fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
            if (fileTemplate != null) {
                try {
                    // The template receives the filename without its extension, e.g. "myWidget.js"
                    // is passed as "myWidget".
                    PsiElement createdElement =
                            FileTemplateUtil.createFromTemplate(
                                    fileTemplate,
                                    FileUtilRt.getNameWithoutExtension(fileName),
                                    properties, directory);
                    if (createdElement != null) {
                        // The created element is mapped to its file so the view can select the
                        // file and the editor can open it.
                        PsiFile createdPsiFile = ApexPsiUtil.getContainingFile(createdElement);
                        view.selectElement(createdPsiFile);
                        VirtualFile createdVirtualFile = createdPsiFile.getVirtualFile();
                        if (createdVirtualFile != null) {
                            FileEditorManager.getInstance(project).openFile(createdVirtualFile, true);
                        }
                        // Runs only after a file was created, with the bundle directory as its
                        // argument.
                        RaldeVoFileTemplateUtil.deployCreatedFile(directory);
                    }
                } catch (Exception exc) {
                    // Any exception from creation, selection, opening or deployment goes here, and
                    // the remaining steps after the failure are skipped.
                    RaldeVoExceptionUtil.handleError(project, exc);
                }
            }
        }
    }
}
