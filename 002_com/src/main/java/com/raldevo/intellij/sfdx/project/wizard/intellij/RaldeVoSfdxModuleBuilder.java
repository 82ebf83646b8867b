/*
 * Adds a new-project wizard entry that creates an SFDX project on disk and turns it into a module
 * with its source, resource and excluded folders set. The wizard fills the package-private fields
 * through the setters, and modifySettingsStep adds two checkboxes to the project settings page.
 * createModule lets the platform create the module, runs the project-create command into the
 * module's first content root inside a blocking modal task, refreshes that directory and runs
 * setupRootModel again over the generated folders. The builder registers itself as its own
 * listener, so moduleCreated then creates and saves the facet, pointing it at a generated manifest
 * when one was requested. Only when createModule recorded a successful response does it start the
 * post-create chain: connection setup, the 'All Tests' run configuration and offline symbol table
 * generation.
 */
package com.raldevo.intellij.sfdx.project.wizard.intellij;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.plugin.moduleType.RaldeVoModuleType;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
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
import com.intellij.ide.projectWizard.ProjectSettingsStep;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleBuilderListener;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.ProjectWizardUtil;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.projectRoot.ModuleStructureConfigurable;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.impl.ModalityHelper;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Dialog;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;

/**
 * One instance carries the user's choices from the wizard steps through module creation and into
 * the deferred post-create work, so its fields are shared state across those phases.
 */
public class RaldeVoSfdxModuleBuilder extends ModuleBuilder implements ModuleBuilderListener {

    /**
     * Default name the wizard puts in its text boxes; modifySettingsStep also matches it with
     * trailing digits, such as "untitled2".
     */
    private static final String DEFAULT_PROJECT_NAME = "untitled";
    private static final boolean DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH = true;

    /**
     * Written by the setters and read later by createModule, setupRootModel and moduleCreated; a
     * null packageDirectoryName matches no directory, so no source root is added.
     */
    String projectName;
    String namespace;
    String packageDirectoryName;
    SfdxProjectTemplate projectTemplate;
    boolean generateManifest;

    /**
     * Starts true and is cleared by createModule when the command fails or returns nothing;
     * moduleCreated reads it to decide whether to run the post-create actions.
     */
    private boolean shouldPerformPostCreateActions = true;

    /**
     * Created only in modifySettingsStep for a ProjectSettingsStep; the shared change listener
     * reads both boxes, which both exist by the time it can fire.
     */
    private JCheckBox generateOfflineSymbolTableCheckBox;
    private JCheckBox createAllTestsRunConfigCheckBox;
    /**
     * The symbol table default is a constant, while the run configuration default comes from the
     * application settings read when the builder is constructed, the same value the checkbox
     * starts with.
     */
    private boolean generateOfflineSymbolTableOnFinish = DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH;
    private boolean createAllTestsRunConfigOnFinish = RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig();

    public RaldeVoSfdxModuleBuilder() {
        // Registering itself makes the platform call moduleCreated once the module exists, which
        // is where the facet is set up.
        addListener(this);
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setPackageDirectoryName(String packageDirectoryName) {
        this.packageDirectoryName = packageDirectoryName;
    }

    public void setProjectTemplate(SfdxProjectTemplate projectTemplate) {
        this.projectTemplate = projectTemplate;
    }

    public void setGenerateManifest(boolean generateManifest) {
        this.generateManifest = generateManifest;
    }

    @Override
    public boolean isAvailable() {
        // The builder's availability follows the license check, so the wizard offers this entry
        // only when the product is enabled.
        return LicenseValidator.isProductEnabled();
    }

    @Nullable
    @Override
    public String getBuilderId() {
        return "RaldeVoSfdx";
    }

    @Override
    public String getPresentableName() {
        return "Illuminated Cloud SFDX";
    }

    @Override
    public String getDescription() {
        return "Illuminated Cloud SFDX module";
    }

    @Override
    public Icon getNodeIcon() {
        return ConnectionType.SFDX.getIcon();
    }

    @Override
    public String getGroupName() {
        return "Illuminated Cloud";
    }

    @Override
    public String getParentGroup() {
        return "Illuminated Cloud";
    }

    @Override
    public ModuleType<?> getModuleType() {
        return RaldeVoModuleType.INSTANCE;
    }

    @Override
    @Nullable
    public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
        // The custom step receives this builder, so the choices the user makes there land in this
        // instance's fields.
        return new RaldeVoSfdxModuleWizardStep(this);
    }

