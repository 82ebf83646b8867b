/*
 * Base for IDE actions that create a file of one file type from templates inside a project's
 * source tree. update shows the action only where isAvailable allows and the project is
 * recognised, and enables it only when the product is enabled. buildDialog fills the dialog with
 * kinds from subclasses and from project templates of the file type, and checks the typed name.
 * createFile then checks for conflicts and finds the directory's builder. It creates the file
 * under the configured parent directory while that builder ignores file creation events.
 * postProcess hands the new file to the template utility.
 */
package com.raldevo.intellij.common.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCreateRaldeVoFileAction extends CreateFileFromTemplateAction
    implements
    DumbAware {

  /**
   * fileType decides which templates are offered and which existing files count as conflicts;
   * parentDirectoryName names the subdirectory the file is placed in.
   */
  private final FileType fileType;
  private final String parentDirectoryName;

  public AbstractCreateRaldeVoFileAction(@NotNull String text, @NotNull String description,
      @NotNull Icon icon, @NotNull FileType fileType, @NotNull String parentDirectoryName) {
    super(text, description, icon);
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
  protected boolean isAvailable(@NotNull DataContext dataContext) {
    // Available in any of four cases: an sfdx module under a source root or above a single one,
    // but not under a special metadata type directory; a non-sfdx module at a source root;
    // anywhere above a single source root; or wherever the template utility allows for
    // parentDirectoryName.
    boolean sfdxModule = IcFileTemplateUtil.isSfdxModule(dataContext);

    return (sfdxModule && (IcFileTemplateUtil.isUnderSourceRoot(dataContext) ||
        IcFileTemplateUtil
            .isAboveSingleSourceRoot(dataContext)) && !IcFileTemplateUtil
        .isUnderSpecialMetadataTypeDirectory(dataContext)) ||
        (!sfdxModule && IcFileTemplateUtil.isSourceRoot(dataContext)) ||
        IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext) ||
        IcFileTemplateUtil.isAvailable(dataContext, parentDirectoryName);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    boolean visible =
        isAvailable(e.getDataContext())
            && IcProjectUtil.isRaldeVoProject(e.getProject());
    // A hidden action is never enabled, and a visible one stays disabled until the product is
    // enabled.
    boolean enabled = visible & LicenseValidator.isProductEnabled();
    Presentation presentation = e.getPresentation();
    presentation.setEnabled(enabled);
    presentation.setVisible(visible);
  }

  @Override
  protected PsiDirectory adjustDirectory(@NotNull PsiDirectory originalDir) {
    PsiDirectory directory = IcFileTemplateUtil.adjustDirectory(originalDir, parentDirectoryName);
    // When the utility finds no directory for parentDirectoryName, the default adjustment is used.
    return directory != null ? directory : super.adjustDirectory(originalDir);
  }

  @Override
  protected PsiFile createFile(String name, String templateName, PsiDirectory destinationDirectory) {
    List<VirtualFile> conflicts = IcFileTemplateUtil
        .findConflicts(destinationDirectory, name, getFileType());

    if (!ContainerUtil.isEmpty(conflicts)) {
      IcFileTemplateUtil.reportConflicts(destinationDirectory.getProject(), getTemplateText(),
          conflicts);
      // Returning null creates nothing once the conflicts have been reported.
      return null;
    }

    ForceComBuilder builder = ForceComBuilderManager
        .getForceComBuilder(destinationDirectory);

    if (builder == null) {
      // Without a builder the creation cannot be wrapped, so it fails with the directory path in
      // the message.
      throw new IllegalStateException(
          "Failed to find a builder for directory '" + IcFileUtil.getFilePath(destinationDirectory) + "'.");
    }

    // The parent directory is looked up or created inside the wrapped call, so creating it also
    // happens while the builder ignores file creation events.
    return builder.runIgnoringFileCreationEvents(
        (Computable<PsiFile>) () -> super.createFile(name, templateName,
            IcFileTemplateUtil.getOrCreateParentDirectory(destinationDirectory,
                parentDirectoryName, false))
    );
  }

  @Override
  protected void buildDialog(@NotNull Project project, @NotNull PsiDirectory directory,
      @NotNull CreateFileFromTemplateDialog.Builder builder) {
    builder.setTitle(getTemplatePresentation().getText());
    addInternalFileTemplates(project, directory, builder);
    addCustomFileTemplates(project, builder);
    // checkInput accepts all input, so problems show only through getErrorText, and canClose
    // blocks closing on blank names or any error text.
    builder.setValidator(new InputValidatorEx() {
      @Override
      public boolean checkInput(String s) {
        return true;
      }

      @Override
      public boolean canClose(String typedName) {
        return !StringUtil.isEmptyOrSpaces(typedName) && getErrorText(typedName) == null;
      }

      @Override
      public String getErrorText(String typedName) {
        String invalidSuffix = " is not a valid name";

        if (StringUtil.isEmpty(typedName)) {
          // Empty input shows no error text, but canClose still refuses it.
          return null;
        }

        // For example, a 41-character name gets the length error before its characters are
        // checked.
        if (typedName.length() > 40) {
          return "'" + typedName + "'"
              + " cannot contain more than " + 40 + " characters";
        }

        try {
          // A name that sanitizing would change contains invalid characters
          if (FileUtil.sanitizeFileName(typedName).equals(typedName)) {
            return null;
          } else {
            return "'" + typedName + "'" + invalidSuffix;
          }
        } catch (Exception e) {
          // If sanitizing throws, the name is reported invalid instead of letting the dialog fail.
          return "'" + typedName + "'" + invalidSuffix;
        }
      }
    });
  }

  /**
   * Hook for subclasses to add built-in template kinds; it adds none by default. It runs before
   * the custom templates are added, so built-in kinds come first.
   */
  protected void addInternalFileTemplates(@NotNull Project project, @NotNull PsiDirectory directory,
      @NotNull CreateFileFromTemplateDialog.Builder builder) {

  }

  private void addCustomFileTemplates(@NotNull Project project,
      @NotNull CreateFileFromTemplateDialog.Builder builder) {
    for (FileTemplate fileTemplate : IcFileTemplateUtil.getFileTemplateManager(project)
        .getAllTemplates()) {
      // Each project template of this file type becomes a kind named after the template, shown
      // with the action's icon.
      if (fileTemplate.isTemplateOfType(fileType)) {
        builder.addKind(fileTemplate.getName(), getTemplatePresentation().getIcon(),
            fileTemplate.getName());
      }
    }
  }

  @Override
  protected String getActionName(PsiDirectory directory, @NotNull String newName,
      String templateName) {
    // The directory, name and template are ignored; the action's text is always used.
    return getTemplatePresentation().getText();
  }

  @Override
  public void postProcess(@NotNull PsiFile createdFile, String templateName,
      Map<String, String> customProperties) {
    IcFileTemplateUtil.postProcess(createdFile, customProperties);
  }

  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals, which treats all instances of the same class
    // as equal.
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj || (obj != null && getClass().equals(obj.getClass()));
  }
}
