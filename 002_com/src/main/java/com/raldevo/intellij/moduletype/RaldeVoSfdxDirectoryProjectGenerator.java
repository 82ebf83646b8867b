/*
 * Creates a new SFDX project from the new-project wizard and sets up its module. Inside one write
 * action, `generateProject` sets the module type and facet and runs
 * `SfdxUtil.runSfdxForceProjectCreate` in a modal task. It then refreshes the module's first
 * content root and marks the package's main/default directory and the config directory as source
 * folders. Afterwards, once indexing is done, it shows a message and runs project configuration.
 * If a connection then exists and the flag is set, it generates an offline symbol table and
 * revalidates the module when that finishes.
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
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
		return RaldeVoIcons.CONNECTOR_DX;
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

	@Override
	public void generateProject(@NotNull final Project project, @NotNull VirtualFile baseDir, @NotNull RaldeVoSfdxDirectoryProjectData projectData, @NotNull final Module module) {
		// With the product disabled, neither the module nor the post-create actions run.
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		// Everything in this lambda runs under the single write action below, including the modal
		// creation task and the root-model commit.
		Runnable action = () -> {
			module.setModuleType("RaldeVo");
			RaldeVoFacet.createFacet(module);

			final String projectName = project.getName();
			final String path = project.getBasePath();
			final String packageDirectoryName = projectData.getPackageDirectoryName();
			final @Nullable String namespace = projectData.getNamespace();

			final Ref<SfdxForceProjectCreateResponse> projectCreateResponseRef = Ref.create();
			// Running a modal task blocks until it finishes, so the Ref holds the response before
			// it is read below; passing false makes the task not cancellable.
			ProgressManager.getInstance().run(new Task.Modal(null, "Creating Project", false) {
				@Override
				public void run(@NotNull ProgressIndicator progressIndicator) {
					progressIndicator.setIndeterminate(true);
					progressIndicator.setText("Creating project '" + projectName + "'");
					// Example: a base path of /home/u/demo gives parent /home/u and directory name
					// demo, so the project is created at the project's own base path.
					final String parentPath = PathUtil.getParentPath(path);
					final String projectDirName = PathUtil.getFileName(path);
					SfdxForceProjectCreateResponse projectCreateResponse = SfdxUtil.runSfdxForceProjectCreate(project, parentPath, projectDirName, packageDirectoryName, namespace);
					projectCreateResponseRef.set(projectCreateResponse);
					progressIndicator.setIndeterminate(false);
					progressIndicator.setFraction(1.0);
				}
			});

			@Nullable SfdxForceProjectCreateResponse projectCreateResponse = projectCreateResponseRef.get();
			if (projectCreateResponse != null) {
				// A non-zero status only shows a dialog; root setup below still runs whether
				// creation failed or no response came back.
				if (projectCreateResponse.status != 0) {
					Messages.showErrorDialog(project, "Failed to create the Salesforce DX project.", "Illuminated Cloud");
				}
			} else {
				Messages.showErrorDialog(project, "No response found from Salesforce DX project creation.", "Illuminated Cloud");
			}

			// Find the package and config directories in the module's first content root
			ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
			ModifiableRootModel modifiableRootModel = moduleRootManager.getModifiableModel();
			ContentEntry[] contentEntries = modifiableRootModel.getContentEntries();
			// `getFirstElement` yields null for an empty array, so this code relies on the module
			// having at least one content entry.
			ContentEntry contentEntry = ArrayUtil.getFirstElement(contentEntries);
			VirtualFile contentEntryRoot = contentEntry.getFile();
			// A synchronous, recursive refresh makes files written by the create command visible
			// before the children are listed.
			contentEntryRoot.refresh(false, true);

			VirtualFile[] contentEntryChildren = contentEntryRoot.getChildren();

			VirtualFile packageDirectory = null;
			VirtualFile configDirectory = null;
			for (VirtualFile contentEntryChild : contentEntryChildren) {
				if (contentEntryChild.isDirectory()) {
					// Names compare case-insensitively. Because the package-directory check comes
					// first, a package directory named "config" is taken as the package directory
					// and not as the config directory.
					if (StringUtil.equalsIgnoreCase(packageDirectoryName, contentEntryChild.getName())) {
						packageDirectory = contentEntryChild;
					} else if (StringUtil.equalsIgnoreCase("config", contentEntryChild.getName())) {
						configDirectory = contentEntryChild;
					}
				}
			}

			// Mark the source main/default directory (if present)
			if (packageDirectory != null) {
				// Only <package>/main/default becomes a source folder; if either level is missing,
				// nothing is marked for the package.
				VirtualFile packageMainDirectory = packageDirectory.findChild("main");
				if (packageMainDirectory != null) {
					VirtualFile packageMainDefaultDirectory = packageMainDirectory.findChild("default");
					if (packageMainDefaultDirectory != null) {
						contentEntry.addSourceFolder(packageMainDefaultDirectory, false);
					}
				}
			}
			// Mark the config directory (if present)
			if (configDirectory != null) {
				// The config directory is added as a non-test source folder, like main/default.
				contentEntry.addSourceFolder(configDirectory, false);
			}

			// commit the changes
			modifiableRootModel.commit();
		};

		ApplicationManager.getApplication().runWriteAction(action);

		// Runs after the write action has returned.
		performPostCreateActions(module, projectData);
	}

	private void performPostCreateActions(@NotNull final Module module, @NotNull final RaldeVoSfdxDirectoryProjectData projectData) {
		final Project project = module.getProject();
		DumbService dumbService = DumbService.getInstance(project);
		// The callback waits until the project is out of dumb mode, that is, until indexing has
		// finished.
		dumbService.runWhenSmart(() -> {
			Messages.showInfoMessage(project, "You may now choose an existing scratch org or create a new scratch org for this project.", "Illuminated Cloud");

			ConfigureProjectAction.configureProject(project);

			// The connection is looked up after `configureProject`, so one set up there can be
			// found.
			RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
			// With no connection or with the flag off, no symbol table is generated.
			if (connection != null && projectData.isGenerateOfflineSymbolTable()) {
					ApplicationManager.getApplication().invokeLater(() -> generateOfflineSymbolTable(module, connection));
			}
		});
	}

	private void generateOfflineSymbolTable(@NotNull final Module module, @NotNull final RaldeVoConnection connection) {
		Project project = module.getProject();
		// `smartInvokeLater` runs this on the event-dispatch thread once the project is in smart
		// mode.
		DumbService.getInstance(project).smartInvokeLater(() -> {
			try {
				// The invalid-module notification is cleared before generation, and the module is
				// revalidated when generation reports back.
				RaldeVoInvalidModuleNotification.expire(module);
				OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, connection);
				// The callback ignores the generated file; it only schedules `revalidateAndNotify`
				// for the next smart-mode moment.
				offlineSymbolTableGenerator.generateOfflineSymbolTable(symbolTableFile -> DumbService.getInstance(project).smartInvokeLater(() -> {
					RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
				}));
			} catch (Exception e) {
				// Only exceptions thrown while setting up and starting generation reach here; the
				// revalidation callback runs later, outside this try.
				RaldeVoExceptionUtil.handleError(project, e);
			}
		});
	}
}
