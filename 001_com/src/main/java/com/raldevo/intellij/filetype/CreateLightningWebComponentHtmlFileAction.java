/*
 * Creates a new HTML file inside a Lightning Web Component bundle from an internal file template.
 * The action is shown only when the selected file belongs to an LWC bundle that already has a
 * markup file, and it is enabled only while the product is enabled. Running it asks for a filename
 * through an input dialog, whose validator checks the name, extension and uniqueness as the user
 * types. It then renders the template with DISPLAY_NAME set to the chosen name, selects and opens
 * the new file, and passes the directory on for deployment.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateLightningWebComponentHtmlFileAction extends AnAction {
    private static final String NEW_HTML_FILE_LABEL = "Lightning Web Component HTML File";
    private static final String NEW_HTML_FILE_DESCRIPTION = "Create Lightning Web Component HTML file";
    /**
     * Looked up with getInternalTemplate; if no internal template has this name, actionPerformed
     * ends silently after the dialog and creates nothing.
     */
    private static final String TEMPLATE_NAME = "Lightning Web Component HTML";

    public CreateLightningWebComponentHtmlFileAction() {
        // The menu text and description come from the constants above, and the icon is the
        // platform's HTML file type icon.
        super(
                NEW_HTML_FILE_LABEL,
                NEW_HTML_FILE_DESCRIPTION,
                HtmlFileType.INSTANCE.getIcon());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        boolean visible = false;
        Project project = e.getProject();
        DataContext dataContext = e.getDataContext();
        VirtualFile contextFile = PlatformDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (contextFile != null) {
            // The context file may be any file in the bundle; the bundle type is resolved from it
            // and the project, and anything other than LWC leaves the action hidden.
            LightningBundleType lightningBundleType = LightningBundleUtil.getLightningBundleType(project, contextFile);
            if (lightningBundleType == LightningBundleType.LWC) {
                // Only offered when the bundle already has a markup file.
                VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, contextFile);
                if (markupFile != null) {
                    visible = true;
                }
            }
        }
        // The non-short-circuit & still calls isProductEnabled when nothing is visible, but the
        // result is true only when both are true.
        boolean enable = visible & LicenseValidator.isProductEnabled();
        Presentation presentation = e.getPresentation();
        presentation.setEnabled(enable);
        presentation.setVisible(visible);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        // Without an IDE view there is no directory to create in and nothing to select afterwards,
        // so the action returns.
        if (view == null) {
            return;
        }
        Project project = PlatformDataKeys.PROJECT.getData(dataContext);
        // This may ask the user to choose when the view spans several directories; a null result
        // (e.g. cancelled) skips everything below.
        PsiDirectory directory = view.getOrChooseDirectory();
        if (directory != null && project != null) {
            // Returns null when the dialog is cancelled, which the isNotEmpty check below treats
            // the same as an empty name.
            String filename = Messages.showInputDialog(
                    project, "Name:",
                    NEW_HTML_FILE_LABEL,
                    Messages.getQuestionIcon(),
                    "file.html",
                    new InputValidatorEx() {
                        @Nullable
                        @Override
                        public String getErrorText(String inputString) {
                            // Each rule returns on the first failure, so the dialog shows one
                            // message at a time, checked in this order.
                            if (StringUtil.isEmpty(inputString)) {
                                return "Filename is required.";
                            }

                            // The base name must start with a letter, use only letters, digits and
                            // underscores, and contain no "__" or trailing "_"; e.g. "myComp.html"
                            // passes while "my__comp.html", "comp_.html" and "1comp.html" are
                            // rejected.
                            String newName = FileUtilRt.getNameWithoutExtension(inputString);
                            if (StringUtil.isEmpty(newName)
                                    || !newName.matches("[a-zA-Z][a-zA-Z0-9_]*")
                                    || newName.contains("__")
                                    || newName.endsWith("_")) {
                                return "Invalid component name.";
                            }

                            String extension = FileUtilRt.getExtension(inputString);
                            // StringUtil.equals is case-sensitive, so an upper-case extension such
                            // as "file.HTML" is rejected.
                            if (!StringUtil.equals(HtmlFileType.INSTANCE.getDefaultExtension(), extension)) {
                                return "Extension must be " + HtmlFileType.INSTANCE.getDefaultExtension() + "."; // TODO: Localize this.
                            }

                            // If the directory has no virtual file the uniqueness check is skipped
                            // and the name is accepted.
                            VirtualFile virtualDir = ApexPsiUtil.getVirtualFile(directory);
                            if (virtualDir != null) {
                                // Verify that the file doesn't already exist.
                                VirtualFile file = virtualDir.findChild(inputString);
                                if (file != null) {
                                    return "The filename must be unique.";
                                }
                            }

                            return null;
                        }

                        @Override
                        public boolean checkInput(String inputString) {
                            String errorText = getErrorText(inputString);
                            return errorText == null;
                        }

                        @Override
                        public boolean canClose(String inputString) {
                            String errorText = getErrorText(inputString);
                            return errorText == null;
                        }
                    },
                    TextRange.create(0, 4)); // Select just "file" part of "file.html" for overwriting.
            if (StringUtil.isNotEmpty(filename)) {
                // The extension is dropped because createFromTemplate receives the bare name, e.g.
                // "myComp.html" becomes "myComp".
                String componentName = FileUtilRt.getNameWithoutExtension(filename);

                FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
                Properties defaultProperties = fileTemplateManager.getDefaultProperties();
                // Wrapping the defaults means lookups fall back to them while setProperty below
                // does not alter the manager's shared default properties.
                Properties properties = new Properties(defaultProperties);

                properties.setProperty("DISPLAY_NAME", componentName);

                FileTemplate fileTemplate =
                        fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
                if (fileTemplate != null) {
                    try {
                        // Creation, selection, opening and deployment run in one try block, so a
                        // failure at any of these steps goes to handleError and skips the rest.
                        PsiElement createdElement = FileTemplateUtil.createFromTemplate(fileTemplate, componentName, properties, directory);
                        if (createdElement != null) {
                            PsiFile createdPsiFile = ApexPsiUtil.getContainingFile(createdElement);
                            // The created element is mapped to its containing file so the project
                            // view highlights the file itself.
                            view.selectElement(createdPsiFile);
                            VirtualFile createdVirtualFile = createdPsiFile.getVirtualFile();
                            if (createdVirtualFile != null) {
                                FileEditorManager.getInstance(project).openFile(createdVirtualFile, true);
                            }
                            // Called only after the file was created and opened, and with the
                            // directory rather than the file.
                            RaldeVoFileTemplateUtil.deployCreatedFile(directory);
                        }
                    } catch (Exception exc) {
                        RaldeVoExceptionUtil.handleError(project, exc);
                    }
                }
            }
        }
    }
}
