package com.raldevo.intellij.builder.delete.action;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.delete.DeleteOptions;
import com.raldevo.intellij.builder.ui.BuildOptionsDialog;
import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * An action that removes metadata from the org.
 */
public class DeleteFromServerAction extends AbstractRaldeVoAction {

	/** Class-level Logger */
	private static final Logger LOG = Logger.getInstance(DeleteFromServerAction.class);

	/** {@inheritDoc} */
	@Override
	@Nullable
	protected ConnectionType[] getUnsupportedConnectionTypes() {
		// All scratch org types are unsupported.
		return ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
	}

	/** {@inheritDoc} */
	@Override
	protected void doActionPerformed() {

		final List<Module> selectedModules = getSelectedModules();
		if (!ContainerUtil.isEmpty(selectedModules)) {
			final Project project = getProject();
			final String eventPlace = getEventPlace();
			final List<VirtualFile> contextFiles = getContextFiles();

			// Get the requested build scope and options. We find the highest last-used scope of all selected modules.
			final BuildOptions lastBuildOptions = loadConfiguration();
			// The starting scope comes from the saved options; the loop below can only raise it.
			BuildScope buildScope = lastBuildOptions.getBuildScope();
			MultiMap<Module, String> customSelectionUrlsByModule = lastBuildOptions.getCustomSelectionUrlsByModule();

			for (Module module : selectedModules) {

				// Find the connection and the last scope it was built using. Base our scope on the highest
				// found of all modules selected.
				final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
				final String lastBuildScopeText = connection != null ? connection.workspace().getLastBuildScope() : null;
				if (lastBuildScopeText != null) {
					try {
						// Unknown scope names throw IllegalArgumentException, which is ignored
						// below.
						final BuildScope lastScope = BuildScope.valueOf(lastBuildScopeText);
						// A higher ordinal wins, so the declaration order of BuildScope decides
						// which module's last scope is used.
						if (lastScope != null && (buildScope == null || (lastScope.ordinal() > buildScope.ordinal()))) {
							buildScope = lastScope;
						}
					} catch (IllegalArgumentException iae) {
						// Scope was not parsable, ignore it.
					}
				}
				if (connection != null) {
					// Found connection; find its custom selections and add them.
					final Set<String> lastCustomSelectionUrls = connection.workspace().getLastCustomSelectionUrls();
					if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
						// Custom selections from every selected module's connection are collected
						// into a single map.
						customSelectionUrlsByModule.putValues(module, lastCustomSelectionUrls);
					}
				}
			}

			// Fetch the metadata describes before showing the build options dialog.
			initializeMetadataDescribes();

			// Ask the user for the actual scope of deletion she wants.
			final BuildOptionsDialog deleteScopeDialog = new BuildOptionsDialog(project, "Select Delete Scope", eventPlace, selectedModules, contextFiles, lastBuildOptions, BuildOperation.DELETE);
			// Cancelling the dialog saves nothing and deletes nothing.
			if (deleteScopeDialog.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {

				// Get the user's desired scope and the configuration we'll use to perform the build.
				buildScope = deleteScopeDialog.getBuildScope();
				final DeleteOptions deleteOptions = deleteScopeDialog.getDeleteOptions();
				final BuildViewToggles uiToggles = deleteScopeDialog.getBuildViewToggles();
				customSelectionUrlsByModule = deleteScopeDialog.getCustomSelectionUrlsByModule();

				// Store the settings.
				saveConfiguration(BuildOperation.DELETE, buildScope, null, deleteOptions, uiToggles, customSelectionUrlsByModule);

				// Only process deletes if something was selected.
				final MultiMap<Module, BuildSelection> buildSelections = deleteScopeDialog.getBuildSelections();
				// The settings have already been saved at this point, even when nothing was
				// selected.
				if (!buildSelections.isEmpty()) {

					// If a specific connection was chosen, delete through its builder; otherwise delete per module.
					final RaldeVoConnection connection = deleteScopeDialog.getConnection();
					if (connection != null) {

						final String connectionName = connection.config().getConnectionName();
						// Deleting through a specific connection needs exactly one selected
						// module; otherwise only a warning is logged and nothing is deleted.
						if (selectedModules.size() == 1) {
							final Module firstSelectedModule = ContainerUtil.getFirstItem(selectedModules);
							LOG.info("Deleting metadata from requested connection " + connectionName + ".");
							final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
							if (forceComBuilder != null) {
								final List<BuildSelection> filesToDelete = new LinkedList<>();
								// Selections from all modules are merged into one list, and null
								// entries are skipped.
								ContainerUtil.addAllNotNull(filesToDelete, buildSelections.values());
								if (LOG.isDebugEnabled()) {
									LOG.debug("Deleting from connection " + connectionName + ": { " + StringUtil.join(filesToDelete, ", ")  + " }.");
								}

								// The whole delete runs under the single selected module.
								forceComBuilder.deleteFromServer(firstSelectedModule, deleteOptions, filesToDelete);
							} else {
								LOG.warn("Failed to find a builder for connection " + connectionName);
							}
						} else {
							// Only a single module is supported for a delete from a specific connection.
							LOG.warn("Delete from connection " + connectionName + " requested when more than one " +
									"module is selected: " + StringUtil.join(selectedModules, Module::getName, ", "));
						}
					} else {
						// Delete for each module separately, in reverse order of their dependencies.
						LOG.info("Deleting metadata for requested modules.");
						// Only modules that have selections are processed.
						final List<Module> buildOrders = new ArrayList<>(buildSelections.keySet());
						buildOrders.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
						// After sorting by dependencies and then reversing, dependent modules are
						// deleted before the modules they depend on.
						Collections.reverse(buildOrders);
						for (Module module : buildOrders) {

							final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
							if (forceComBuilder != null) {
								Collection<BuildSelection> filesToDelete = buildSelections.get(module);
								if (filesToDelete == null) {
									// A module with no selection list is still passed to its
									// builder, with an empty set.
									filesToDelete = Collections.emptySet();
								}
								if (LOG.isDebugEnabled()) {
									LOG.debug("Deleting for module " + module.getName() + ": { " + StringUtil.join(filesToDelete, ", ")  + " }.");
								}

								forceComBuilder.deleteFromServer(module, deleteOptions, filesToDelete);
							} else {
								// Only log a warning and continue with the remaining modules.
								LOG.warn("Failed to find a builder for module " + module.getName());
							}
						}
					}
				} else {
					// Nothing selected :(
					LOG.info("No files selected for delete.");
				}
			}
		}
	}
}
