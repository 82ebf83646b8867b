/*
 * Builds a new project from the wizard's data. Inside one write action it runs the external
 * project-create command under a modal progress task and refreshes the virtual file system. It
 * then marks the generated package's main/default folder, the config folder and the manifest
 * folder as source or resource roots, excludes the tool's hidden folders, and saves the facet
 * state. Success is recorded in a shared Ref. Only when creation succeeded do follow-up steps run
 * once indexing is finished: prompting for an org connection, optionally creating an all-tests run
 * configuration and queuing offline symbol table generation, or else revalidating the module.
 */
package com.raldevo.intellij.sfdx.project.wizard.lightweight;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacet;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.action.ConfigureProjectAction;
import com.raldevo.intellij.sfdx.command.SfdxForceProjectCreateResponse;
import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcProjectUtil;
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

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;

/**
 * Wizard template whose name, description, icon and help id feed the new-project dialog; the peer
 * from createPeer supplies the RaldeVoSfdxDirectoryProjectData that generateProject reads.
 */
public class RaldeVoSfdxDirectoryProjectGenerator extends WebProjectTemplate<RaldeVoSfdxDirectoryProjectData> {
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
        return RaldeVoConnectionConfig.ConnectionType.SFDX.getIcon();
    }

    @Nullable
    @Override
    public String getHelpId() {
        // The help id is the fully qualified class name, so moving or renaming the class changes
        // the id.
        return RaldeVoSfdxDirectoryProjectGenerator.class.getName();
    }

    @NotNull
    @Override
    public RaldeVoSfdxDirectoryProjectGeneratorPeer createPeer() {
        return new RaldeVoSfdxDirectoryProjectGeneratorPeer();
    }

    @Override
    public boolean postponeValidation() {
        // Returning false means the peer's input is validated as the user edits rather than
        // deferred.
        return false;
    }

    @Override
    public void generateProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull RaldeVoSfdxDirectoryProjectData projectData, @NotNull Module module) {
        // Returns before any facet, root or file is touched, so the module stays as the platform
        // created it.
        if (LicenseValidator.isProductDisabled()) {
            return; // Do nothing
        }
        // A Ref is used because the lambda below cannot assign a local; it starts true, only the
        // failure paths set it false, and it is read after the write action returns.
        final Ref<Boolean> succeeded = Ref.create(true);

        ApplicationManager.getApplication().runWriteAction(() -> {
            // The facet is created first so its state can be filled in below and saved once all
            // roots are known.
            final RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);

            // These values are captured up front because the task's inner class can only use
            // effectively final locals.
            final String name = project.getName();
            final String projectPath = project.getBasePath();
            final String defaultPackageDirectoryName = projectData.getPackageDirectoryName();
            final String namespace = projectData.getNamespace();
            final SfdxProjectTemplate selectedTemplate = projectData.getProjectTemplate();
            final boolean generateManifest = projectData.isGenerateManifest();
            final Ref<SfdxForceProjectCreateResponse> projectCreateResponseRef = Ref.create();

            // The cancel flag is false, and running a modal task blocks until it finishes, so the
            // response Ref is filled by the time it is read below; the command runs while the
            // write action is still held.
            ProgressManager.getInstance().run(new Task.Modal(null, "Creating Project", false) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setText("Creating project '" + name + "'");
                    // The create command takes a parent directory and a name, so the base path is
                    // split: "/work/myproj" gives parent "/work" and name "myproj". This local
                    // name shadows the project name used in the progress text above.
                    final String parentPath = PathUtil.getParentPath(projectPath);
                    final String name = PathUtil.getFileName(projectPath);
                    SfdxForceProjectCreateResponse projectCreateResponse = SfdxUtil.runSfdxForceProjectCreate(project, parentPath, name, defaultPackageDirectoryName, namespace, selectedTemplate, generateManifest);
                    projectCreateResponseRef.set(projectCreateResponse);
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(1.0);
                }
            });

            SfdxForceProjectCreateResponse projectCreateResponse = projectCreateResponseRef.get();
            // A nonzero status or a missing response both queue an error dialog with invokeLater,
            // outside the write action, and clear succeeded; the root setup below still runs
            // either way.
            if (projectCreateResponse != null) {
                if (projectCreateResponse.status != 0) {
                    ApplicationManager.getApplication().invokeLater(() -> {
                        Messages.showErrorDialog(project, "Failed to create the Salesforce DX project" + (StringUtil.isNotEmpty(projectCreateResponse.message) ? ": " + projectCreateResponse.message : "."), "Illuminated Cloud");
                    });
                    succeeded.set(false);
                }
            } else {
                ApplicationManager.getApplication().invokeLater(() -> {
                    Messages.showErrorDialog(project, "No response found from Salesforce DX project creation.", "Illuminated Cloud");
                });
                succeeded.set(false);
            }

            // Synchronous, recursive refresh of the base directory so files written by the
            // external process are visible before the children are scanned.
            VfsUtil.markDirtyAndRefresh(false, true, true, new VirtualFile[]{IcProjectUtil.getBaseDir(project)});

            final ModifiableRootModel rootModel = ModuleRootManager.getInstance(module).getModifiableModel();
            // The first content entry is taken as the root where the generated project lives.
            final ContentEntry contentEntry = ArrayUtil.getFirstElement(rootModel.getContentEntries());
            final VirtualFile contentRoot = contentEntry.getFile();

            contentRoot.refresh(false, true);

            VirtualFile packageDirectory = null;
            VirtualFile configDirectory = null;
            // Only direct child directories are matched, names compared case-insensitively; if the
            // package directory name is itself "config", the first branch takes it and no config
            // directory is recorded.
            for (VirtualFile child : contentRoot.getChildren()) {
                if (child.isDirectory()) {
                    if (StringUtil.equalsIgnoreCase(defaultPackageDirectoryName, child.getName())) {
                        packageDirectory = child;
                    } else if (StringUtil.equalsIgnoreCase("config", child.getName())) {
                        configDirectory = child;
                    }
                }
            }
            // Only <package>/main/default becomes a source root; if any level is missing, no
            // source root is added and no error is raised.
            if (packageDirectory != null) {
                VirtualFile mainDirectory = packageDirectory.findChild("main");
                if (mainDirectory != null) {
                    VirtualFile defaultDirectory = mainDirectory.findChild("default");
                    if (defaultDirectory != null) {
                        contentEntry.addSourceFolder(defaultDirectory, false);
                    }
                }
            }
            if (configDirectory != null) {
                // In IntelliJ the config folder becomes a resource root; on other platform IDEs it
                // is added as a plain, non-test source folder.
                if (IcPlatformUtil.isIntelliJ()) {
                    contentEntry.addSourceFolder(configDirectory, JavaResourceRootType.RESOURCE);
                } else {
                    contentEntry.addSourceFolder(configDirectory, false);
                }
            }
            String contentEntryUrl = contentEntry.getUrl();
            // Excludes are added by URL, so these folders need not exist yet.
            contentEntry.addExcludeFolder(contentEntryUrl + "/.sfdx");
            contentEntry.addExcludeFolder(contentEntryUrl + "/.sf");
            // The manifest is handled only when it was requested and manifest/package.xml actually
            // exists; then the module's contents switch to PACKAGE_XML selection.
            if (generateManifest) {
                VirtualFile manifestDirectory = contentRoot.findChild("manifest");
                if (manifestDirectory != null) {
                    VirtualFile packageXml = manifestDirectory.findChild("package.xml");
                    if (packageXml != null) {
                        if (IcPlatformUtil.isIntelliJ()) {
                            contentEntry.addSourceFolder(manifestDirectory, JavaResourceRootType.RESOURCE);
                        } else {
                            contentEntry.addSourceFolder(manifestDirectory, false);
                        }
                        ModuleContents moduleContents = new ModuleContents();
                        moduleContents.setContentSelectionType(ModuleContents.ContentSelectionType.PACKAGE_XML);
                        // The path is relative to the project base with '/' separators, e.g.
                        // "manifest/package.xml"; when no relative path results, the absolute path
                        // is stored instead.
                        String packageXmlRelativePath = VfsUtil.getRelativePath(packageXml, IcProjectUtil.getBaseDir(project), '/');
                        if (StringUtil.isEmpty(packageXmlRelativePath)) {
                            packageXmlRelativePath = packageXml.getPath();
                        }
                        moduleContents.setPackageXmlRelativePath(packageXmlRelativePath);
                        facetState.setModuleContents(moduleContents);
                    }
                }
            }
            // The facet state is saved whether or not creation succeeded.
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);

            // Committing the modifiable model applies all root and exclude changes; this has to
            // happen inside the write action.
            rootModel.commit();
        });

        // Post-create steps are skipped entirely when project creation failed or gave no response.
        if (succeeded.get()) {
            performPostCreateActions(module, projectData);
        }
    }

    /**
     * Waits for smart mode, tells the user to pick or create an org, and runs the
     * configure-project action; the connection is read only after that action returns, so it
     * reflects what the user chose.
     */
    private void performPostCreateActions(@NotNull Module module, @NotNull RaldeVoSfdxDirectoryProjectData projectData) {
        Project project = module.getProject();
        final DumbService dumbService = DumbService.getInstance(project);
        dumbService.runWhenSmart(() -> {
            Messages.showInfoMessage(project, "You may now choose an existing org, authorize a new org, or create a new scratch org for this project.", "Illuminated Cloud");

            ConfigureProjectAction.configureProject(project);

            // A null connection means none was set up, so the module is revalidated, which can
            // raise its invalid-module notification.
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                if (projectData.isCreateAllTestsRunConfig()) {
                    ApexUnitTestRunConfigurationType.createAllTestsRunConfig(module, connection);
                }
                if (projectData.isGenerateOfflineSymbolTable()) {
                    // Symbol table generation is queued with invokeLater so it starts after this
                    // smart-mode runnable finishes.
                    ApplicationManager.getApplication().invokeLater(() -> {
                        generateOfflineSymbolTable(module, connection);
                    });
                }
            } else {
                RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
            }
        });
    }

    /**
     * Defers to smart mode, then skips when a generation is already running for this connection or
     * the module is syncing before generation. Otherwise it expires the invalid-module
     * notification and starts generation, whose callback revalidates the module in smart mode; any
     * exception is passed to IcExceptionUtil.handleError.
     */
    private void generateOfflineSymbolTable(@NotNull Module module, @NotNull RaldeVoConnection connection) {
        Project project = module.getProject();
        final DumbService dumbService = DumbService.getInstance(project);
        dumbService.smartInvokeLater(() -> {
            try {
                if (!OfflineSymbolTableGenerator.isGenerating(project, connection) && !RaldeVoModuleValidator.isSyncingBeforeOstGeneration(module)) {
                    RaldeVoInvalidModuleNotification.expire(module);
                    new OfflineSymbolTableGenerator(project, connection).generateOfflineSymbolTable(file -> {
                        DumbService.getInstance(project).smartInvokeLater(() -> {
                            RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                        });
                    });
                }
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }
}
