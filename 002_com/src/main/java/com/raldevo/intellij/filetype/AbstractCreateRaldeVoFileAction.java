/*
 * Base for "new file" actions that create a file from a template under a fixed parent directory
 * name, through a dialog with a name field and a list of template kinds. update shows the action
 * when the context is a source root or passes the utility's check for that directory name, and
 * enables it only when the product is enabled. buildDialog adds the subclass kinds first, then
 * each template of the action's file type, and installs a name validator. createFile sends
 * creation into the parent directory, which the utility finds or creates, and postProcess passes
 * the result to the utility.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCreateRaldeVoFileAction extends CreateFileFromTemplateAction {

    /**
     * File type whose templates are listed as kinds in the dialog.
     */
    @NotNull
    private final FileType fileType;

    /**
     * Name of the directory that receives new files. It is passed to the utility both for the
     * availability check and for creation.
     */
    @NotNull
    private final String parentDirectoryName;

    public AbstractCreateRaldeVoFileAction(@NotNull String text, @NotNull Icon icon, @NotNull FileType fileType, @NotNull String parentDirectoryName) {
        super(text, "", icon);
        this.fileType = fileType;
        this.parentDirectoryName = parentDirectoryName;
    }

    @NotNull
    protected FileType getFileType() {
        return fileType;
    }

    @NotNull
    protected String getParentDirectoryName() {
        return parentDirectoryName;
    }

    protected boolean isAvailable(DataContext dataContext) {
        return  RaldeVoFileTemplateUtil.isSourceRoot(dataContext) ||
                RaldeVoFileTemplateUtil.isAvailable(dataContext, parentDirectoryName);
    }

    @Override
    public void update(AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        boolean available = isAvailable(dataContext);
        // An unavailable context hides the action, while a disabled product only greys it out.
        boolean enabled = available;
        enabled &= LicenseValidator.isProductEnabled();
        Presentation presentation = e.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(available);
    }

    @Override
    protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
        PsiDirectory parentDirectory = RaldeVoFileTemplateUtil.getOrCreateParentDirectory(dir, parentDirectoryName);
        return super.createFile(name, templateName, parentDirectory);
    }

    @Override
    protected void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
        builder.setTitle(getTemplatePresentation().getText());
        addInternalFileTemplates(project, directory, builder);
        addCustomFileTemplates(project, builder);
        builder.setValidator(new InputValidatorEx() {
            @Override
            public boolean checkInput(String inputString) {
                // Accepts every keystroke. Input is rejected only when the dialog tries to close.
                return true;
            }

            @Override
            public boolean canClose(String inputString) {
                // Blank or whitespace-only names cannot close the dialog, even though getErrorText
                // returns null for empty input.
                return !StringUtil.isEmptyOrSpaces(inputString) && getErrorText(inputString) == null;
            }

            @Override
            @Nullable
            public String getErrorText(String inputString) {
                // Empty input gives no message, and canClose still rejects it.
                if (StringUtil.isEmpty(inputString)) return null;

                // Example: a 41-character name is rejected here, before sanitizing is tried.
                if (inputString.length() > 40) {
                    return '\'' + inputString + "' cannot contain more than 40 characters";
                }

                String message = " is not a valid name";

                try {
                    // A name is valid only if sanitizing leaves it unchanged, so any character the
                    // sanitizer would replace makes the name invalid, and so does an exception.
                    String sanitizedName = FileUtil.sanitizeFileName(inputString);
                    if (!sanitizedName.equals(inputString)) {
                        return '\'' + inputString + '\'' + message;
                    }
                } catch (Exception e) {
                    return '\'' + inputString + '\'' + message;
                }

                return null;
            }
        });
    }

    /**
     * Hook for subclasses to add their built-in kinds. These appear before the custom templates.
     */
    protected void addInternalFileTemplates(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
        // do nothing by default
    }

    private void addCustomFileTemplates(Project project, CreateFileFromTemplateDialog.Builder builder) {
        FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        FileTemplate[] fileTemplates = fileTemplateManager.getAllTemplates();
        for (FileTemplate fileTemplate : fileTemplates) {
            // The template name serves both as the kind's label and as the template name used for
            // creation. Every kind shares the action's icon.
            if (fileTemplate.isTemplateOfType(fileType)) {
                String name = fileTemplate.getName();
                builder.addKind(name, getTemplatePresentation().getIcon(), name);
            }
        }
    }

    @Override
    protected String getActionName(PsiDirectory directory, String newName, String templateName) {
        // The action name is always the presentation text, whatever the directory, new name or
        // template.
        return getTemplatePresentation().getText();
    }

    @Override
    protected void postProcess(PsiFile createdElement, String templateName, Map<String, String> customProperties) {
        RaldeVoFileTemplateUtil.postProcess(createdElement, customProperties);
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with equals, which treats all instances of the same class as
        // equal.
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        return  object == this ||
                (object != null && getClass().equals(object.getClass()));
    }

}
