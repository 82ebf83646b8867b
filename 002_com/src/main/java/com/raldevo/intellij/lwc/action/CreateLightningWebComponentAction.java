/*
 * Adds an IDE action that creates a new component folder and fills it with files generated from
 * internal file templates. update shows the action only in suitable source locations and enables
 * it only when the product is licensed. actionPerformed resolves the target directory, asks the
 * dialog for type, names and options, then creates the folder in a write action. It then generates
 * HTML, JavaScript and CSS files through the directory's builder while that builder ignores
 * file-creation events. Finally it adds the folder to the metadata subscription, opens the primary
 * file and schedules a deploy. A failing template is reported for its own file only, and the
 * remaining files are still attempted.
 */
package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentType;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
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
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Implements DumbAware, so the platform keeps the action usable while indexes are being built.
 */
public class CreateLightningWebComponentAction extends BgtAction implements DumbAware {
  private static final String NEW_LIGHTNING_WEB_COMPONENT_LABEL = "Lightning Web Component";
  private static final String NEW_LIGHTNING_WEB_COMPONENT_DESCRIPTION = "Create new Lightning Web Component";

  /**
   * These names are passed to getInternalTemplate and must match the registered internal
   * templates; a lookup that returns null makes actionPerformed skip that file without an error.
   */
  private static final String HTML_TEMPLATE_NAME = "Lightning Web Component HTML";
  private static final String MODAL_HTML_TEMPLATE_NAME = "Lightning Web Component Modal HTML";
  private static final String UI_JAVASCRIPT_TEMPLATE_NAME = "Lightning Web Component JavaScript";
  private static final String MODAL_JAVASCRIPT_TEMPLATE_NAME = "Lightning Web Component Modal JavaScript";
  private static final String SERVICE_JAVASCRIPT_TEMPLATE_NAME = "Lightning Web Component Service JavaScript";
  private static final String CSS_TEMPLATE_NAME = "Lightning Web Component CSS";

  public CreateLightningWebComponentAction() {
    super(NEW_LIGHTNING_WEB_COMPONENT_LABEL, NEW_LIGHTNING_WEB_COMPONENT_DESCRIPTION, LightningWebComponentsUtil.LIGHTNING_WEB_COMPONENT_ICON);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Visible where a component can be created; enabled only when the product is licensed
    DataContext dataContext = e.getDataContext();
    boolean isInSfdxModule = IcFileTemplateUtil.isSfdxModule(dataContext);
    // The last two alternatives are enough on their own, so a directory above a single source
    // root, or one where "lwc" is available, shows the action whether or not the module is SFDX.
    boolean isAvailable = IcProjectUtil.isRaldeVoProject(e.getProject()) && (
        (isInSfdxModule && (IcFileTemplateUtil.isUnderSourceRoot(dataContext) || IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext)) && (IcFileTemplateUtil.isAvailable(dataContext, "lwc") || !IcFileTemplateUtil.isUnderSpecialMetadataTypeDirectory(dataContext)))
        || (!isInSfdxModule && IcFileTemplateUtil.isSourceRoot(dataContext))
        || IcFileTemplateUtil.isAboveSingleSourceRoot(dataContext)
        || IcFileTemplateUtil.isAvailable(dataContext, "lwc"));

    boolean isVisible = isAvailable;
    boolean isEnabled = isAvailable & LicenseValidator.isProductEnabled();

