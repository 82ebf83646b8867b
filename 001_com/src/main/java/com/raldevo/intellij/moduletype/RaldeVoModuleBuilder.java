package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.projectWizard.ProjectSettingsStep;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleBuilderListener;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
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
import com.intellij.util.ui.UIUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for Illuminated Cloud modules. It keeps the wizard's chosen connection and finish-action
 * flags and listens to itself, so moduleCreated can apply them to the new module.
 */
public class RaldeVoModuleBuilder extends ModuleBuilder implements ModuleBuilderListener {

    private static final String DEFAULT_PROJECT_NAME = "untitled";

    private static final boolean DEFAULT_DEPLOY_METADATA_ON_FINISH = false;
    private static final boolean DEFAULT_RETRIEVE_METADATA_ON_FINISH = false;
    private static final boolean DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH = false;

    private RaldeVoConnection connection;
    private ModuleContents moduleContents;

    /**
     * These checkboxes are only created when modifySettingsStep runs on a project settings step
     * with a connection. Before that they are null.
     */
    JCheckBox retrieveMetadataCheckBox;
    JCheckBox deployMetadataCheckBox;
    JCheckBox generateOfflineSymbolTableCheckBox;
    /**
     * These flags are read later on the event queue by performPostCreateActions, so they hold
     * whatever the user left checked when the wizard closed.
     */
    boolean deployMetadataOnFinish = DEFAULT_DEPLOY_METADATA_ON_FINISH;
    boolean retrieveMetadataOnFinish = DEFAULT_RETRIEVE_METADATA_ON_FINISH;
    boolean generateOfflineSymbolTableOnFinish = DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH;

    public RaldeVoModuleBuilder() {
        // Registering itself makes moduleCreated below run for every module this builder creates.
        addListener(this);
    }

    public void setConnection(RaldeVoConnection connection) {
        this.connection = connection;

        // By default, retrieve metadata and generate symbol table on finish when there is a connection
        this.retrieveMetadataOnFinish = connection != null;
        // Setting a connection resets both defaults: retrieve and symbol table generation turn on
        // with a connection and off when it is null. The deploy flag is left as it was.
        this.generateOfflineSymbolTableOnFinish = connection != null;
    }

    public void setModuleContents(ModuleContents moduleContents) {
        this.moduleContents = moduleContents;
    }

    @Nullable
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
    public ModuleType getModuleType() {
        return RaldeVoModuleType.getInstance();
    }

