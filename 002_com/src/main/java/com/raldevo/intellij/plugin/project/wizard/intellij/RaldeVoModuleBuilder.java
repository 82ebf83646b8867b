/*
 * Drives the IDE's new-module wizard for a connection-backed module type. It supplies a custom
 * wizard step, adds after-finish option checkboxes to the project settings step, sets up a content
 * root with a "src" source folder, and records the chosen connection in project and module
 * settings. The builder registers itself as its own listener, so after the platform creates the
 * module, moduleCreated writes the facet state and schedules post-create work. The connection
 * config, module contents and manifest set through the setters, and the option flags driven by the
 * checkboxes, are shared state. The post-create actions read that state later, in smart mode, to
 * deploy or retrieve metadata, write a package.xml, create an all-tests run configuration and
 * generate an offline symbol table.
 */
package com.raldevo.intellij.plugin.project.wizard.intellij;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever;
import com.raldevo.intellij.builder.subscription.settings.module.Manifest;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.plugin.moduleType.RaldeVoModuleType;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacet;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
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
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.projectRoot.ModuleStructureConfigurable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.impl.ModalityHelper;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Dialog;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleBuilder extends ModuleBuilder implements ModuleBuilderListener {

    private static final String DEFAULT_PROJECT_NAME = "untitled";
    private static final boolean DEFAULT_DEPLOY_METADATA_ON_FINISH = false;
    /**
     * Retrieve starts on and deploy starts off, which matches the checkbox updater's rule that the
     * two options exclude each other.
     */
    private static final boolean DEFAULT_RETRIEVE_METADATA_ON_FINISH = true;
    private static final boolean DEFAULT_MERGE_RETRIEVED_METADATA_ON_FINISH = false;
    private static final boolean DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH = true;

    private RaldeVoConnectionConfig connectionConfig;
    private ModuleContents moduleContents;
    private Manifest manifest;

    private JCheckBox retrieveMetadataCheckBox;
    private JCheckBox mergeRetrievedMetadataCheckBox;
    private JCheckBox deployMetadataCheckBox;
    private JCheckBox generateOfflineSymbolTableCheckBox;
    private JCheckBox createAllTestsRunConfigCheckBox;

    /**
     * These flags are read when the post-create actions finally run. The checkbox updater
     * overwrites them only when a connection config exists; otherwise they keep these initial
     * values.
     */
    private boolean deployMetadataOnFinish = DEFAULT_DEPLOY_METADATA_ON_FINISH;
    private boolean retrieveMetadataOnFinish = DEFAULT_RETRIEVE_METADATA_ON_FINISH;
    private boolean mergeRetrievedMetadataOnFinish = DEFAULT_MERGE_RETRIEVED_METADATA_ON_FINISH;
    private boolean generateOfflineSymbolTableOnFinish = DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH;
    /**
     * Read once per builder instance from the application settings, so the last all-tests choice
     * is offered again. The updater writes it back whenever a checkbox changes.
     */
    private boolean createAllTestsRunConfigOnFinish =
            RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig();

    public RaldeVoModuleBuilder() {
        // Registering as its own listener makes the base builder call moduleCreated once the
        // module exists, which starts all post-create work.
        addListener(this);
    }

    public void setConnectionConfig(RaldeVoConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }

    public void setModuleContents(ModuleContents moduleContents) {
        this.moduleContents = moduleContents;
    }

    public void setManifest(Manifest manifest) {
        this.manifest = manifest;
    }

    @Override
    public boolean isAvailable() {
        // The builder is offered in the wizard only while the license check reports the product
        // enabled.
        return LicenseValidator.isProductEnabled();
    }

    @Nullable
    @Override
    public String getBuilderId() {
        return "RaldeVo";
    }

    @Override
    public String getPresentableName() {
        return "Illuminated Cloud";
    }

    @Override
    public String getDescription() {
        return "Illuminated Cloud module";
    }

    @Override
    public Icon getNodeIcon() {
        return RaldeVoFacetType.ICON;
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
        // Hands this builder to the step as the builder it configures.
        return new RaldeVoModuleWizardStep(context, this);
    }

    @Nullable
    @Override
    public ModuleWizardStep modifySettingsStep(@NotNull SettingsStep settingsStep) {
        // Only the project settings step is adjusted. Any other settings step goes straight to the
        // base implementation.
        if (settingsStep instanceof ProjectSettingsStep) {
            ProjectSettingsStep projectSettingsStep = (ProjectSettingsStep) settingsStep;
            WizardContext context = projectSettingsStep.getContext();

            if (context.isCreatingNewProject()) {
                // Picks a name that does not clash with an existing entry in the project
                // directory. It starts from the connection name when one is set, otherwise from
                // "untitled".
                String defaultProjectName = ProjectWizardUtil.findNonExistingFileName(
                        context.getProjectFileDirectory(),
                        connectionConfig != null ? connectionConfig.getConnectionName() : DEFAULT_PROJECT_NAME, "");

                // The step does not expose its name field, so every JTextField in its component
                // tree is scanned. Only fields still holding a generated default, "untitled" plus
                // optional digits (for example "untitled" or "untitled3"), are replaced. A name
                // the user typed, such as "myorg", is kept.
                List<JTextField> fields = UIUtil.findComponentsOfType(projectSettingsStep.getComponent(), JTextField.class);
                if (!ContainerUtil.isEmpty(fields)) {
                    for (JTextField field : fields) {
                        String projectName = field.getText();
                        if (projectName != null && projectName.matches(DEFAULT_PROJECT_NAME + "\\d*")) {
                            field.setText(defaultProjectName);
                        }
                    }
                }
            }

            if (connectionConfig != null) {
                // Copies every checkbox into its flag and saves the all-tests choice as the
                // application-wide default. It also keeps deploy and retrieve mutually exclusive:
                // checking deploy disables retrieve, checking retrieve disables deploy, and merge
                // is enabled only while retrieve is on and deploy is off. With the defaults
                // (retrieve on, deploy off), deploy is disabled and retrieve and merge are
                // enabled. It dereferences all five checkboxes, so it must only run after they are
                // built.
                Runnable updater = () -> {
                    deployMetadataOnFinish = connectionConfig != null && deployMetadataCheckBox.isSelected();
                    retrieveMetadataOnFinish = connectionConfig != null && retrieveMetadataCheckBox.isSelected();
                    mergeRetrievedMetadataOnFinish = connectionConfig != null && mergeRetrievedMetadataCheckBox.isSelected();
                    generateOfflineSymbolTableOnFinish = connectionConfig != null && generateOfflineSymbolTableCheckBox.isSelected();
                    createAllTestsRunConfigOnFinish = connectionConfig != null && createAllTestsRunConfigCheckBox.isSelected();
                    RaldeVoApplicationSettings.getInstance().setCreateAllTestsRunConfig(createAllTestsRunConfigOnFinish);
                    retrieveMetadataCheckBox.setEnabled(!deployMetadataOnFinish);
                    mergeRetrievedMetadataCheckBox.setEnabled(!deployMetadataOnFinish && retrieveMetadataOnFinish);
                    deployMetadataCheckBox.setEnabled(!retrieveMetadataOnFinish);
                };

                // One listener serves all five boxes. A Swing ChangeListener also fires on
                // rollover, press and arm changes, not just selection changes, so the updater may
                // run often; it only re-derives state from the current selections.
                ChangeListener listener = e -> updater.run();

                // The checkboxes are created only when a connection is known. Without one these
                // fields stay null and the updater never runs.
                retrieveMetadataCheckBox = new JCheckBox("Retrieve metadata from Salesforce", DEFAULT_RETRIEVE_METADATA_ON_FINISH);
                retrieveMetadataCheckBox.setToolTipText("When checked, the latest metadata from Salesforce is automatically retrieved when the wizard closes.");
                retrieveMetadataCheckBox.addChangeListener(listener);

                mergeRetrievedMetadataCheckBox = new JCheckBox("Merge retrieved metadata", DEFAULT_MERGE_RETRIEVED_METADATA_ON_FINISH);
                mergeRetrievedMetadataCheckBox.setToolTipText("When checked, metadata is retrieved into a temporary folder for merge against the local source directory. " +
                        "When unchecked, metadata is retrieved directly into the source directory.");
                mergeRetrievedMetadataCheckBox.addChangeListener(listener);

                deployMetadataCheckBox = new JCheckBox("Deploy metadata to Salesforce", DEFAULT_DEPLOY_METADATA_ON_FINISH);
                deployMetadataCheckBox.setToolTipText("When checked, all metadata for the module is automatically deployed to Salesforce when the wizard closes.");
                deployMetadataCheckBox.addChangeListener(listener);

                generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH);
                generateOfflineSymbolTableCheckBox.setToolTipText("When checked, an offline symbol table is automatically generated for the connection when the wizard closes.");
                generateOfflineSymbolTableCheckBox.addChangeListener(listener);

                // Its initial selection comes from the remembered application setting, not from a
                // constant like the other boxes.
                createAllTestsRunConfigCheckBox = new JCheckBox("Create 'All Tests' Apex unit test run configuration",
                        RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig());
                createAllTestsRunConfigCheckBox.setToolTipText("When checked, the project is created with a project-level Apex unit test run configuration that runs all tests.");
                createAllTestsRunConfigCheckBox.addChangeListener(listener);

                projectSettingsStep.addSettingsComponent(retrieveMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(mergeRetrievedMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(deployMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
                projectSettingsStep.addSettingsComponent(createAllTestsRunConfigCheckBox);

                // This first run syncs the flags and enabled states with the initial selections
                // before the user touches anything. Without it the deploy box would stay enabled
                // even though retrieve starts checked.
                updater.run();
            }
        }

        // The base class still applies its own changes to the step after the additions above.
        return super.modifySettingsStep(settingsStep);
    }

    @Override
    public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) throws ConfigurationException {
        // The content entry is the module's content directory; the source folder and exclusions
        // below are attached to it.
        ContentEntry contentEntry = doAddContentEntry(modifiableRootModel);
        VirtualFile contentFile = contentEntry.getFile();
        // A synchronous, recursive refresh makes getChildren see directories that exist on disk
        // but are not yet loaded into the virtual file system, such as an existing src folder.
        contentFile.refresh(false, true);

        VirtualFile srcFile = null;
        // The match ignores case, so an existing "SRC" or "Src" directory is reused instead of a
        // second source directory being created.
        for (VirtualFile file : contentFile.getChildren()) {
            if (file.isDirectory() && StringUtil.equalsIgnoreCase("src", file.getName())) {
                srcFile = file;
                srcFile.refresh(false, false);
                break;
            }
        }

        // An IOException while creating "src" becomes a ConfigurationException, so the wizard
        // reports it as a configuration error.
        if (srcFile == null || !srcFile.exists()) {
            try {
                srcFile = contentFile.createChildDirectory(this, "src");
            } catch (IOException e) {
                throw new ConfigurationException(e.getMessage());
            }
        }

        // The second argument false registers the folder as a production source root, not a test
        // root.
        contentEntry.addSourceFolder(srcFile, false);

        // For SFDX-style connections, the tool state directories ".sfdx" and ".sf" under the
        // content root are excluded, so the IDE does not index them.
        if (connectionConfig != null && connectionConfig.isSfdx()) {
            String url = contentEntry.getUrl();
            contentEntry.addExcludeFolder(url + "/.sfdx");
            contentEntry.addExcludeFolder(url + "/.sf");
        }

        // The project SDK is derived from the connection config, and only when a project is
        // available from the root model.
        if (connectionConfig != null) {
            Project project = modifiableRootModel.getProject();
            if (project != null) {
                RaldeVoSdkType.setSdk(project, connectionConfig);
            }
        }
    }

    @Override
    @Nullable
    public Project createProject(String name, String path) {
        // After the base class creates the project, the chosen connection becomes its only
        // configured connection. Its name is copied explicitly from the config.
        Project project = super.createProject(name, path);

        if (connectionConfig != null) {
            RaldeVoProjectSettings settings = RaldeVoProjectSettings.getInstance(project);
            if (settings != null) {
                RaldeVoConnection connection = RaldeVoConnection.forConnectionConfig(project, connectionConfig);
                connection.setConnectionName(connectionConfig.getConnectionName());
                settings.setConnections(Collections.singletonList(connection));
            }
        }

        return project;
    }

    @Override
    public void moduleCreated(@NotNull Module module) {
        // createFacet returns the state object to fill in. It is saved below only after the
        // connection and contents are set on it.
        RaldeVoModuleFacetState state = RaldeVoFacet.createFacet(module);

        if (connectionConfig != null) {
            state.setConnectionName(connectionConfig.getConnectionName());
            state.setConnectionType(connectionConfig.getConnectionType());

            RaldeVoConnection connection = null;
            RaldeVoProjectSettings settings = RaldeVoProjectSettings.getInstance(module.getProject());
            // The connection is looked up by name, for example one stored by createProject. A
            // module added to an existing project therefore reuses a matching connection, and a
            // new one is appended only when no name matches.
            for (RaldeVoConnection conn : settings.getConnections()) {
                if (StringUtil.equals(connectionConfig.getConnectionName(), conn.getConnectionName())) {
                    connection = conn;
                    break;
                }
            }

            if (connection == null) {
                connection = RaldeVoConnection.forConnectionConfig(module.getProject(), connectionConfig);
                settings.getConnections().add(connection);
            }

            // The newly created module becomes the default module of the matched or added
            // connection.
            connection.setDefaultModuleName(module.getName());
        }

        // Module contents are optional. When present they go into the facet state and are touched
        // against the new module.
        if (moduleContents != null) {
            state.setModuleContents(moduleContents);
            moduleContents.touch(module);
        }

        // The facet configuration is saved before the post-create actions are scheduled.
        RaldeVoFacetConfiguration.saveFacetConfiguration(module, state);

        performPostCreateActions(module);
    }

    /**
     * The work is wrapped for project creation and then deferred with smartInvokeLater until
     * indexing finishes. Nothing runs unless a connection can be located for the module. The steps
     * run in this order: all-tests run configuration, package.xml creation (only for PACKAGE_XML
     * content selection), deploy, retrieve, then symbol table generation.
     */
    private void performPostCreateActions(@NotNull Module module) {
        Project project = module.getProject();
        IcProjectUtil.runForProjectCreation(project, () -> DumbService.getInstance(project).smartInvokeLater(() -> {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                if (createAllTestsRunConfigOnFinish) {
                    ApexUnitTestRunConfigurationType.createAllTestsRunConfig(module, connection);
                }

                if (moduleContents != null && moduleContents.getContentSelectionType() == ModuleContents.ContentSelectionType.PACKAGE_XML) {
                    ForceComBuilderUtil.createPackageXmlFile(module, moduleContents, manifest);
                }

                if (deployMetadataOnFinish) {
                    deployMetadata(module);
                }

                if (retrieveMetadataOnFinish) {
                    retrieveMetadata(module, connection, mergeRetrievedMetadataOnFinish);
                }

                // When retrieving, the offline symbol table is generated once the retrieve completes
                if (!retrieveMetadataOnFinish && generateOfflineSymbolTableOnFinish) {
                    // Like deploy and retrieve, generation first closes any dialog still blocking
                    // the focused frame.
                    dismissModalDialogIfNecessary(project);
                    generateOfflineSymbolTable(module, connection);
                }
            }
        }));
    }

    /**
     * Closes any blocking dialog, then in smart mode clears the invalid-module notification and
     * deploys every metadata file collected for this single module. A missing builder is turned
     * into an IllegalStateException so it goes through the same error handler as any other
     * failure.
     */
    private void deployMetadata(@NotNull Module module) {
        Project project = module.getProject();

        dismissModalDialogIfNecessary(project);

        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
                if (builder != null) {
                    builder.deployAllMetadata(ForceComBuilder.getMetadataFiles(project,
                            Collections.singletonList(module)).values());
                } else {
                    throw new IllegalStateException("Failed to find a builder for module '" + module.getName() + "'.");
                }
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    /**
     * Retrieves the manifest's build selections for this module with a custom scope. With merge,
     * files go to a temporary folder that is diffed against the sources (DIFF_DIRECTORIES);
     * without it they populate the source directory directly (POPULATE).
     */
    private void retrieveMetadata(@NotNull Module module, @NotNull RaldeVoConnection connection, boolean merge) {
        Project project = module.getProject();

        dismissModalDialogIfNecessary(project);

        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);

                // Skip the package.xml retrieve behavior for this retrieve; the default is restored when it completes
                RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings()
                        .setPackageXmlRetrieveBehavior(PackageXmlRetrieveBehavior.SKIP);

                ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
                if (builder != null) {
                    builder.retrieve(
                            module,
                            BuildScope.CUSTOM,
                            manifest.toBuildSelections(module),
                            null,
                            merge ? AbstractForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES :
                                    AbstractForceComMetadataRetriever.PostRetrieveAction.POPULATE,
                            () -> {
                                // This completion callback restores the default package.xml
                                // behaviour, then chains symbol table generation. That is why the
                                // post-create code skips generation when a retrieve is requested.
                                RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings()
                                        .setPackageXmlRetrieveBehavior(ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR);
                                if (generateOfflineSymbolTableOnFinish) {
                                    generateOfflineSymbolTable(module, connection);
                                }
                            }
                    );

                } else {
                    throw new IllegalStateException("Failed to find a builder for module '" + module.getName() + "'.");
                }
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    /**
     * Runs in smart mode and clears the invalid-module notification before generating. When
     * generation completes, the callback ignores the file it receives and schedules a module
     * revalidation, with notification, for the next smart-mode moment.
     */
    private void generateOfflineSymbolTable(@NotNull Module module, @NotNull RaldeVoConnection connection) {
        Project project = module.getProject();
        DumbService.getInstance(project).smartInvokeLater(() -> {
            try {
                RaldeVoInvalidModuleNotification.expire(module);
                OfflineSymbolTableGenerator generator = new OfflineSymbolTableGenerator(project, connection);
                generator.generateOfflineSymbolTable(file -> DumbService.getInstance(project).smartInvokeLater(() ->
                        RaldeVoModuleValidator.getInstance().revalidateAndNotify(module)));
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    /**
     * Finds the dialog that blocks the focused frame, if any. On IntelliJ it first applies and
     * disposes the module and project structure configurables, so their pending edits are saved.
     */
    private void dismissModalDialogIfNecessary(@NotNull Project project) {
        Dialog dialog = ModalityHelper.getBlockerForFocusedFrame();
        if (dialog != null) {
            try {
                // The structure configurables are applied only when the platform check reports
                // IntelliJ; on other IDEs the dialog is just hidden.
                if (IcPlatformUtil.isIntelliJ()) {
                    ModuleStructureConfigurable moduleStructureConfigurable = ModuleStructureConfigurable.getInstance(project);
                    if (moduleStructureConfigurable != null) {
                        moduleStructureConfigurable.apply();
                        moduleStructureConfigurable.disposeUIResources();
                    }

                    ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                    if (projectStructureConfigurable != null) {
                        projectStructureConfigurable.apply();
                        projectStructureConfigurable.disposeUIResources();
                    }
                }

                // If either apply throws a ConfigurationException, the error is reported and these
                // two calls are skipped, so the dialog stays open.
                dialog.setVisible(false);
                dialog.dispose();
            } catch (ConfigurationException e) {
                IcExceptionUtil.handleError(project, e);
            }
        }
    }
}
