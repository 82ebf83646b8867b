/*
 * Adds a menu action that creates a JavaScript test file in the __tests__ folder of a Lightning
 * web component bundle. update shows the action only when the selected file belongs to a bundle
 * classified as LWC, and enables it only when the license check also passes. actionPerformed finds
 * the bundle directory from the chosen directory and asks for a filename. The dialog's validator
 * rejects bad names, non-.js extensions and names already present in __tests__. It then creates
 * __tests__ if needed, fills the internal template into it, selects the new file and opens it in
 * an editor, passing any exception to the shared error handler.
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
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.PathUtil;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateLightningWebComponentJsTestFileAction extends AnAction {

    private static final String NEW_JAVASCRIPT_FILE_LABEL = "Lightning Web Component JavaScript Test File";
    private static final String NEW_JAVASCRIPT_FILE_DESCRIPTION = "Create new Lightning Web Component JavaScript test file";
    /**
     * Looked up as an internal template by this exact name; if no template of that name is
     * registered, actionPerformed returns without creating anything.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component Test JavaScript";

    public CreateLightningWebComponentJsTestFileAction() {
        super(
                NEW_JAVASCRIPT_FILE_LABEL,
                NEW_JAVASCRIPT_FILE_DESCRIPTION,
                SimpleJavaScriptUtil.getJavaScriptFileType().getIcon()
        );
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        boolean visible = false;

        DataContext dataContext = event.getDataContext();
        VirtualFile selectedVirtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (selectedVirtualFile != null) {
            // Only the LWC bundle type makes the action visible; a selection outside any bundle,
            // or in another bundle type, leaves it hidden.
            LightningBundleType type = LightningBundleUtil.getLightningBundleType(event.getProject(), selectedVirtualFile);
            visible = type == LightningBundleType.LWC;
        }

        // Visibility ignores the license, so a failed license check shows the action disabled
        // rather than hiding it.
        boolean enabled = visible & LicenseValidator.isProductEnabled();
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        DataContext dataContext = event.getDataContext();
        IdeView selectedIdeView = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (selectedIdeView == null) {
            return;
        }

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        // A cancelled directory choice yields null and ends the action here.
        PsiDirectory selectedPsiDirectory = selectedIdeView.getOrChooseDirectory();
        if (selectedPsiDirectory == null || project == null) {
            return;
        }

        VirtualFile selectedVirtualFile = ApexPsiUtil.getVirtualFile(selectedPsiDirectory);
        if (selectedVirtualFile == null) {
            return;
        }

        // The bundle directory is resolved from whatever file or folder was chosen inside it, so
        // the test goes into the bundle root's __tests__ folder, not into the selected subfolder.
        VirtualFile lightningBundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, selectedVirtualFile);
        if (lightningBundleDirectory == null) {
            return;
        }

        // For a bundle folder named myButton the suggested name is myButtonTest.js, and the
        // TextRange preselects the whole suggestion.
        String defaultFileName = lightningBundleDirectory.getName() + "Test.js";
        String newFilename = Messages.showInputDialog(
                project,
                "Filename",
                NEW_JAVASCRIPT_FILE_LABEL,
                Messages.getInformationIcon(),
                defaultFileName,
                new InputValidatorEx() {
                    @Override
                    public boolean checkInput(String filename) {
                        // Input counts as valid exactly when getErrorText reports no error, which
                        // keeps the OK state and the shown message in step.
                        return StringUtil.isEmpty(getErrorText(filename));
                    }

                    @Override
                    public boolean canClose(String filename) {
                        return checkInput(filename);
                    }

                    @Nullable
                    @Override
                    public String getErrorText(String filename) {
                        // Checked in order, so empty names, names with whitespace and illegal
                        // names all get the generic message before the extension is looked at; "a
                        // b.js" reports Invalid filename.
                        if (StringUtil.isEmpty(filename)
                                || StringUtil.containsWhitespaces(filename)
                                || !PathUtil.isValidFileName(filename)) {
                            return "Invalid filename";
                        } else if (!StringUtil.equalsIgnoreCase("js", FileUtilRt.getExtension(filename))) {
                            return "Filename must have .js extension";
                        }

                        VirtualFile lightningWebComponent = lightningBundleDirectory;
                        // The duplicate check looks only in __tests__; while that folder does not
                        // exist, no name can clash.
                        VirtualFile tests = lightningWebComponent.findChild("__tests__");
                        if (tests != null) {
                            VirtualFile existingFile = tests.findChild(filename);
                            if (existingFile != null) {
                                // The path in the message is relative to the bundle's parent,
                                // giving for example myButton/__tests__ for a bundle named
                                // myButton.
                                String relativePath = VfsUtil.getRelativePath(tests, lightningWebComponent.getParent());
                                return "A file named " + filename + " already exists in " + relativePath;
                            }
                        }

                        return null;
                    }
                },
                TextRange.create(0, defaultFileName.length()));
        // A null result means the dialog was cancelled; an empty name cannot pass the validator,
        // but either case ends the action.
        if (!StringUtil.isNotEmpty(newFilename)) {
            return;
        }

        try {
            VirtualFile tests = lightningBundleDirectory.findChild("__tests__");
            if (tests == null) {
                // Creating the folder changes the virtual file system, so it runs inside a write
                // action; the IOException it may throw is carried out of the computable and caught
                // below.
                tests = ApplicationManager.getApplication().runWriteAction(
                        (ThrowableComputable<VirtualFile, IOException>) () -> lightningBundleDirectory.createChildDirectory(CreateLightningWebComponentJsTestFileAction.class, "__tests__")
                );
            }
            PsiDirectory psiTests = PsiManager.getInstance(project).findDirectory(tests);
            if (psiTests == null) {
                return;
            }

            FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
            FileTemplate newFileTemplate = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
            if (newFileTemplate == null) {
                return;
            }

            // The template gets the name without its extension, so myButtonTest.js is passed as
            // myButtonTest and the extension comes from the template.
            PsiElement createdElement = FileTemplateUtil.createFromTemplate(
                    newFileTemplate,
                    FileUtilRt.getNameWithoutExtension(newFilename),
                    null,
                    psiTests
            );

            if (createdElement == null) {
                return;
            }

            // The created element is mapped to its containing file, which is selected in the same
            // view the action was invoked from.
            PsiFile createdPsiFile = ApexPsiUtil.getContainingFile(createdElement);
            selectedIdeView.selectElement(createdPsiFile);

            VirtualFile createdVirtualFile = createdPsiFile.getVirtualFile();
            if (createdVirtualFile != null) {
                FileEditorManager.getInstance(project).openFile(createdVirtualFile, true);
            }
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

}