    @Nullable
    @Override
    public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
        return new RaldeVoModuleWizardStep(context, this);
    }

    @Override
    @Nullable
    public ModuleWizardStep modifySettingsStep(@NotNull SettingsStep settingsStep) {
        if (settingsStep == null) {
            throw new IllegalArgumentException(
                    String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                            "settingsStep", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder",
                            "modifySettingsStep"));
        }

        // Only a project settings step gets the name defaults and finish-action checkboxes. Any
        // other step goes straight to the superclass.
        if (settingsStep instanceof ProjectSettingsStep) {
            // If we're doing a new project, default the module name to the new project's default
            ProjectSettingsStep projectSettingsStep = (ProjectSettingsStep) settingsStep;
            WizardContext wizardContext = projectSettingsStep.getContext();
            if (wizardContext.isCreatingNewProject()) {

                // Set this to the name of the connection, if there is one
                String projectName = DEFAULT_PROJECT_NAME;
                if (connection != null) {
                    projectName = connection.getName();
                }

                // Set the project name explicitly on the context
                wizardContext.setProjectName(projectName);

                // Set the names of all relevant child text fields to the default project name
                List<JTextField> textFields = UIUtil.findComponentsOfType(
                        projectSettingsStep.getComponent(), JTextField.class);
                if (!ContainerUtil.isEmpty(textFields)) {
                    for (JTextField textField : textFields) {
                        // Only fields still showing the default "untitled" are overwritten, so a
                        // name the user already typed is kept.
                        if (StringUtil.equals(DEFAULT_PROJECT_NAME, textField.getText())) {
                            textField.setText(projectName);
                        }
                    }
                }
            }

            // With a connection, run our deploy/retrieve/generate metadata actions when the project creation
            // wizard is concluded
            if (connection != null) {

                // Check box change listener updates the corresponding fields and enables/disables the retrieve and
                // deploy checkboxes appropriately
                ChangeListener checkboxChangeListener = new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent event) {
                        // Every change to any box re-reads all three boxes. The listener only
                        // fires on user changes, which happen after all three boxes below exist.
                        deployMetadataOnFinish = deployMetadataCheckBox.isSelected();
                        retrieveMetadataOnFinish = retrieveMetadataCheckBox.isSelected();
                        generateOfflineSymbolTableOnFinish = generateOfflineSymbolTableCheckBox.isSelected();

                        // Disable retrieve checkbox if user checks deploy on finish
                        retrieveMetadataCheckBox.setEnabled(!deployMetadataOnFinish);

                        // Disable deploy checkbox if user checks retrieve on finish
                        deployMetadataCheckBox.setEnabled(!retrieveMetadataOnFinish);
                    }
                };

                // Add the check boxes for project finish actions to the settings step
                retrieveMetadataCheckBox = new JCheckBox("Retrieve metadata from Force.com",
                        retrieveMetadataOnFinish);
                retrieveMetadataCheckBox.setToolTipText("Automatically retrieve the latest metadata from Force.com " +
                        "when the new module wizard closes.");
                retrieveMetadataCheckBox.addChangeListener(checkboxChangeListener);

                // Deploy starts from its constant, not from deployMetadataOnFinish. The other two
                // boxes take the current field values.
                deployMetadataCheckBox = new JCheckBox("Deploy metadata to Force.com",
                        DEFAULT_DEPLOY_METADATA_ON_FINISH);
                deployMetadataCheckBox.setToolTipText("Automatically deploy all metadata for the module to " +
                        "Force.com when the new module wizard closes.");
                deployMetadataCheckBox.addChangeListener(checkboxChangeListener);

                generateOfflineSymbolTableCheckBox = new JCheckBox(
                        "Generate offline symbol table", generateOfflineSymbolTableOnFinish);
                generateOfflineSymbolTableCheckBox.setToolTipText("Automatically generate an offline symbol " +
                        "table for the connection when the new module wizard closes.");
                generateOfflineSymbolTableCheckBox.addChangeListener(checkboxChangeListener);

                projectSettingsStep.addSettingsComponent(retrieveMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(deployMetadataCheckBox);
                projectSettingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
            }
        }

        // The superclass still adds its own settings after these checkboxes.
        return super.modifySettingsStep(settingsStep);
    }

    @Override
    public void setupRootModel(ModifiableRootModel rootModel) throws ConfigurationException {
        final ContentEntry contentEntry = doAddContentEntry(rootModel);
        final VirtualFile baseDir = contentEntry.getFile();
        VirtualFile sourcesRoot = null;
        // The first direct child directory named "src", in any letter case, becomes the sources
        // root. Nested directories are not searched.
        for (VirtualFile child : baseDir.getChildren()) {
            if (child.isDirectory()) {
                if (StringUtil.equalsIgnoreCase("src", child.getName())) {
                    sourcesRoot = child;
                    break;
                }
            }
        }
        if (sourcesRoot == null) {
            try {
                // A failure to create the directory is reported as a ConfigurationException
                // carrying only the IO message.
                sourcesRoot = baseDir.createChildDirectory(this, "src");
            }
            catch (IOException e) {
                throw new ConfigurationException(e.getMessage());
            }
        }

        // false marks this as a production source folder, not a test source folder.
        contentEntry.addSourceFolder(sourcesRoot,false);

        // If we have a selected connection, associate the connection's SDK with the module
        if (connection != null) {
            Project project = rootModel.getProject();
            if (project != null) {
                // The connection's SDK is only set when the root model has a project.
                RaldeVoSdkType.setSdk(project, connection);
            }
        }
    }

    @Nullable
    @Override
    public Project createProject(String name, String path) {
        Project project = super.createProject(name, path);

        // Tack the connection to the project
        if (connection != null) {
            RaldeVoProjectSettings settings = RaldeVoProjectSettings.getInstance(project);
            if (settings != null) {
                // The new project gets exactly this one connection, selected at index 0. Any
                // connections already in the settings are replaced.
                settings.setConnections(Collections.singletonList(connection));
                settings.setSelectedConnectionIndex(0);
            }
        }

        return project;
    }

    @Override
    public void moduleCreated(@NotNull final Module module) {
        if (module == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "module", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "moduleCreated"));
        }
        RaldeVoModuleFacetState state =
                RaldeVoFacet.createFacet(module);

        // If we have a connection, tack that onto the facet
        if (connection != null) {
            // The facet stores only the connection name. getConnection then resolves that name
            // against the project, and the default module name is set on the resolved instance,
            // not on the builder's field.
            state.setConnectionName(connection.getName());

            // Get the connection for the facet, then tack on the module name
            RaldeVoConnection connection = state.getConnection(module.getProject());
            connection.setDefaultModuleName(module.getName());
        }

        if (this.moduleContents != null) {
            // Module contents are only stored on the facet when one was chosen. Otherwise the
            // facet keeps its own value.
            state.setModuleContents(moduleContents);
        }

        // Perform the post-create actions like deploy and retrieve
        performPostCreateActions(module);
    }

    /**
     * Runs the finish actions later on the event queue, after module creation has completed. The
     * connection is resolved again from the facet, so nothing runs if the facet or its connection
     * is missing.
     */
    private void performPostCreateActions(@NotNull final Module module) {
        if (module == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "module", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "performPostCreateActions"));
        }

        // When the module finishes being configured, run the finish actions the user selected
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {

                /**
                 * If the user chose to retrieve or deploy metadata, do it now
                 */
                Project project = module.getProject();
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                if (facetState != null) {
                    RaldeVoConnection connection = facetState.getConnection(project);
                    if (connection != null) {
                        // Perform deploy
                        if (deployMetadataOnFinish) {
                            // Deploy and retrieve both run if both flags are set. Normally the
                            // checkbox listener keeps only one of them selected.
                            deployMetadata(module);
                        }

                        // Perform retrieve
                        if (retrieveMetadataOnFinish) {
                            // For a retrieve, symbol table generation is chained after it inside
                            // retrieveMetadata, so it is not started here as well.
                            retrieveMetadata(module, connection);
                        }

                        // If we're not doing a retrieve, generate the offline symbol table
                        else if (generateOfflineSymbolTableOnFinish) {
                            // generateOfflineSymbolTable does not dismiss a blocking dialog
                            // itself, so this path does that first.
                            dismissModalDialogIfNecessary(project);
                            generateOfflineSymbolTable(module, connection);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deploys all metadata files of this module with a full build once indexing has finished.
     * Errors are passed to the project's error handler rather than thrown.
     */
    final void deployMetadata(@NotNull final Module module) {
        if (module == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "module", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "deployMetadata"));
        }
        final Project project = module.getProject();

        // There's the potential that the completion of creating a module will put up a modal dialog (like the module
        // configuration classpath selection). Check if it's up and, if it is, dismiss it...
        dismissModalDialogIfNecessary(project);

        // smartInvokeLater holds the action until the project is out of dumb mode.
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any invalid-module notification is expired before the deploy starts.
                    RaldeVoInvalidModuleNotification.expire(module);
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    forceComBuilder.fullBuild(ForceComBuilder.getMetadataFiles(project,
                            Collections.singletonList(module)));
                }
                catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Retrieves the module's metadata once indexing has finished. It then generates the offline
     * symbol table if that flag is still set when the retrieve completes.
     */
    final void retrieveMetadata(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {
        if (module == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "module", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "retrieveMetadata"));
        }
        if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "retrieveMetadata"));
        }

        // There's the potential that the completion of creating a module will put up a modal dialog (like the module
        // configuration classpath selection). Check if it's up and, if it is, dismiss it...
        final Project project = module.getProject();
        dismissModalDialogIfNecessary(project);

        // Now invoke the retrieve later once the indices have been recomputed
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    RaldeVoInvalidModuleNotification.expire(module);
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    // The flag is read when this callback runs, so a symbol table is generated
                    // only if generation is enabled at that point.
                    forceComBuilder.retrieve(module, new Runnable() {

                        @Override
                        public void run() {

                            // If the offline symbol table should be generated, do it after the retrieve
                            if (generateOfflineSymbolTableOnFinish) {
                                generateOfflineSymbolTable(module, connection);
                            }
                        }
                    });
                }
                catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Generates the offline symbol table for the given connection once indexing has finished.
     * Errors go to the project's error handler.
     */
    final void generateOfflineSymbolTable(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {
        if (module == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "module", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "generateOfflineSymbolTable"));
        }
        if (connection == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connection", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "generateOfflineSymbolTable"));
        }
        final Project project = module.getProject();

        // Generate the offline symbol table once the indices are ready
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    RaldeVoInvalidModuleNotification.expire(module);
                    OfflineSymbolTableGenerator generator = new OfflineSymbolTableGenerator(project, connection);
                    generator.generateOfflineSymbolTable();
                }
                catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    /**
     * Closes a modal dialog that blocks the focused frame, after applying the module and project
     * structure settings. A ConfigurationException from apply is reported and leaves the dialog
     * open.
     */
    final void dismissModalDialogIfNecessary(@NotNull final Project project) {
        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "project", "com/raldevo/intellij/moduletype/RaldeVoModuleBuilder", "dismissModalDialogIfNecessary"));
        }

        // There's the potential that the completion of creating a module will put up a modal dialog (like the module
        // configuration classpath selection). Check if it's up and, if it is, dismiss it...
        final JDialog blocker = ModalityHelper.getBlockerForFocusedFrame();
        if (blocker != null) {
            try {

                // Apply and dispose the module structure configuration
                ModuleStructureConfigurable moduleStructureConfigurable = ModuleStructureConfigurable.getInstance(project);
                if (moduleStructureConfigurable != null) {
                    // Apply comes before disposal so that edits pending in the dialog are saved.
                    moduleStructureConfigurable.apply();
                    moduleStructureConfigurable.disposeUIResources();
                }

                // Apply and dispose the project structure configuration
                ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                if (projectStructureConfigurable != null) {
                    projectStructureConfigurable.apply();
                    projectStructureConfigurable.disposeUIResources();
                }

                // Close the blocking dialog
                blocker.setVisible(false);
                blocker.dispose();
            }
            catch (ConfigurationException e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }
    }
}