    @Override
    @Nullable
    public ModuleWizardStep modifySettingsStep(@NotNull SettingsStep settingsStep) {
        // Other kinds of settings step skip the checkboxes and renaming and get only the base
        // behaviour.
        if (settingsStep instanceof ProjectSettingsStep) {
            ProjectSettingsStep projectSettingsStep = (ProjectSettingsStep) settingsStep;
            // When creating a new project, replace any instances of the default project name in the text boxes (ie:
            // project name, directory name) with a non-existing file name based on the chosen project name.
            final WizardContext context = projectSettingsStep.getContext();
            // Renaming applies only to brand-new projects; any text field holding "untitled" or
            // "untitled3" is replaced by a name derived from projectName that does not yet exist
            // under the project directory, while "untitled_a" does not match and is left alone.
            if (context.isCreatingNewProject()) {
                final String name = ProjectWizardUtil.findNonExistingFileName(context.getProjectFileDirectory(), projectName, "");
                //noinspection deprecation
                final List<JTextField> textFields = UIUtil.findComponentsOfType(projectSettingsStep.getComponent(), JTextField.class);
                if (!ContainerUtil.isEmpty(textFields)) {
                    for (JTextField textField : textFields) {
                        //noinspection ConstantConditions
                        if (textField.getText() != null && textField.getText().matches(DEFAULT_PROJECT_NAME + "\\d*")) {
                            textField.setText(name);
                        }
                    }
                }
            }
            // One listener serves both boxes: a change to either re-reads both and writes the run
            // configuration choice back to the application settings, so the next wizard starts
            // with it; the symbol table choice is not persisted.
            ChangeListener listener = e -> {
                generateOfflineSymbolTableOnFinish = generateOfflineSymbolTableCheckBox.isSelected();
                createAllTestsRunConfigOnFinish = createAllTestsRunConfigCheckBox.isSelected();
                // Persist the run configuration selection
                RaldeVoApplicationSettings.getInstance().setCreateAllTestsRunConfig(createAllTestsRunConfigOnFinish);
            };
            generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH);
            generateOfflineSymbolTableCheckBox.setToolTipText("When checked, an offline symbol table is automatically generated for the connection when the wizard closes.");
            generateOfflineSymbolTableCheckBox.addChangeListener(listener);
            createAllTestsRunConfigCheckBox = new JCheckBox("Create 'All Tests' Apex unit test run configuration",
                    RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig());
            createAllTestsRunConfigCheckBox.setToolTipText("When checked, the project is created with a project-level Apex unit test run configuration that runs all tests.");
            createAllTestsRunConfigCheckBox.addChangeListener(listener);
            // Both checkboxes are appended to the settings page in this order.
            projectSettingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
            projectSettingsStep.addSettingsComponent(createAllTestsRunConfigCheckBox);
        }
        // The base settings step is still returned after the checkboxes are added.
        return super.modifySettingsStep(settingsStep);
    }

    @Override
    public void setupRootModel(@NotNull final ModifiableRootModel modifiableRootModel) {
        // createModule calls this again after the command has run and the directory is refreshed,
        // so the children listed below include the generated folders.
        final ContentEntry contentEntry = doAddContentEntry(modifiableRootModel);
        VirtualFile baseDir = contentEntry.getFile();

        VirtualFile[] children = baseDir.getChildren();
        VirtualFile packageDirectory = null;
        VirtualFile config = null;
        // Only direct child directories are checked, by case-insensitive name; if two match, the
        // later one in the list wins.
        for (VirtualFile child : children) {
            if (child.isDirectory()) {
                if (StringUtil.equalsIgnoreCase(packageDirectoryName, child.getName())) {
                    packageDirectory = child;
                }
                else if (StringUtil.equalsIgnoreCase("config", child.getName())) {
                    config = child;
                }
            }
        }

        // The source root is only the nested main/default folder, for example
        // force-app/main/default when packageDirectoryName is "force-app"; if any level is
        // missing, no source root is added.
        if (packageDirectory != null) {
            final VirtualFile main = packageDirectory.findChild("main");
            if (main != null) {
                final VirtualFile defaultDirectory = main.findChild("default");
                if (defaultDirectory != null) {
                    contentEntry.addSourceFolder(defaultDirectory, false);
                }
            }
        }
        // The config directory is a resource root on IntelliJ and a plain source root on other
        // IDEs.
        if (config != null) {
            // Mark the config directory as a resources root in IntelliJ and as a source root elsewhere
            if (IcPlatformUtil.isIntelliJ()) {
                //noinspection unchecked
                contentEntry.addSourceFolder(config, JavaResourceRootType.RESOURCE);
            }
            else {
                contentEntry.addSourceFolder(config, false);
            }
        }
        // Exclude SFDX meta folders from the module
        final String contentEntryUrl = contentEntry.getUrl();
        // The excludes are added by URL, so they apply even if the folders do not exist yet.
        contentEntry.addExcludeFolder(contentEntryUrl + "/.sfdx");
        contentEntry.addExcludeFolder(contentEntryUrl + "/.sf");

        // The manifest directory becomes a root only if it was requested and it already contains
        // package.xml.
        if (generateManifest) {
            // Add the generated manifest directory as a root when it contains a package.xml
            final VirtualFile manifest = baseDir.findChild("manifest");
            if (manifest != null && manifest.findChild("package.xml") != null) {
                if (IcPlatformUtil.isIntelliJ()) {
                    //noinspection unchecked,deprecation
                    contentEntry.addSourceFolder(manifest, JavaResourceRootType.RESOURCE);
                }
                else {
                    contentEntry.addSourceFolder(manifest, false);
                }
            }
        }
    }

    @NotNull
    @Override
    public Module createModule(@NotNull ModifiableModuleModel moduleModel) {
        // The platform creates the module first, which provides the content root the command
        // writes into.
        Module module = super.createModule(moduleModel);

        Project project = module.getProject();
        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        VirtualFile[] roots = moduleRootManager.getContentRoots();
        // The first content root's path becomes the command's target directory.
        VirtualFile contentRoot = ArrayUtil.getFirstElement(roots);

        String path = contentRoot.getPath();

        // Run the command
        final Ref<SfdxForceProjectCreateResponse> responseRef = Ref.create();
        // The modal task is not cancellable and blocks until run returns, so responseRef is filled
        // before the checks below.
        ProgressManager.getInstance().run(new Task.Modal(null, "Creating Project", false) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Creating project '" + projectName + "'");

                // The path is split for the command: "/home/u/proj" gives the parent "/home/u" and
                // the directory name "proj".
                String rootDir = PathUtil.getParentPath(path);
                String dir = PathUtil.getFileName(path);

                SfdxForceProjectCreateResponse response =
                        SfdxUtil.runSfdxForceProjectCreate(project, rootDir, dir, packageDirectoryName, namespace, projectTemplate, generateManifest);
                responseRef.set(response);

                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(1.0);
            }
        });

        // See if the command ran successfully or not.
        SfdxForceProjectCreateResponse response = responseRef.get();
        // A non-zero status or a null response shows an error later on the UI thread and cancels
        // the post-create actions, though the module itself is still set up and returned.
        if (response != null) {
            if (response.status != 0) {
                ApplicationManager.getApplication().invokeLater(() -> {
                    // The command's message is appended after a colon when it is non-empty;
                    // otherwise the text ends with a period.
                    Messages.showErrorDialog(project, "Failed to create the Salesforce DX project" +
                            (StringUtil.isNotEmpty(response.message) ? ": " + response.message : "."), "Illuminated Cloud");
                });
                shouldPerformPostCreateActions = false;
            }
        }
        else {
            ApplicationManager.getApplication().invokeLater(() -> {
                Messages.showErrorDialog(project, "No response found from Salesforce DX project creation.", "Illuminated Cloud");
            });
            shouldPerformPostCreateActions = false;
        }

        // The refresh is synchronous and recursive, so setupRootModel sees the directories the
        // command just created.
        VfsUtil.markDirtyAndRefresh(false, true, true, contentRoot);

        final ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
        setupRootModel(modifiableRootModel);
        // The roots found in the second pass take effect only once the modifiable model is
        // committed.
        modifiableRootModel.commit();

        return module;
    }

    @Override
    public void moduleCreated(@NotNull Module module) {
        // The facet is created for every module, whether or not the command succeeded, and its
        // state is filled in below.
        RaldeVoModuleFacetState state = RaldeVoFacet.createFacet(module);
        // When a manifest was generated, initialize the module contents to use its package.xml
        if (generateManifest) {
            // Content roots are searched for manifest/package.xml, and the first hit ends the
            // search through the labelled break.
            final VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getModifiableModel().getContentRoots();
            outer:
            for (VirtualFile contentRoot : contentRoots) {
                final VirtualFile manifest = contentRoot.findChild("manifest");
                if (manifest != null) {
                    final VirtualFile packageXml = manifest.findChild("package.xml");
                    if (packageXml != null) {
                        final ModuleContents moduleContents = new ModuleContents();
                        moduleContents.setContentSelectionType(ContentSelectionType.PACKAGE_XML);
                        // The path is stored relative to the project base directory, for example
                        // "manifest/package.xml" for /p/manifest/package.xml under base /p; when
                        // no relative path can be formed, the absolute path is stored instead.
                        String path = VfsUtil.getRelativePath(packageXml, IcProjectUtil.getBaseDir(module.getProject()), '/');
                        if (StringUtil.isEmpty(path)) {
                            path = packageXml.getPath();
                        }
                        moduleContents.setPackageXmlRelativePath(path);
                        state.setModuleContents(moduleContents);
                        break outer;
                    }
                }
            }
        }
        // The facet configuration is saved whether or not the post-create actions run.
        RaldeVoFacetConfiguration.saveFacetConfiguration(module, state);
        if (shouldPerformPostCreateActions) {
            performPostCreateActions(module);
        }
    }

    private void performPostCreateActions(@NotNull Module module) {
        // Once the project is ready, let the user configure the connection, then create the run configuration and
        // generate the offline symbol table as requested.
        Project project = module.getProject();
        // runWhenSmart defers the prompt and the configuration dialog until indexing has finished.
        IcProjectUtil.runForProjectCreation(project, () -> {
            DumbService.getInstance(project).runWhenSmart(() -> {
                Messages.showInfoMessage(project, "You may now choose an existing org, authorize a new org, or create a new " +
                        "scratch org for this project.", "Illuminated Cloud");
                // The connection is looked up after the user's configuration step; if none was
                // set, the module is revalidated and the user notified instead of creating the run
                // configuration or symbol table.
                ConfigureProjectAction.configureProject(project);
                RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                if (connection != null) {
                    if (createAllTestsRunConfigOnFinish) {
                        RaldeVoConnection finalConnection = connection;
                        ApexUnitTestRunConfigurationType.createAllTestsRunConfig(module, finalConnection);
                    }

                    if (generateOfflineSymbolTableOnFinish) {
                        RaldeVoConnection finalConnection = connection;
                        // Generation is posted to the UI thread so that any modal dialog still
                        // blocking the frame can be closed first.
                        ApplicationManager.getApplication().invokeLater(() -> {
                            // Close any modal dialog blocking the focused frame before generating the symbol table
                            dismissModalDialogIfNecessary(project);

                            generateOfflineSymbolTable(module, finalConnection);
                        });
                    }
                }
                else {
                    RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                }
            });
        });
    }

    private void generateOfflineSymbolTable(@NotNull Module module, @NotNull RaldeVoConnection connection) {
        final Project project = module.getProject();
        // smartInvokeLater runs the generation on the UI thread once indexing is done.
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                // Start the OST generator unless it is already running or a sync is pending
                if (!OfflineSymbolTableGenerator.isGenerating(project, connection) && !RaldeVoModuleValidator.isSyncingBeforeOstGeneration(module)) {
                    RaldeVoInvalidModuleNotification.expire(module);
                    OfflineSymbolTableGenerator ostGenerator = new OfflineSymbolTableGenerator(project, connection);
                    // When generation completes, the module is revalidated, again after indexing,
                    // so that validation notifications reflect the new symbol table.
                    ostGenerator.generateOfflineSymbolTable((ost) -> DumbService.getInstance(project)
                            .smartInvokeLater(() -> RaldeVoModuleValidator.getInstance().revalidateAndNotify(module)));
                }
            } catch (Exception e) {
                // Any exception from the checks or from starting the generator is reported instead
                // of propagating out of the UI task.
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    private void dismissModalDialogIfNecessary(@NotNull final Project project) {
        // Only a dialog that blocks the focused frame is handled; with none, nothing happens.
        Dialog modality = ModalityHelper.getBlockerForFocusedFrame();
        if (modality != null) {
            try {
                // On IntelliJ, the Project Structure configurables are applied and disposed before
                // the dialog is hidden, so pending edits are saved.
                if (IcPlatformUtil.isIntelliJ()) {
                    ModuleStructureConfigurable modulesConfig = ProjectStructureConfigurable.getInstance(project).getModulesConfig();
                    if (modulesConfig != null) {
                        modulesConfig.apply();
                        modulesConfig.disposeUIResources();
                    }
                    ProjectStructureConfigurable projectConfig = ProjectStructureConfigurable.getInstance(project);
                    if (projectConfig != null) {
                        projectConfig.apply();
                        projectConfig.disposeUIResources();
                    }
                }
                // If an apply call throws a ConfigurationException, the code jumps to the handler
                // and the dialog stays open.
                modality.setVisible(false);
                modality.dispose();
            } catch (ConfigurationException e) {
                IcExceptionUtil.handleError(project, e);
            }
        }
    }
}
