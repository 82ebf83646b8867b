/*
 * Builds the module for the IDE's new-module wizard, optionally tied to a connection config and
 * module contents supplied through the two setters. When a config is present, modifySettingsStep
 * derives the proposed project name from its connection name and adds four checkboxes. A shared
 * listener copies their states into the on-finish flags. setupRootModel ensures a src source
 * folder and sets the SDK, and createProject seeds the project settings with that connection.
 * moduleCreated then creates the facet, links the connection to the module and queues the
 * post-create work, which reads the flags to deploy, retrieve and/or generate an offline symbol
 * table.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.ForceComMetadataRetriever;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.util.CompletionCallback;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.projectWizard.ProjectSettingsStep;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleBuilderListener;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.ProjectWizardUtil;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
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
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleBuilder extends ModuleBuilder implements ModuleBuilderListener {
    /**
     * Proposed base project name; modifySettingsStep replaces any text field whose whole value is
     * this name plus optional digits.
     */
    private static final String DEFAULT_PROJECT_NAME = "untitled";
    private static final boolean DEFAULT_DEPLOY_METADATA_ON_FINISH = false;
    private static final boolean DEFAULT_RETRIEVE_METADATA_ON_FINISH = true;
    private static final boolean DEFAULT_MERGE_RETRIEVED_METADATA_ON_FINISH = false;
    private static final boolean DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH = true;

    /**
     * When null, no checkboxes are added, no SDK or project connection is set, and the facet gets
     * no connection name.
     */
    private RaldeVoConnectionConfig connectionConfig;
    private ModuleContents moduleContents;
    private JCheckBox retrieveMetadataCheckBox;
    private JCheckBox mergeRetrievedMetadataCheckBox;
    private JCheckBox deployMetadataCheckBox;
    private JCheckBox generateOfflineSymbolTableCheckBox;
    /**
     * The flags start from the same defaults as the checkboxes. If no checkbox ever changes, the
     * run retrieves without merging, does not deploy, and generates the symbol table after the
     * retrieve.
     */
    private boolean deployMetadataOnFinish = DEFAULT_DEPLOY_METADATA_ON_FINISH;
    private boolean retrieveMetadataOnFinish = DEFAULT_RETRIEVE_METADATA_ON_FINISH;
    private boolean mergeRetrievedMetadataOnFinish = DEFAULT_MERGE_RETRIEVED_METADATA_ON_FINISH;
    private boolean generateOfflineSymbolTableOnFinish = DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH;

    /**
     * Registers itself as its own listener so moduleCreated is called once the platform has built
     * the module.
     */
    public RaldeVoModuleBuilder() {
        addListener(this);
    }

    public void setConnectionConfig(RaldeVoConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }

    public void setModuleContents(ModuleContents moduleContents) {
        this.moduleContents = moduleContents;
    }

    @Override
    protected boolean isAvailable() {
        // The builder is offered in the wizard only while the license check passes.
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
        return RaldeVoIcons.FACET_ICON;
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
    public ModuleType getModuleType() {
        return RaldeVoModuleType.getInstance();
    }

    @Nullable
    @Override
    public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
        return new RaldeVoModuleWizardStep(context, this);
    }

    @Nullable
    @Override
    public ModuleWizardStep modifySettingsStep(@NotNull final SettingsStep settingsStep) {
        // Only a project settings step is changed; any other step goes straight to the superclass
        // result.
        if (settingsStep instanceof ProjectSettingsStep) {
            ProjectSettingsStep projectSettingsStep = (ProjectSettingsStep) settingsStep;
            WizardContext wizardContext = projectSettingsStep.getContext();
            if (wizardContext.isCreatingNewProject()) {
                String projectFileDirectory = wizardContext.getProjectFileDirectory();
                // Falls back to the default name without a config, so a fresh project is proposed
                // as a name not yet used in the project directory.
                String connectionName = (connectionConfig != null ? connectionConfig.getConnectionName() : DEFAULT_PROJECT_NAME);
                String projectName = ProjectWizardUtil.findNonExistingFileName(projectFileDirectory, connectionName, "");
                List<JTextField> textFields = UIUtil.findComponentsOfType(projectSettingsStep.getComponent(), JTextField.class);

                if (!ContainerUtil.isEmpty(textFields)) {
                    for (JTextField textField : textFields) {
                        String textFieldValue = textField.getText();

                        // matches needs the whole text to fit, so "untitled" and "untitled12" are
                        // replaced while "untitledX" or a name the user typed is kept.
                        if (textFieldValue != null && textFieldValue.matches(DEFAULT_PROJECT_NAME + "\\d*")) {
                            textField.setText(projectName);
                        }
                    }
                }
            }

            if (connectionConfig != null) {
                ChangeListener optionChangeListener = new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        // Every change to any checkbox recomputes all four flags from all four
                        // boxes, so their order of change does not matter.
                        deployMetadataOnFinish = connectionConfig != null && deployMetadataCheckBox.isSelected();
                        retrieveMetadataOnFinish = connectionConfig != null && retrieveMetadataCheckBox.isSelected();
                        mergeRetrievedMetadataOnFinish = connectionConfig != null && mergeRetrievedMetadataCheckBox.isSelected();
                        generateOfflineSymbolTableOnFinish = connectionConfig != null && generateOfflineSymbolTableCheckBox.isSelected();

                        // Deploy and retrieve exclude each other: checking deploy disables
                        // retrieve and merge, and checking retrieve disables deploy. Merge is
                        // enabled only when retrieve is on and deploy is off; for example,
                        // unchecking retrieve enables deploy and disables merge.
                        retrieveMetadataCheckBox.setEnabled(!deployMetadataOnFinish);
                        mergeRetrievedMetadataCheckBox.setEnabled(!deployMetadataOnFinish && retrieveMetadataOnFinish);
                        deployMetadataCheckBox.setEnabled(!retrieveMetadataOnFinish);
                    }
                };

                // Initial selection uses the same defaults as the flags, so flags and boxes agree
                // before the listener first fires.
                retrieveMetadataCheckBox = new JCheckBox("Retrieve metadata from Salesforce", DEFAULT_RETRIEVE_METADATA_ON_FINISH);
                retrieveMetadataCheckBox.setToolTipText("Automatically retrieve the latest metadata from Salesforce when the new module wizard closes.");
                retrieveMetadataCheckBox.addChangeListener(optionChangeListener);

                mergeRetrievedMetadataCheckBox = new JCheckBox("Merge retrieved metadata", DEFAULT_MERGE_RETRIEVED_METADATA_ON_FINISH);
                mergeRetrievedMetadataCheckBox.setToolTipText("Retrieves metadata into a temporary folder for merge against the local source directory when checked. Retrieves metadata directly into the source directory when unchecked.");
                mergeRetrievedMetadataCheckBox.addChangeListener(optionChangeListener);

                deployMetadataCheckBox = new JCheckBox("Deploy metadata to Salesforce", DEFAULT_DEPLOY_METADATA_ON_FINISH);
                deployMetadataCheckBox.setToolTipText("Automatically deploy all metadata for the module to Salesforce when the new module wizard closes.");
                deployMetadataCheckBox.addChangeListener(optionChangeListener);

                generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH);
                generateOfflineSymbolTableCheckBox.setToolTipText("Automatically generate an offline symbol table for the connection when the new module wizard closes.");
                generateOfflineSymbolTableCheckBox.addChangeListener(optionChangeListener);

                // The checkboxes are added in this order, so that is how they appear in the step.
                projectSettingsStep.addSettingsComponent(retrieveMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(mergeRetrievedMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(deployMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
            }
        }

        return super.modifySettingsStep(settingsStep);
    }

    @Override
    public void setupRootModel(final ModifiableRootModel modifiableRootModel) throws ConfigurationException {
        // Reuses an existing child directory named src in any letter case, such as SRC, and
        // otherwise creates one.
        final ContentEntry contentEntry = doAddContentEntry(modifiableRootModel);
        final VirtualFile contentEntryRoot = contentEntry.getFile();

        VirtualFile sourceRoot = null;
        VirtualFile[] contentEntryChildren = contentEntryRoot.getChildren();

        for (VirtualFile contentEntryChild : contentEntryChildren) {
            if (contentEntryChild.isDirectory() && StringUtil.equalsIgnoreCase("src", contentEntryChild.getName())) {
                sourceRoot = contentEntryChild;
                break;
            }
        }

        if (sourceRoot == null) {
            try {
                sourceRoot = contentEntryRoot.createChildDirectory(this, "src");
            } catch (IOException e) {
                // The IOException's message is rethrown as a ConfigurationException so the failure
                // surfaces through the wizard's configuration error path.
                throw new ConfigurationException(e.getMessage());
            }
        }

        // false marks the folder as a production source root, not a test root.
        contentEntry.addSourceFolder(sourceRoot, false);

        if (connectionConfig != null) {
            Project project = modifiableRootModel.getProject();

            if (project != null) {
                // The SDK is set only when both a config and a project are present.
                RaldeVoSdkType.setSdk(project, connectionConfig);
            }
        }
    }

    @Nullable
    @Override
    public Project createProject(String name, String path) {
        // The new project's connection list is replaced with a single connection carrying only the
        // config's connection name. moduleCreated later finds it by that name.
        Project project = super.createProject(name, path);

        if (connectionConfig != null) {
            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);

            if (projectSettings != null) {
                RaldeVoConnection connection = new RaldeVoConnection();

                connection.setConnectionName(connectionConfig.getConnectionName());
                projectSettings.setConnections(Collections.singletonList(connection));
            }
        }

        return project;
    }

    @Override
    public void moduleCreated(@NotNull final Module module) {
        // The facet is created first, so its state can take the connection name and module
        // contents below.
        RaldeVoModuleFacetState facetState = RaldeVoFacet.createFacet(module);

        if (connectionConfig != null) {
            facetState.setConnectionName(connectionConfig.getConnectionName());

            RaldeVoConnection moduleConnection = null;
            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(module.getProject());
            List<RaldeVoConnection> connections = projectSettings.getConnections();

            // The match is by name, and StringUtil.equals also treats two nulls as equal. For a
            // new project, the name stored by createProject matches, so nothing is appended to
            // that list.
            for (RaldeVoConnection connection : connections) {
                if (StringUtil.equals(connectionConfig.getConnectionName(), connection.getConnectionName())) {
                    moduleConnection = connection;
                    break;
                }
            }

            // When the project has no connection of that name, one is created and appended to the
            // project's list in place.
            if (moduleConnection == null) {
                moduleConnection = new RaldeVoConnection();
                moduleConnection.setConnectionName(connectionConfig.getConnectionName());
                projectSettings.getConnections().add(moduleConnection);
            }

            // The module becomes the connection's default module whether the connection was found
            // or just added.
            moduleConnection.setDefaultModuleName(module.getName());
        }

        if (moduleContents != null) {
            facetState.setModuleContents(moduleContents);
            moduleContents.touch(module);
        }

        // This runs last, so the deferred actions can locate the connection recorded above.
        performPostCreateActions(module);
    }

    private void performPostCreateActions(@NotNull final Module module) {
        // invokeLater defers the work until the current event finishes. Nothing runs if no
        // connection can be located for the module.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                final Project project = module.getProject();
                final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);

                if (connection != null) {
                    // Deploy and retrieve are each queued when their flag is set.
                    if (deployMetadataOnFinish) {
                        deployMetadata(module);
                    }

                    // The merge flag is passed as a value here, while the retrieve callback reads
                    // the symbol-table flag only when it runs.
                    if (retrieveMetadataOnFinish) {
                        retrieveMetadata(module, connection, mergeRetrievedMetadataOnFinish);
                    }

                    // With retrieve on, the symbol table is generated in the retrieve callback
                    // instead. So with retrieve off and the symbol flag on, it is generated here,
                    // after any deploy was queued.
                    if (!retrieveMetadataOnFinish && generateOfflineSymbolTableOnFinish) {
                        dismissModalDialogIfNecessary(project);
                        generateOfflineSymbolTable(module, connection);
                    }
                }
            }
        });
    }

    /**
     * Closes any blocking modal dialog, then waits for smart mode before running a full build of
     * this module's metadata files. Any exception is reported to the project and not rethrown.
     */
    private void deployMetadata(@NotNull final Module module) {
        final Project project = module.getProject();

        dismissModalDialogIfNecessary(project);

        // smartInvokeLater holds the runnable until indexing ends, so the build does not run while
        // the project is in dumb mode.
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each post-create action expires the module's invalid-module notification
                    // before starting.
                    RaldeVoInvalidModuleNotification.expire(module);
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    MultiMap<Module, VirtualFile> metadataFilesByModule = ForceComBuilder.getMetadataFiles(project, Collections.singletonList(module));
                    forceComBuilder.fullBuild(metadataFilesByModule);
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Retrieves metadata for the module in smart mode. When the retriever calls back, it generates
     * the offline symbol table if that flag is still set.
     */
    private void retrieveMetadata(@NotNull final Module module, @NotNull final RaldeVoConnection connection, final boolean mergeRetrievedMetadata) {
        final Project project = module.getProject();

        dismissModalDialogIfNecessary(project);

        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    RaldeVoInvalidModuleNotification.expire(module);

                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    // Merge selects DIFF_DIRECTORIES and no merge selects POPULATE; the tooltips
                    // describe these as retrieving into a temporary folder for comparison or
                    // directly into the source directory.
                    ForceComMetadataRetriever.PostRetrieveAction postRetrieveAction = (mergeRetrievedMetadata ? ForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES : ForceComMetadataRetriever.PostRetrieveAction.POPULATE);

                    // The Runnable is the continuation the builder is given, so symbol table
                    // generation follows the retrieve, not runs alongside it.
                    forceComBuilder.retrieve(module, postRetrieveAction, new Runnable() {
                        @Override
                        public void run() {
                            if (generateOfflineSymbolTableOnFinish) {
                                generateOfflineSymbolTable(module, connection);
                            }
                        }
                    });
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Runs the symbol table generator for the connection in smart mode. When it completes, the
     * module is revalidated and notified on the event thread.
     */
    private void generateOfflineSymbolTable(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {
        final Project project = module.getProject();

        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    RaldeVoInvalidModuleNotification.expire(module);
                    OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);
                    offlineSymbolTableGenerator.generateOfflineSymbolTable(new CompletionCallback<File>() {
                        @Override
                        public void completed(@Nullable File offlineSymbolTableFile) {
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Closes the modal dialog blocking the focused frame, if there is one; with no blocker it does
     * nothing.
     */
    private void dismissModalDialogIfNecessary(@NotNull Project project) {
        Dialog modalDialog = ModalityHelper.getBlockerForFocusedFrame();

        if (modalDialog != null) {
            try {
                // Only on IntelliJ are the module and project structure configurables applied and
                // disposed before the dialog closes, so pending edits are saved first.
                if (PlatformUtils.isIntelliJ()) {
                    // Apply and release the project structure editors before closing the dialog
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

                modalDialog.setVisible(false);
                modalDialog.dispose();
            } catch (ConfigurationException e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }
    }
}
