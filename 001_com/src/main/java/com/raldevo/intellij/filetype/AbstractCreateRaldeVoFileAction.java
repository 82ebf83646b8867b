/*
 * Base for actions that create a file from a template through the IDE's new-file dialog and place
 * it under a named parent directory. The dialog lists the kinds a subclass adds in
 * addInternalFileTemplates, then every template of the action's file type. Its validator refuses
 * to close on blank, over-long or unsanitary names. createFile redirects the target into the
 * parent directory, and postProcess hands the created file to RaldeVoFileTemplateUtil. equals and
 * hashCode make instances of the same class compare equal.
 */
package com.raldevo.intellij.filetype;

import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.actionSystem.DataContext;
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

public abstract class AbstractCreateRaldeVoFileAction extends CreateFileFromTemplateAction {

    private final FileType fileType;
    /**
     * Name of the directory new files go under, for example "aura" for the Lightning bundle
     * subclass.
     */
    private final String parentDirectoryName;

    public AbstractCreateRaldeVoFileAction(@NotNull String text,
                                   @NotNull Icon icon,
                                   @NotNull FileType fileType,
                                   @NotNull String parentDirectoryName) {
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

    @Override
    protected boolean isAvailable(DataContext dataContext) {
        return RaldeVoFileTemplateUtil.isSourceRoot(dataContext) ||
            RaldeVoFileTemplateUtil.isAvailable(dataContext, this.parentDirectoryName);
    }

    @Override
    protected PsiFile createFile(String name,
                                 String templateName,
                                 PsiDirectory directory) {
        // The user's selected directory is swapped for the parent directory resolved from it, so
        // files land in, say, "aura" beneath the selection.
        return super.createFile(name, templateName, RaldeVoFileTemplateUtil.getOrCreateParentDirectory(directory, parentDirectoryName));
    }

    @Override
    protected void buildDialog(Project project,
            PsiDirectory directory,
            CreateFileFromTemplateDialog.Builder builder) {

        builder.setTitle(getTemplatePresentation().getText());
        // Internal kinds are added before custom ones, so they come first in the dialog's kind
        // list.
        addInternalFileTemplates(project, directory, builder);
        addCustomFileTemplates(project, builder);
        builder.setValidator(
                new InputValidatorEx() {
                    @Override
                    public boolean checkInput(String inputString) {
                        return true;
                    }

                    @Override
                    public boolean canClose(String inputString) {
                        // Closing needs a non-blank name with no error text. A blank name yields
                        // no error text but still cannot close the dialog.
                        if (StringUtil.isEmptyOrSpaces(inputString) || getErrorText(inputString) != null) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public String getErrorText(String inputString) {
                        // An empty field shows no message rather than an error.
                        if (StringUtil.isEmpty(inputString)) {
                            return null;
                        }
                        // Names of up to 40 characters pass and 41 or more fail, checked before
                        // sanitizing.
                        if (inputString.length() > 40) {
                            return "'" + inputString + "' cannot contain more than 40 characters";
                        }
                        String errorMessage = " is not a valid name";
                        try {
                            // A name is valid only if sanitizing leaves it unchanged, so any
                            // character the sanitizer would alter makes it invalid. An exception
                            // gives the same message.
                            String sanitizedFileName = FileUtil.sanitizeFileName(inputString);
                            if (sanitizedFileName.equals(inputString)) {
                                return null;
                            } else {
                                return "'" + inputString + "'" + errorMessage;
                            }
                        } catch (Exception e) {
                            // Treated as an invalid name below
                        }
                        return "'" + inputString + "'" + errorMessage;
                    }
                }
        );
    }

    /**
     * Hook for subclasses to add their own template kinds before the custom ones; it adds nothing
     * by default.
     */
    protected void addInternalFileTemplates(Project project,
            PsiDirectory directory,
            CreateFileFromTemplateDialog.Builder builder) {
    }

    private void addCustomFileTemplates(Project project,
            CreateFileFromTemplateDialog.Builder builder) {

        final FileTemplateManager fileTemplateManager = RaldeVoFileTemplateUtil.getFileTemplateManager(project);
        // Each template whose type matches this action's file type becomes a dialog kind with the
        // action's icon. Its name is passed as templateName when the user picks it.
        for (FileTemplate fileTemplate : fileTemplateManager.getAllTemplates()) {
            if (fileTemplate.isTemplateOfType(fileType)) {
                builder.addKind(
                        fileTemplate.getName(),
                        getTemplatePresentation().getIcon(),
                        fileTemplate.getName());
            }
        }
    }

    @Override
    protected String getActionName(PsiDirectory directory,
                                   String newName,
                                   String templateName) {
        // The command name is always the action's own text, whatever the directory or entered
        // name.
        return getTemplatePresentation().getText();
    }

    @Override
    protected void postProcess(PsiFile createdElement, String templateName, Map<String, String> customProperties) {
        // Custom properties entered in the dialog go to RaldeVoFileTemplateUtil.postProcess
        // together with the created file.
        RaldeVoFileTemplateUtil.postProcess(createdElement, customProperties);
    }

    @Override
    public int hashCode() {
        return 0; // Consistent with the class-based equals below
    }

    @Override
    public boolean equals(Object other) {
        // Two actions are equal when they share the same runtime class, whatever their text, icon
        // or directory. That is why every instance hashes to 0 above.
        return this == other || (other != null && getClass().equals(other.getClass()));
    }
}
