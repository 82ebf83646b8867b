/*
 * Supplies a wizard module builder that creates a Salesforce DX project through SfdxUtil, marks
 * its source folders and attaches a RaldeVoFacet. Wizard input reaches it through the setters and
 * the checkbox added in modifySettingsStep. createProject runs the SFDX creation in a modal task.
 * setupRootModel then maps the generated directories to source folders. Because the builder
 * registers itself as its own listener, moduleCreated fires afterwards. That callback waits for
 * indexing, shows a prompt and runs project configuration, then, if a connection exists and the
 * checkbox was left selected, closes any blocking modal dialog and starts offline symbol table
 * generation.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.action.ConfigureProjectAction;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.sfdx.SfdxForceProjectCreateResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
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
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.projectRoot.ModuleStructureConfigurable;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.impl.ModalityHelper;
import com.intellij.util.PathUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Dialog;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoSfdxModuleBuilder extends ModuleBuilder implements ModuleBuilderListener {
    private static final String DEFAULT_PROJECT_NAME = "untitled";
    /**
     * Initial state of the checkbox created in modifySettingsStep.
     */
    private static final boolean DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH = true;
    /**
     * The three wizard values below are stored only through their setters and are read later by
     * modifySettingsStep, setupRootModel and createProject.
     */
    private String projectName;

    private String namespace;

    private String packageDirectoryName;

    /**
     * Recreated on each modifySettingsStep call for a project settings step; the change listener
     * reads whichever instance this field holds.
     */
    private JCheckBox generateOfflineSymbolTableCheckBox;

    /**
     * Read in performPostCreateActions to decide whether symbol table generation starts after the
     * module exists.
     */
    private boolean generateOfflineSymbolTableOnFinish = true;

    public RaldeVoSfdxModuleBuilder() {
        // Registers this builder for its own moduleCreated callback, which drives the post-create
        // steps.
        addListener(this);
    }

    public void setProjectName(final String projectName) {
        this.projectName = projectName;
    }

    public void setNamespace(final String namespace) {
        this.namespace = namespace;
    }

    public void setPackageDirectoryName(final String packageDirectoryName) {
        this.packageDirectoryName = packageDirectoryName;
    }

    @Override
    protected boolean isAvailable() {
        // Hides the builder from the wizard unless LicenseValidator reports the product enabled.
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
        return RaldeVoIcons.CONNECTOR_DX;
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
    public ModuleWizardStep getCustomOptionsStep(final WizardContext context, final Disposable parentDisposable) {
        return new RaldeVoSfdxModuleWizardStep(this);
    }

    @Nullable
    @Override
    public ModuleWizardStep modifySettingsStep(@NotNull final SettingsStep settingsStep) {
        // Only the project settings step gets the renamed project field and the extra checkbox;
        // other steps fall straight through to the superclass.
        if (settingsStep instanceof ProjectSettingsStep) {
            final ProjectSettingsStep projectSettingsStep = (ProjectSettingsStep) settingsStep;
            final WizardContext wizardContext = projectSettingsStep.getContext();
            if (wizardContext.isCreatingNewProject()) {
                final String projectFileDirectory = wizardContext.getProjectFileDirectory();
                // Derived from projectName inside the chosen project directory, so it avoids a
                // name already present there.
                final String uniqueProjectName = ProjectWizardUtil.findNonExistingFileName(projectFileDirectory, projectName, "");

                // Replace the wizard's default project name with a unique one based on the chosen project name
                final java.util.List<JTextField> textFields = UIUtil.findComponentsOfType(projectSettingsStep.getComponent(), JTextField.class);
                if (!ContainerUtil.isEmpty(textFields)) {
                    for (final JTextField textField : textFields) {
                        final String textFieldValue = textField.getText();
                        // Only fields still holding the wizard default are overwritten, such as
                        // "untitled" or "untitled3"; "untitledX" or a name the user typed is left
                        // alone.
                        if (textFieldValue != null && textFieldValue.matches(DEFAULT_PROJECT_NAME + "\\d*")) {
                            textField.setText(uniqueProjectName);
                        }
                    }
                }
            }

            final ChangeListener optionChangeListener = new ChangeListener() {
                @Override
                public void stateChanged(final ChangeEvent e) {
                    // Mirrors the checkbox into the flag, so the choice is kept after the wizard
                    // UI is gone.
                    generateOfflineSymbolTableOnFinish = generateOfflineSymbolTableCheckBox.isSelected();
                }
            };

            generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH);
            generateOfflineSymbolTableCheckBox.setToolTipText("Automatically generate an offline symbol table for the connection when the new module wizard closes.");
            generateOfflineSymbolTableCheckBox.addChangeListener(optionChangeListener);
            projectSettingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
        }

        return super.modifySettingsStep(settingsStep);
    }

    public void setupRootModel(final ModifiableRootModel modifiableRootModel) throws ConfigurationException {
        // The content root is added first; its existing child directories are then matched against
        // the SFDX layout.
        final ContentEntry contentEntry = doAddContentEntry(modifiableRootModel);
        final VirtualFile contentEntryRoot = contentEntry.getFile();
        final VirtualFile[] contentEntryChildren = contentEntryRoot.getChildren();
        VirtualFile packageDirectory = null;
        VirtualFile configDirectory = null;
        for (final VirtualFile contentEntryChild : contentEntryChildren) {
            if (contentEntryChild.isDirectory()) {
                // Matching ignores case, so a packageDirectoryName of "force-app" also picks a
                // directory named "Force-App"; a later matching child replaces an earlier one.
                if (StringUtil.equalsIgnoreCase(packageDirectoryName, contentEntryChild.getName())) {
                    packageDirectory = contentEntryChild;
                } else if (StringUtil.equalsIgnoreCase("config", contentEntryChild.getName())) {
                    configDirectory = contentEntryChild;
                }
            }
        }

        if (packageDirectory != null) {
            // For "force-app", the source folder becomes force-app/main/default. The folder is
            // added only when both "main" and "default" exist, and no source folder is added from
            // the package directory otherwise.
            final VirtualFile packageMainDirectory = packageDirectory.findChild("main");
            if (packageMainDirectory != null) {
                final VirtualFile packageMainDefaultDirectory = packageMainDirectory.findChild("default");
                if (packageMainDefaultDirectory != null) {
                    contentEntry.addSourceFolder(packageMainDefaultDirectory, false);
                }
            }
        }

        if (configDirectory != null) {
            // The config directory is added as a non-test source folder alongside the package
            // folder.
            contentEntry.addSourceFolder(configDirectory, false);
        }
    }

    @Nullable
    @Override
    public Project createProject(final String name, final String path) {
        // The platform project is created first, so it can be passed to SFDX creation and used as
        // the parent of the error dialogs.
        final Project project = super.createProject(name, path);
        // The Ref carries the response out of the non-cancellable modal task to the code after it.
        final Ref<SfdxForceProjectCreateResponse> projectCreateResponseRef = Ref.create();
        ProgressManager.getInstance().run(new Task.Modal(null, "Creating Project", false) {
            @Override
            public void run(@NotNull final ProgressIndicator progressIndicator) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Creating project '" + projectName + "'");
                // For a path of "/work/demo", SFDX runs in "/work" with the directory name "demo".
                final String parentPath = PathUtil.getParentPath(path);
                final String projectDirName = PathUtil.getFileName(path);
                final SfdxForceProjectCreateResponse projectCreateResponse =
                        SfdxUtil.runSfdxForceProjectCreate(project, parentPath, projectDirName, packageDirectoryName, namespace);
                projectCreateResponseRef.set(projectCreateResponse);
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(1);
            }
        });

        final SfdxForceProjectCreateResponse projectCreateResponse = projectCreateResponseRef.get();
        if (projectCreateResponse != null) {
            // A non-zero status means SFDX creation failed. The user sees an error, but the
            // project is still returned.
            if (projectCreateResponse.status != 0) {
                Messages.showErrorDialog(project, "Failed to create the Salesforce DX project.", "Illuminated Cloud");
            }
        } else {
            Messages.showErrorDialog(project, "No response found from Salesforce DX project creation.", "Illuminated Cloud");
        }

        return project;
    }

    @Override
    public void moduleCreated(@NotNull final Module module) {
        // The facet is created before the post-create steps are scheduled.
        RaldeVoFacet.createFacet(module);
        performPostCreateActions(module);
    }

    private void performPostCreateActions(@NotNull final Module module) {
        final Project project = module.getProject();
        // Deferred until indexing ends. The prompt and configureProject run first, so a connection
        // chosen during configuration can be found by the lookup below.
        DumbService.getInstance(project).runWhenSmart(new Runnable() {
            @Override
            public void run() {
                final String message = "You may now choose an existing scratch org or create a new scratch org for this project.";
                Messages.showInfoMessage(project, message, "Illuminated Cloud");

                ConfigureProjectAction.configureProject(project);

                final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                // Generation needs both a connection for the module and the checkbox left
                // selected; otherwise nothing further happens.
                if (connection != null && generateOfflineSymbolTableOnFinish) {
                    // Queued on the event thread so any modal dialog left from configuration can
                    // be closed before generation starts.
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            dismissModalDialogIfNecessary(project);
                            generateOfflineSymbolTable(module, connection);
                        }
                    });
                }
            }
        });
    }

    private void generateOfflineSymbolTable(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {
        final Project project = module.getProject();
        // Waits again for smart mode before generating, since the earlier steps may have triggered
        // re-indexing.
        DumbService.getInstance(project).smartInvokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any pending invalid-module notification for this module is cleared before
                    // generation starts.
                    RaldeVoInvalidModuleNotification.expire(module);
                    final OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);
                    offlineSymbolTableGenerator.generateOfflineSymbolTable(new CompletionCallback<File>() {
                        @Override
                        public void completed(@Nullable final File offlineSymbolTableFile) {
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                                }
                            });
                        }
                    });
                } catch (final Exception e) {
                    // Covers exceptions thrown while setting up generation in this runnable, not
                    // failures reported later through the callback.
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
    }

    private void dismissModalDialogIfNecessary(@NotNull final Project project) {
        // Applies and closes a still-open modal dialog, e.g. project structure, that blocks the focused frame
        final Dialog modalDialog = ModalityHelper.getBlockerForFocusedFrame();
        if (modalDialog != null) {
            try {
                // Outside IntelliJ the dialog is hidden and disposed without applying any
                // configurable.
                if (PlatformUtils.isIntelliJ()) {
                    ModuleStructureConfigurable configurable = ModuleStructureConfigurable.getInstance(project);
                    if (configurable != null) {
                        // Apply runs before the dialog closes so pending module settings are
                        // saved; if apply throws, the catch skips hiding the dialog.
                        configurable.apply();
                        configurable.disposeUIResources();
                    }

                    ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                    if (projectStructureConfigurable != null) {
                        projectStructureConfigurable.apply();
                        projectStructureConfigurable.disposeUIResources();
                    }
                }

                // Hidden and then disposed, to release the dialog that was blocking the focused
                // frame.
                modalDialog.setVisible(false);
                modalDialog.dispose();
            } catch (final ConfigurationException e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }
    }
}
