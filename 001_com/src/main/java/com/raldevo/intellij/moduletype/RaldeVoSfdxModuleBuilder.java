/*
 * Runs the IDE's new-module wizard for an SFDX-style module. The wizard step writes the project
 * name, namespace and package directory into this builder through its setters. modifySettingsStep
 * replaces default names and adds an offline-symbol-table checkbox, createProject runs the
 * project-create command under a modal progress task, and setupRootModel marks the source folders.
 * Because the builder registers itself as its own listener, moduleCreated then attaches the facet.
 * Once indexing finishes it opens the project settings and may generate an offline symbol table.
 * The checkbox listener and the post-create path share the generateOfflineSymbolTableOnFinish
 * flag.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.module.RaldeVoFacet;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.intellij.sfdx.SfdxForceProjectCreateResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.ModalityHelper;
import com.raldevo.util.CompletionCallback;
import com.raldevo.util.ContainerUtil;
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
import com.intellij.openapi.options.ShowSettingsUtil;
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
import com.intellij.util.PathUtil;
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
	 * Sets both the checkbox's initial state and the flag's initial value, so the two agree until
	 * the user toggles the box.
	 */
	private static final boolean DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH = true;

	/**
	 * The wizard step fills these through the setters; packageDirectoryName is read in both
	 * createProject and setupRootModel.
	 */
	String projectName;
	String namespace;
	String packageDirectoryName;

	/**
	 * Assigned only when the settings step is a ProjectSettingsStep; otherwise it stays null and
	 * the flag keeps its default.
	 */
	JCheckBox generateOfflineSymbolTableCheckBox;
	boolean generateOfflineSymbolTableOnFinish = DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH;

	public RaldeVoSfdxModuleBuilder() {
		// Without this self-registration moduleCreated would never fire, and the facet and
		// post-create actions would be skipped.
		this.addListener(this);
	}

	public void setProjectName(final String projectName) {
		this.projectName = projectName;
	}

	public void setNamespace(final String namespace) {
		this.namespace = namespace;
	}

	public void setPackageDirectoryName(final String defaultPackageDirectoryName) {
		this.packageDirectoryName = defaultPackageDirectoryName;
	}

    @Override
    public @Nullable
    String getBuilderId() {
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
	public ModuleType<?> getModuleType() {
		return RaldeVoModuleType.getInstance();
	}

	@Nullable
	@Override
	public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
		// The step gets this builder so its updateDataModel can push the form values back into the
		// fields above.
		return new RaldeVoSfdxModuleWizardStep(RaldeVoSfdxModuleBuilder.this);
	}

    @Nullable
	@Override
	public ModuleWizardStep modifySettingsStep(@NotNull SettingsStep settingsStep) {

		// Only the project settings step gets the renaming and the checkbox; every other step goes
		// straight to the superclass.
		if (settingsStep instanceof ProjectSettingsStep) {
			ProjectSettingsStep projectSettingsStep = (ProjectSettingsStep) settingsStep;
			WizardContext wizardContext = projectSettingsStep.getContext();
			if (wizardContext.isCreatingNewProject()) {
				final String projectFileDirectory = wizardContext.getProjectFileDirectory();
				// Derives a name from projectName that does not clash with an existing entry under
				// the project file directory.
				final String nonExistingProjectName = ProjectWizardUtil.findNonExistingFileName(projectFileDirectory, projectName, "");
				List<JTextField> componentList = UIUtil.findComponentsOfType(projectSettingsStep.getComponent(), JTextField.class);
				if (!ContainerUtil.isEmpty(componentList)) {
					// replace the default "untitled" names with the project name
					for (JTextField textField : componentList) {
						String text = textField.getText();
						// matches() needs the whole text to fit, so "untitled" and "untitled12"
						// are replaced but "my-untitled" is left alone.
						if (text != null && text.matches("untitled\\d*")) {
							textField.setText(nonExistingProjectName);
						}
					}
				}
			}

			generateOfflineSymbolTableCheckBox = new JCheckBox("Generate offline symbol table", DEFAULT_GENERATE_OFFLINE_SYMBOL_TABLE_ON_FINISH);
            generateOfflineSymbolTableCheckBox.setToolTipText("Automatically generate an offline symbol table for the connection when the new module wizard closes.");
			generateOfflineSymbolTableCheckBox.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent changeEvent) {
					// Copies the checkbox state into a plain field, because the post-create code
					// reads the flag after the wizard dialog has closed.
					generateOfflineSymbolTableOnFinish = generateOfflineSymbolTableCheckBox.isSelected();
				}
			});
			projectSettingsStep.addSettingsComponent(generateOfflineSymbolTableCheckBox);
		}

		return super.modifySettingsStep(settingsStep);
	}

	/**
	 * Scans only the direct children of the content root, ignoring case. The package directory's
	 * main/default and a top-level config directory become non-test source folders, for example
	 * force-app/main/default.
	 */
	public void setupRootModel(ModifiableRootModel rootModel) {
		ContentEntry e = doAddContentEntry(rootModel);
		VirtualFile contentRoot = e.getFile();

		VirtualFile packageDirectoryFile = null;
		VirtualFile configFile = null;
		for (VirtualFile child : contentRoot.getChildren()) {
			if (child.isDirectory()) {
				if (StringUtil.equalsIgnoreCase(packageDirectoryName, child.getName())) {
					packageDirectoryFile = child;
				} else if (StringUtil.equalsIgnoreCase("config", child.getName())) {
					configFile = child;
				}
			}
		}

		if (packageDirectoryFile != null) {
			// Any missing level in the package/main/default chain means no source folder is added
			// for the package directory.
			VirtualFile mainFile = packageDirectoryFile.findChild("main");
			if (mainFile != null) {
				VirtualFile defaultFile = mainFile.findChild("default");
				if (defaultFile != null) {
					e.addSourceFolder(defaultFile, false);
				}
			}
		}

		if (configFile != null) {
            e.addSourceFolder(configFile, false);
		}
	}

	@Nullable
	@Override
	public Project createProject(String name, final String path) {
		// The IDE project is created first and is returned even if the command below fails;
		// failures only produce an error dialog.
		final Project project = super.createProject(name, path);
		final Ref<SfdxForceProjectCreateResponse> projectCreateResponseRef = Ref.create();
		// The third argument makes the task non-cancellable. The Ref carries the response out
		// because the task's run method cannot return a value.
		ProgressManager.getInstance().run(new Task.Modal(null, "Creating Project", false) {
			public void run(@NotNull ProgressIndicator progressIndicator) {
				progressIndicator.setIndeterminate(true);
				progressIndicator.setText("Creating project '" + projectName + "'");
				// The command's inputs come from the path, not from projectName; for path
				// /work/demo the directory is /work and the name is demo.
				String directory = PathUtil.getParentPath(path);
				String newProjectName = PathUtil.getFileName(path);
				SfdxForceProjectCreateResponse response = SfdxUtil.runSfdxForceProjectCreate(project, directory, newProjectName, packageDirectoryName, namespace);
				projectCreateResponseRef.set(response);
				progressIndicator.setIndeterminate(false);
				progressIndicator.setFraction(1.0);
			}
		});
		SfdxForceProjectCreateResponse response = projectCreateResponseRef.get();
		if (response != null) {
			// A non-zero status counts as failure, while a null response means the command
			// produced nothing to read.
			if (response.status != 0) {
				Messages.showErrorDialog(project, "Failed to create the Salesforce DX project.", "Illuminated Cloud");
			}
		} else {
			Messages.showErrorDialog(project, "No response found from Salesforce DX project creation.", "Illuminated Cloud");
		}
		return project;
	}

	@Override
	public void moduleCreated(@NotNull final Module module) {
		// The facet is created before the post-create actions, which look up the module's
		// connection afterwards.
		RaldeVoFacet.createFacet(module);
		performPostCreateActions(module);
	}

	private void performPostCreateActions(@NotNull final Module module) {

		final Project project = module.getProject();
		// Waits until indexing has finished before showing any dialogs.
		DumbService.getInstance(project).runWhenSmart(new Runnable() {

			public void run() {
                Messages.showInfoMessage(project, "You may now choose an existing scratch org or create a new scratch org for this project.", "Illuminated Cloud");
                ShowSettingsUtil showSettingsUtil;
                if ((showSettingsUtil = ShowSettingsUtil.getInstance()) != null) {
                    RaldeVoProjectConfigurable configurable = new RaldeVoProjectConfigurable(project);
                    // The settings dialog opens before the connection lookup below, so a
                    // connection chosen in it is the one that gets used.
                    showSettingsUtil.editConfigurable(project, configurable);
                }

				RaldeVoConnection connection;
				// The symbol table is generated only when a connection exists and the checkbox was
				// left selected.
				if ((connection = RaldeVoConnectionLocator.getConnection(module)) != null && generateOfflineSymbolTableOnFinish) {
					final RaldeVoConnection finalConnection = connection;
					ApplicationManager.getApplication().invokeLater(new Runnable() {
						@Override
						public void run() {
							// A modal dialog still blocking the focused frame is closed first, so
							// the generation does not start behind it.
							dismissModalDialogIfNecessary(project);
							generateOfflineSymbolTable(module, finalConnection);
						}
					});
				}
			}
		});
	}

	final void generateOfflineSymbolTable(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {

		final Project project = module.getProject();
		// smartInvokeLater runs the body on the event thread once indexing is idle. Exceptions
		// thrown while starting the generator are reported, but errors raised later inside the
		// callback are not caught here.
		DumbService.getInstance(project).smartInvokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					RaldeVoInvalidModuleNotification.expire(module);
					OfflineSymbolTableGenerator generator = new OfflineSymbolTableGenerator(project, connection);
					generator.generateOfflineSymbolTable(new CompletionCallback<File>() {
                        @Override
                        public void completed(@Nullable File offlineSymbolTableFile) {
							ApplicationManager.getApplication().invokeLater(new Runnable() {
								@Override
								public void run() {
									// Revalidation runs whether or not a file was produced, and it
									// is posted back to the event thread no matter which thread
									// calls completed.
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
	 * Pending module and project structure edits are applied and their UI released before the
	 * blocking dialog is hidden and disposed. If apply throws ConfigurationException, the error is
	 * reported and the dialog stays open.
	 */
	final void dismissModalDialogIfNecessary(@NotNull Project project) {
		final Dialog dlg = ModalityHelper.getBlockerForFocusedFrame();
		if (dlg != null) {
			try {
				final ModuleStructureConfigurable moduleStructureConfigurable = ModuleStructureConfigurable.getInstance(project);
				if (moduleStructureConfigurable != null) {
					moduleStructureConfigurable.apply();
					moduleStructureConfigurable.disposeUIResources();
				}
				final ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
				if (projectStructureConfigurable != null) {
					projectStructureConfigurable.apply();
					projectStructureConfigurable.disposeUIResources();
				}
				dlg.setVisible(false);
				dlg.dispose();
			} catch (ConfigurationException e) {
				RaldeVoExceptionUtil.handleError(project, e);
			}
		}
	}

}
