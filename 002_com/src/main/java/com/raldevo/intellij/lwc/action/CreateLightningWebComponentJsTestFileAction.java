/*
 * Creates a JavaScript test file inside the __tests__ folder of the Lightning Web Component bundle
 * that contains the selected directory. Visibility and enablement follow the same LWC-bundle and
 * license checks as the other creation action. When run, it maps the chosen directory to its
 * bundle directory and prompts for a name, prefilled with "<bundle>.test.js" and checked by an
 * inline validator. It then creates __tests__ in a write action if it is absent, fills the test
 * template into it, and selects and opens the result. No builder or deployment step is involved,
 * and errors go to IcExceptionUtil.handleError.
 */
package com.raldevo.intellij.lwc.action;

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
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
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
import com.intellij.util.PathUtil;

import java.io.IOException;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ComponentNotRegistered")
public class CreateLightningWebComponentJsTestFileAction extends BgtAction implements DumbAware {
    private static final String NEW_JAVASCRIPT_FILE_LABEL = "Lightning Web Component JavaScript Test File";
    private static final String NEW_JAVASCRIPT_FILE_DESCRIPTION = "Create new Lightning Web Component JavaScript test file";
    /**
     * If no internal template has this name, nothing is created, although a missing __tests__
     * directory will already have been made by then.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component Test JavaScript";

    public CreateLightningWebComponentJsTestFileAction() {
        super(NEW_JAVASCRIPT_FILE_LABEL,
                NEW_JAVASCRIPT_FILE_DESCRIPTION,
                IcJavaScriptUtil.getJavaScriptFileType().getIcon());
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        // Stays false when no virtual file is in context, hiding the action.
        boolean visible = Boolean.FALSE;
        DataContext dataContext = event.getDataContext();
        VirtualFile virtualFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (virtualFile != null) {
            visible = LightningBundleUtil.getLightningBundleType(event.getProject(), virtualFile) == LightningBundleType.LWC;
        }
        // Both operands are always evaluated; the action is enabled only when it is visible and
        // the product is enabled.
        boolean enabled = visible & LicenseValidator.isProductEnabled();

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        DataContext dataContext = event.getDataContext();
        IdeView ideView = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (ideView == null) return;

        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        PsiDirectory psiDirectory = ideView.getOrChooseDirectory();
        if (psiDirectory == null || project == null) {
            return;
        }

        // The virtual file is needed so the bundle root can be looked up from the selected
        // directory.
        VirtualFile selectedDirVirtualFile = IcPsiUtil.getVirtualFile(psiDirectory);
        if (selectedDirVirtualFile == null) {
            return;
        }

        VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, selectedDirVirtualFile);
        // A directory outside any Lightning bundle ends the action without a message.
        if (bundleDir == null) {
            return;
        }

        // For a bundle named "myCounter", this gives "myCounter.test.js", and the TextRange below
        // preselects the whole of it.
        final String initialValue = bundleDir.getName() + ".test.js";
        final VirtualFile finalBundleDir = bundleDir;
        String result = Messages.showInputDialog(project,
                "Filename:",
                NEW_JAVASCRIPT_FILE_LABEL,
                Messages.getInformationIcon(),
                initialValue,
                new InputValidatorEx() {
                    @Override
                    public boolean checkInput(String inputString) {
                        // Input is valid exactly when getErrorText returns no message, and it
                        // returns either null or a non-empty string.
                        return StringUtil.isEmpty(getErrorText(inputString));
                    }

                    @Override
                    public boolean canClose(String inputString) {
                        // The OK button closes the dialog only for valid input, so the returned
                        // result has already passed every check below.
                        return this.checkInput(inputString);
                    }


                    @Override
                    @Nullable
                    public String getErrorText(String inputString) {
                        // Rejects empty input, any whitespace and names invalid for the file
                        // system; for example, "my test.js" gives "Invalid filename".
                        if (StringUtil.isEmpty(inputString)
                                || StringUtil.containsWhitespaces(inputString)
                                || !PathUtil.isValidFileName(inputString)) {
                            return "Invalid filename";
                        }

                        String ext = FileUtilRt.getExtension(inputString);
                        // The comparison ignores case, so "x.JS" passes while "x.ts" or a name
                        // with no extension fails.
                        if (!StringUtil.equalsIgnoreCase("js", ext)) {
                            return "Filename must have .js extension";
                        }

                        VirtualFile testDir = finalBundleDir.findChild("__tests__");
                        // Duplicates are checked only when __tests__ already exists; the path in
                        // the message is relative to the bundle's parent, such as
                        // "myCounter/__tests__".
                        if (testDir != null && testDir.findChild(inputString) != null) {
                            return "A file named " + inputString + " already exists in " + VfsUtil.getRelativePath(testDir, finalBundleDir.getParent());
                        }

                        // Null signals valid input to checkInput.
                        return null;
                    }
                }, TextRange.create(0, initialValue.length())
        );

        String fileName = result;

        // A cancelled dialog yields null, so this skips all file work.
        if (StringUtil.isNotEmpty(fileName)) {
            try {
                VirtualFile testDir = finalBundleDir.findChild("__tests__");
                if (testDir == null) {
                    // Creating a directory modifies the VFS and therefore needs a write action;
                    // the IOException type lets a failure reach the catch below.
                    testDir = ApplicationManager.getApplication().runWriteAction((ThrowableComputable<VirtualFile, IOException>) () ->
                            finalBundleDir.createChildDirectory(CreateLightningWebComponentJsTestFileAction.class, "__tests__"));
                }

                PsiDirectory psiTestDir = IcFileUtil.findDirectory(project, testDir);
                // Without a PSI directory the template cannot be applied, so the action ends
                // quietly.
                if (psiTestDir != null) {
                    FileTemplate template = null;
                    FileTemplateManager templateManager = IcFileTemplateUtil.getFileTemplateManager(project);
                    template = templateManager.getInternalTemplate(TEMPLATE_NAME);

                    if (template != null) {
                        // Only the default properties are passed; unlike the JavaScript file
                        // action, no CLASS_NAME is set.
                        Properties properties = new Properties(templateManager.getDefaultProperties());
                        // Only the last extension is stripped, so "myCounter.test.js" is passed as
                        // "myCounter.test".
                        PsiElement element = FileTemplateUtil.createFromTemplate(template,
                                FileUtilRt.getNameWithoutExtension(fileName),
                                properties,
                                psiTestDir
                        );

                        if (element != null) {
                            // The containing file is selected in the view and opened in a focused
                            // editor.
                            PsiFile file = IcPsiUtil.getContainingFile(element);
                            ideView.selectElement(file);
                            VirtualFile virtualFile = file.getVirtualFile();
                            if (virtualFile != null) {
                                FileEditorManager.getInstance(project).openFile(virtualFile, true);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Handles failures from directory creation and from template creation alike.
                IcExceptionUtil.handleError(project, e);
            }
        }
    }
}