    Presentation presentation = e.getPresentation();
    presentation.setEnabled(isEnabled);
    presentation.setVisible(isVisible);
  }

  @Override
  public void actionPerformed(final @NotNull AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    if (view == null) {
      return;
    }

    Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    PsiDirectory directory = view.getOrChooseDirectory();
    if (directory == null || project == null) {
      return;
    }

    // The chosen directory is replaced through getOrCreateParentDirectory with "lwc", and the
    // dialog and folder creation both use this adjusted directory.
    directory = IcFileTemplateUtil.getOrCreateParentDirectory(directory, "lwc");

    CreateLightningWebComponentDialog dialog = new CreateLightningWebComponentDialog(project, NEW_LIGHTNING_WEB_COMPONENT_LABEL, directory);
    if (dialog.showAndGetExitCode() != DialogWrapper.OK_EXIT_CODE) {
      return;
    }

    LightningWebComponentType type = dialog.getComponentType();
    boolean isUI = type == LightningWebComponentType.UI;
    boolean isModal = type == LightningWebComponentType.MODAL;
    boolean isStyle = type == LightningWebComponentType.STYLE;
    String name = dialog.getDisplayName();
    String folderName = dialog.getComponentName();
    String className = dialog.getClassName();
    String description = dialog.getDescription();
    // Service and style components never get IS_EXPOSED set to true; for example a STYLE component
    // with the checkbox ticked still writes "false".
    boolean isExposed = (isUI || isModal) && dialog.isExposed();
    // A service component never gets a CSS file, whatever the dialog option says.
    final boolean isCreateCSS = (isUI || isModal || isStyle) && dialog.isCreateCssFile();

    // A final copy is needed because directory was reassigned above and the lambdas below require
    // an effectively final variable.
    final PsiDirectory finalDirectory = directory;
    // Creating a PSI subdirectory must happen inside a write action; a null result sends control
    // to the error branch at the end.
    PsiDirectory folderDirectory = ApplicationManager.getApplication().runWriteAction((Computable<PsiDirectory>) () -> finalDirectory.createSubdirectory(folderName));

    if (folderDirectory != null) {
      // The builder is looked up from the parent directory, not the new folder; a missing builder
      // throws after the folder has already been created.
      ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(finalDirectory);
      if (builder == null) {
        throw new IllegalStateException("Failed to find a builder for directory '" + IcFileUtil.getFilePath(finalDirectory) + "'.");
      }

      FileTemplateManager fileTemplateManager = IcFileTemplateUtil.getFileTemplateManager(project);
      // The template manager's defaults back these properties, so any default the templates use
      // stays reachable without being copied.
      Properties properties = new Properties(fileTemplateManager.getDefaultProperties());
      properties.setProperty("DISPLAY_NAME", name);
      properties.setProperty("COMPONENT_NAME", folderName);
      properties.setProperty("CLASS_NAME", className);
      // An empty or null description falls back to the display name, for example "My Card" when
      // the description field was left blank.
      properties.setProperty("DESCRIPTION", StringUtil.isNotEmpty(description) ? description : name);
      properties.setProperty("IS_EXPOSED", String.valueOf(isExposed));

      // Create HTML file
      PsiFile html = null;
      if (isUI || isModal) {
        FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(isUI ? HTML_TEMPLATE_NAME : MODAL_HTML_TEMPLATE_NAME);
        if (fileTemplate != null) {
          try {
            // Create file from the template
            PsiElement item = builder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(fileTemplate, folderName, properties, folderDirectory));
            // A null result leaves html null, so a UI or modal component is then neither selected,
            // opened nor deployed.
            if (item != null) {
              html = IcPsiUtil.getContainingFile(item);
            }
          } catch (Exception ex) {
            // The error is reported and the method continues, so the JavaScript and CSS files are
            // still attempted.
            IcExceptionUtil.handleError(project, ex);
          }
        }
      }

      // Create JavaScript file
      PsiFile js = null;
      if (!isStyle) {
        // UI picks the UI script, MODAL the modal script, and any other non-style type falls
        // through to the service script.
        FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(isUI ? UI_JAVASCRIPT_TEMPLATE_NAME : isModal ? MODAL_JAVASCRIPT_TEMPLATE_NAME : SERVICE_JAVASCRIPT_TEMPLATE_NAME);
        if (fileTemplate != null) {
          try {
            // Create file from the template
            PsiElement item = builder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(fileTemplate, folderName, properties, folderDirectory));
            if (item != null) {
              // stringPropertyNames also returns keys that exist only in the default properties,
              // so this map carries the template defaults along with the five values set above.
              Map<String, String> propertiesMap = new HashMap<>();
              for (String propertyName : properties.stringPropertyNames()) {
                propertiesMap.put(propertyName, properties.getProperty(propertyName));
              }

              // The metadata XML is created next to this JavaScript file, using the same property
              // values the templates received.
              js = item.getContainingFile();

              // Create JavaScript metadata file
              IcFileTemplateUtil.createMetaXmlFile(js, propertiesMap);
            }
          } catch (Exception ex) {
            IcExceptionUtil.handleError(project, ex);
          }
        }
      }

      // Create CSS file
      PsiFile css = null;
      if (isCreateCSS) {
        FileTemplate fileTemplate = fileTemplateManager.getInternalTemplate(CSS_TEMPLATE_NAME);
        if (fileTemplate != null) {
          try {
            // Create file from the template
            PsiElement item = builder.runIgnoringFileCreationEvents((ThrowableComputable<PsiElement, Exception>) () -> FileTemplateUtil.createFromTemplate(fileTemplate, folderName, properties, folderDirectory));
            if (item != null) {
              css = item.getContainingFile();

              // Create metadata file
              if (isStyle) {
                // A style component has no JavaScript file, so its metadata file is created in the
                // CSS file's directory under the name folderName + ".js".
                Map<String, String> propertiesMap = new HashMap<>();
                for (String propertyName : properties.stringPropertyNames()) {
                  propertiesMap.put(propertyName, properties.getProperty(propertyName));
                }
                IcFileTemplateUtil.createMetaXmlFile(project, css.getParent(), folderName + ".js", propertiesMap);
              }
            }
          } catch (Exception ex) {
            IcExceptionUtil.handleError(project, ex);
          }
        }
      }

      // Explicitly add the component folder to the metadata subscription
      VirtualFile folderAsVirtualFile = IcPsiUtil.getVirtualFile(folderDirectory);
      if (folderAsVirtualFile != null) {
        // The folder is added explicitly because the template-created files were made while the
        // builder ignored file-creation events.
        MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).addToMetadataSubscription(Collections.singleton(folderAsVirtualFile), false);
      }

      // Select the first primary file that was created
      PsiFile file = isUI || isModal ? html : isStyle ? css : js;
      if (file != null) {
        // Open file in an editor
        view.selectElement(file);
        VirtualFile virtualFile = file.getVirtualFile();
        if (virtualFile != null) {
          // The second argument focuses the editor that opens the new file.
          FileEditorManager.getInstance(project).openFile(virtualFile, true);
        }

        // Deploy the newly created component
        ApplicationManager.getApplication().invokeLater(() -> IcFileTemplateUtil.deployCreatedFile(folderDirectory));
      }
    } else {
      // Reached only when the write action returned no directory; the message names the folder and
      // the parent directory's path.
      IcExceptionUtil.handleError(project, "Failed to create component directory " + folderName + " in " + finalDirectory.getVirtualFile().getPath() + ".");
    }
  }
}
