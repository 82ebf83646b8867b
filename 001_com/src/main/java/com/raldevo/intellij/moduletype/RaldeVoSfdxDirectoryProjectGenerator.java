/*
 * Creates an SFDX-type module for a project made by the new-project wizard. generateProject does
 * its work inside one write action: it sets the module type, attaches a facet and runs the
 * project-create command in a modal progress task. It then refreshes the virtual file system and
 * scans the new directories to register source and resource folders. When a manifest was
 * requested, it also points the facet's module contents at package.xml. A shared Ref records any
 * failure of the command, and only a successful run continues to performPostCreateActions, which
 * waits for indexing, opens project configuration and may queue offline symbol table generation.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.action.ConfigureProjectAction;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.sfdx.SfdxForceProjectCreateResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.util.projectWizard.WebProjectTemplate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PlatformUtils;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;

public class RaldeVoSfdxDirectoryProjectGenerator
    extends WebProjectTemplate<RaldeVoSfdxDirectoryProjectData> {

  @Nls
  @NotNull
  @Override
  public String getName() {
    return "Illuminated Cloud SFDX";
  }

  @Nullable
  @Override
  public String getDescription() {
    return "Illuminated Cloud SFDX project";
  }

  @Override
  public Icon getIcon() {
    return ConnectionType.SFDX.getIcon();
  }

  @NotNull
  @Override
  public RaldeVoSfdxDirectoryProjectGeneratorPeer createPeer() {
    return new RaldeVoSfdxDirectoryProjectGeneratorPeer();
  }

  @Override
  public boolean postponeValidation() {
    return false;
  }

  /**
   * Returns without touching the module when the product is disabled. Error dialogs are queued
   * with invokeLater, so they appear after the write action rather than inside it. Folder setup
   * and the commit still run when the command failed. Only the post-create steps depend on the
   * succeeded flag.
   */
  @Override
  public void generateProject(@NotNull final Project project, @NotNull final VirtualFile baseDir,
      @NotNull final RaldeVoSfdxDirectoryProjectData projectData,
      @NotNull final Module module) {
    if (LicenseValidator.isProductDisabled()) {
      return;
    }

    // Tracks whether project creation succeeded
    final Ref succeeded = Ref.create(Boolean.TRUE);

    ApplicationManager.getApplication().runWriteAction(() -> {
      module.setModuleType("RaldeVo");
      // The facet state returned here is kept so the manifest step further down can store the
      // module contents on it.
      final RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);

      final String basePath = project.getBasePath();
      final String name = project.getName();

      final String packageDirectoryName = projectData.getPackageDirectoryName();
      final String namespace = projectData.getNamespace();
      final boolean generateManifest = projectData.isGenerateManifest();

      // Create the Salesforce DX project structure in a modal progress
      final Ref responseRef = Ref.create();
      ProgressManager.getInstance().run(new Task.Modal(null, "Creating Project", false) {
        @Override
        public void run(@NotNull ProgressIndicator progressIndicator) {
          progressIndicator.setIndeterminate(true);
          progressIndicator.setText("Creating project '" + name + "'");

          // The base path is split into its parent and its last segment. For example, /work/myproj
          // gives the working directory /work and the project directory myproj.
          String workingDirectory = PathUtil.getParentPath(basePath);
          String projectDirectory = PathUtil.getFileName(basePath);
          SfdxForceProjectCreateResponse response = SfdxUtil
              .runSfdxForceProjectCreate(project, workingDirectory, projectDirectory,
                  packageDirectoryName, namespace, generateManifest);
          responseRef.set(response);

          progressIndicator.setIndeterminate(false);
          progressIndicator.setFraction(1.0);
        }
      });

      SfdxForceProjectCreateResponse response;
      // A null ref means the modal task finished without storing a response. Both that case and a
      // non-zero status set succeeded to FALSE and queue an error dialog.
      if ((response = (SfdxForceProjectCreateResponse) responseRef.get()) != null) {
        if (response.status != 0) {
          ApplicationManager.getApplication().invokeLater(() -> {
            String message = "Failed to create the Salesforce DX project";
            // If the response message is "boom", the dialog text ends in ": boom". With an empty
            // or null message, the text ends with a period instead.
            if (StringUtil.isNotEmpty(response.message)) {
              message += ": " + response.message;
            } else {
              message += ".";
            }
            Messages.showErrorDialog(project, message, "Illuminated Cloud");
          });

          // Failure
          succeeded.set(Boolean.FALSE);
        }
      } else {
        ApplicationManager.getApplication().invokeLater(() -> Messages
            .showErrorDialog(project, "No response found from Salesforce DX project creation.",
                "Illuminated Cloud"));

        // Failure
        succeeded.set(Boolean.FALSE);
      }

      // Update the VFS
      VfsUtil.markDirtyAndRefresh(false, true, true, project.getBaseDir());

      // Create the source folders
      ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
      // The modifiable model is a working copy of the module roots. None of the folder changes
      // below take effect until commit at the end of the write action.
      ModifiableRootModel modifiableModel = moduleRootManager.getModifiableModel();
      final ContentEntry contentEntry = ArrayUtil
          .getFirstElement(modifiableModel.getContentEntries());
      final VirtualFile file = contentEntry.getFile();
      // This is a synchronous, recursive refresh of the content root, so that getChildren sees
      // directories the command wrote to disk.
      file.refresh(false, true);

      // Look for subdirectories to configure as source folders or metadata
      VirtualFile packageDirectory = null;
      VirtualFile configDirectory = null;
      // Directory names are compared without case, so with the name force-app a child called
      // Force-App also matches. Plain files are ignored. If several children match, the last one
      // visited wins.
      for (VirtualFile child : file.getChildren()) {
        if (child.isDirectory()) {
          if (StringUtil.equalsIgnoreCase(packageDirectoryName, child.getName())) {
            packageDirectory = child;
          } else if (StringUtil.equalsIgnoreCase("config", child.getName())) {
            configDirectory = child;
          }
        }
      }

      // Only package/main/default becomes a source root, and only when both the main and default
      // levels exist. The package directory itself is never registered.
      if (packageDirectory != null) {
        // Determine the path within the package directory
        // {new-project}/force-app/main/default
        final VirtualFile mainDirectory = packageDirectory.findChild("main");
        if (mainDirectory != null) {
          final VirtualFile defaultDirectory = mainDirectory.findChild("default");
          if (defaultDirectory != null) {
            contentEntry.addSourceFolder(defaultDirectory, false);
          }
        }
      }

      // In IntelliJ the config directory becomes a Java resource root. Other IDEs get it as a
      // plain non-test source folder.
      if (configDirectory != null) {
        // Configure the config directory as resources
        if (PlatformUtils.isIntelliJ()) {
          // Resource root types are only used in IntelliJ
          contentEntry.addSourceFolder(configDirectory, JavaResourceRootType.RESOURCE);
        } else {
          contentEntry.addSourceFolder(configDirectory, false);
        }
      }

      if (generateManifest) {
        // {new-project}/manifest/package.xml
        final VirtualFile manifestDirectory = file.findChild("manifest");
        if (manifestDirectory != null) {
          final VirtualFile packageXmlFile = manifestDirectory.findChild("package.xml");
          if (packageXmlFile != null) {
            // Configure the manifest directory as resources
            if (PlatformUtils.isIntelliJ()) {
              // Resource root types are only used in IntelliJ
              contentEntry.addSourceFolder(manifestDirectory, JavaResourceRootType.RESOURCE);
            } else {
              contentEntry.addSourceFolder(manifestDirectory, false);
            }

            // Set the package.xml as the sync path for module content
            ModuleContents moduleContents = new ModuleContents();
            moduleContents.setContentSelectionType(ContentSelectionType.PACKAGE_XML);
            // The path is relative to the project base directory with '/' separators, for example
            // manifest/package.xml. When package.xml is not under the base directory, the result
            // is null or empty and the absolute path is stored instead.
            String relativePath = VfsUtil
                .getRelativePath(packageXmlFile, project.getBaseDir(), '/');
            if (StringUtil.isEmpty(relativePath)) {
              // Fall back to the absolute path
              relativePath = packageXmlFile.getPath();
            }
            moduleContents.setPackageXmlRelativePath(relativePath);
            // Marks the module contents as selected by package.xml on the facet state created at
            // the start of the write action.
            facetState.setModuleContents(moduleContents);
          }
        }
      }

      // The commit applies every source and resource folder added above to the module. Without it
      // the module would keep its old roots.
      modifiableModel.commit();
    });

    // succeeded is read after runWriteAction has returned, so it holds the final outcome of the
    // creation steps above.
    if ((Boolean) succeeded.get()) {
      // Prompt for an org and configure the project
      performPostCreateActions(module, projectData);
    }
  }

  /**
   * Defers everything until indexing is finished. The informational text depends on whether a
   * manifest was generated. The module's connection is looked up after configureProject has been
   * called. Symbol table generation is queued only when a connection exists and the option was
   * checked; otherwise nothing further happens.
   */
  private void performPostCreateActions(@NotNull Module module,
      @NotNull RaldeVoSfdxDirectoryProjectData projectData) {
    final Project project = module.getProject();

    // Wait for smart mode
    DumbService.getInstance(project).runWhenSmart(() -> {
      // Informational message
      String message = projectData.isGenerateManifest() ?
          "You may now choose an existing org or authorize a new org for this project."
          : "You may now choose an existing scratch org or create a new scratch org for this project.";
      Messages.showInfoMessage(project, message, "Illuminated Cloud");
      // Open the configuration dialog
      ConfigureProjectAction.configureProject(project);

      // Generate the offline symbol table if enabled
      final RaldeVoConnection connection = RaldeVoConnectionLocator
          .getConnection(module);
      if (connection != null && projectData.isGenerateOfflineSymbolTable()) {
        ApplicationManager.getApplication().invokeLater(
            () -> generateOfflineSymbolTable(module, connection));
      }
    });
  }

  /**
   * Schedules the work for the next smart-mode moment and returns at once. A run is skipped when
   * generation is already in progress for this project and connection. Any exception thrown while
   * starting generation goes to handleError instead of escaping the queued task.
   */
  private void generateOfflineSymbolTable(@NotNull final Module module,
      @NotNull RaldeVoConnection connection) {
    // Run in smart mode
    final Project project = module.getProject();
    DumbService.getInstance(project).smartInvokeLater(() -> {
      try {
        // Skip if generation is already running
        if (OfflineSymbolTableGenerator.isGenerating(project, connection)) {
          return;
        }

        // Expire any "invalid project" notification
        RaldeVoInvalidModuleNotification.expire(module);

        // Generate the offline symbol table
        OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(
            project, connection);
        // The completion callback ignores indexResults. It only schedules a revalidation of the
        // module, again in smart mode, so the user is told if the module is still invalid.
        offlineSymbolTableGenerator.generateOfflineSymbolTable(indexResults -> {
          // Run in smart mode
          DumbService.getInstance(project).smartInvokeLater(() -> {
            // Notify the user if the module is still invalid
            RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
          });
        });
      } catch (Exception ex) {
        RaldeVoExceptionUtil.handleError(project, ex);
      }
    });
  }
}
