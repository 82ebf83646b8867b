/*
 * Offers a new-file action for Lightning Web Component bundles: it is shown only when the selected
 * file belongs to an LWC bundle, and it is enabled only when the license check also passes. When
 * run, it resolves the target directory from the IDE view and asks for a class name and file name
 * through a custom dialog. It then fills the template's CLASS_NAME property and creates the file
 * through the directory's ForceComBuilder, with file-creation events ignored. The new file is
 * selected, opened in an editor and handed to deployCreatedFile, and any failure on the way is
 * routed to IcExceptionUtil.handleError.
 */
package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ComponentNotRegistered")
public class CreateLightningWebComponentJsFileAction extends BgtAction implements DumbAware {
    /**
     * Used both as the action text and as the dialog title in actionPerformed.
     */
    private static final String NEW_JAVASCRIPT_FILE_LABEL = "Lightning Web Component JavaScript File";
    private static final String NEW_JAVASCRIPT_FILE_DESCRIPTION = "Create new Lightning Web Component JavaScript file";
    /**
     * Name of the internal template used in actionPerformed; if no template has this name, the
     * action ends quietly after the dialog is confirmed.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component Shared JavaScript";

    public CreateLightningWebComponentJsFileAction() {
        super(NEW_JAVASCRIPT_FILE_LABEL,
                NEW_JAVASCRIPT_FILE_DESCRIPTION,
                IcJavaScriptUtil.getJavaScriptFileType().getIcon());
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        // Stays false when the data context carries no virtual file, which hides the action.
        boolean visible = Boolean.FALSE;
        DataContext dataContext = event.getDataContext();
        VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (virtualFile != null) {
            visible = LightningBundleUtil.getLightningBundleType(event.getProject(), virtualFile) == LightningBundleType.LWC;
        }
        // The non-short-circuit & means the license check runs even for hidden actions; for
        // example, an LWC file with the product disabled leaves the action visible but greyed out.
        boolean enabled = visible & LicenseValidator.isProductEnabled();

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        DataContext dataContext = event.getDataContext();
        IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
        // Without an IDE view there is no directory to resolve and nothing to select afterwards,
        // so the action stops.
        if (ideView == null) return;

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        // getOrChooseDirectory may return null, for example when the user declines to pick among
        // several selected directories.
        PsiDirectory psiDirectory = ideView.getOrChooseDirectory();
        if (psiDirectory == null || project == null) {
            return;
        }

        // Prompt with custom dialog
        CreateLightningWebComponentJavaScriptFileDialog dialog = new CreateLightningWebComponentJavaScriptFileDialog(project, NEW_JAVASCRIPT_FILE_LABEL, psiDirectory);
        int status = dialog.showAndGetExitCode();
        // Cancelling or closing the dialog stops the action before any template or builder work is
        // done.
        if (status != DialogWrapper.OK_EXIT_CODE) {
            return;
        }

        String className = dialog.getClassName();
        String fileName = dialog.getFilename();

        FileTemplateManager templateManager = IcFileTemplateUtil.getFileTemplateManager(project);
        // The manager's default properties serve only as fallbacks behind this Properties object,
        // so the explicit CLASS_NAME set next takes precedence.
        Properties properties = new Properties(templateManager.getDefaultProperties());
        properties.setProperty("CLASS_NAME", className);

        FileTemplate template = templateManager.getInternalTemplate(TEMPLATE_NAME);

        if (template != null) {
            try {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(psiDirectory);
                // A missing builder is reported as an exception carrying the directory path, which
                // reaches the catch below rather than failing silently.
                if (forceComBuilder == null) {
                    throw new IllegalStateException("Failed to find a builder for directory '" + IcFileUtil.getFilePath(psiDirectory) + "'.");
                }

                // The cast picks the ThrowableComputable overload, so a checked exception from
                // createFromTemplate propagates to the catch; the extension is stripped first, so
                // "utils.js" is passed as "utils".
                PsiElement element = forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () ->
                        FileTemplateUtil.createFromTemplate(template, FileUtilRt.getNameWithoutExtension(fileName),
                                properties, psiDirectory));

                if (element != null) {
                    // The containing file is resolved so that selecting, opening and deploying all
                    // act on the file itself rather than on whatever element the template call
                    // returned.
                    PsiFile file = IcPsiUtil.getContainingFile(element);
                    ideView.selectElement(file);
                    VirtualFile virtualFile = file.getVirtualFile();
                    if (virtualFile != null) {
                        FileEditorManager.getInstance(project).openFile(virtualFile, true);
                    }

                    // Deployment runs only after a non-null element was created, and after the
                    // editor has been opened.
                    IcFileTemplateUtil.deployCreatedFile(file);
                }

            } catch (Exception e) {
                // Covers the missing-builder case as well as any template or creation error.
                IcExceptionUtil.handleError(project, e);
            }
        }
    }
}
