/*
 * Deletes metadata from the server for the selected modules. It loads the stored build options,
 * adds each module's last custom selection URLs from its connection workspace into their
 * per-module map, and shows a BuildOptionsDialog in DELETE mode. Once the user confirms, it saves
 * the chosen options and passes the dialog's build selections to a ForceComBuilder. That is one
 * builder for the dialog's connection when exactly one module is selected, or otherwise one
 * builder per module in reverse dependency order. The update override hides the action in SFDX
 * projects.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DeleteFromServerAction extends AbstractRaldeVoAction {

    private static final Logger LOG = Logger.getInstance(DeleteFromServerAction.class);

    @Override
    protected void doActionPerformed() {

        List<Module> selectedModules = getSelectedModules();

        // With no selected modules there is nothing to delete, so the action returns before
        // loading options or showing any dialog.
        if (ContainerUtil.isEmpty(selectedModules)) {
            return;
        }

        Project project = getProject();

        String eventPlace = getEventPlace();
        List<VirtualFile> contextFiles = getContextFiles();

        BuildOptions lastBuildOptions = loadConfiguration();

        BuildScope lastBuildScope = lastBuildOptions.getBuildScope();
        MultiMap<Module, String> lastCustomSelectionUrlsByModule = lastBuildOptions.getCustomSelectionUrlsByModule();

        for (Module selectedModule : selectedModules) {

            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(selectedModule);
            String lastBuildScopeValue = (connection != null ? connection.workspace().getLastBuildScope() : null);

            if (lastBuildScopeValue != null) {
                try {
                    BuildScope lastBuildScopeForModule = BuildScope.valueOf(lastBuildScopeValue);
                    if ((lastBuildScopeForModule != null)
                            && ((lastBuildScope == null)
                                || (lastBuildScopeForModule.ordinal() > lastBuildScope.ordinal()))) {
                        lastBuildScope = lastBuildScopeForModule;
                    }
                } catch (IllegalArgumentException e) {
                    // Ignore an unknown build scope value.
                }
            }

            // A module with no connection contributes no URLs; putValues adds to any values the
            // loaded map already holds for that module.
            if (connection != null) {
                Set<String> lastCustomSelectionUrls = connection.workspace().getLastCustomSelectionUrls();
                if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
                    lastCustomSelectionUrlsByModule.putValues(selectedModule, lastCustomSelectionUrls);
                }
            }
        }

        // Initialize the metadata describes before showing the scope dialog.
        initializeMetadataDescribes();

        BuildOptionsDialog buildOptionsDialog;
        buildOptionsDialog = new BuildOptionsDialog(project, eventPlace,
                                                    selectedModules, contextFiles,
                                                    lastBuildOptions, BuildOperation.DELETE);
        buildOptionsDialog.setTitle("Select Delete Scope");
        buildOptionsDialog.pack();
        buildOptionsDialog.show();

        int exitCode = buildOptionsDialog.getExitCode();
        // Cancelling or closing the dialog returns here, so nothing is saved and nothing is
        // deleted.
        if (exitCode != DialogWrapper.OK_EXIT_CODE) {
            return;
        }

        // Save settings for next time.

        BuildScope buildScope               = buildOptionsDialog.getBuildScope();
        BuildViewToggles buildViewToggles   = buildOptionsDialog.getBuildViewToggles();

        MultiMap<Module, String> customSelectionUrlsByModule = buildOptionsDialog.getCustomSelectionUrlsByModule();

        // Options are saved before the empty-selection check below, so the user's choices persist
        // even when nothing ends up being deleted.
        saveConfiguration(BuildOperation.DELETE, buildScope, buildViewToggles, customSelectionUrlsByModule);

        // Execute the build(s).

        MultiMap<Module, BuildSelection> buildSelectionsByModule = buildOptionsDialog.getBuildSelections();

        if (buildSelectionsByModule.isEmpty()) {
            LOG.info("No files selected for delete.");
            return;
        }

        // A non-null dialog connection takes the single-builder path; a null one means each module
        // is deleted through its own builder.
        RaldeVoConnection connection = buildOptionsDialog.getConnection();

        if (connection != null) {

            String connectionName = connection.config().getConnectionName();

            // This path needs exactly one selected module; with two or more it only logs a warning
            // and deletes nothing.
            if (selectedModules.size() == 1) {

                Module selectedModule = ContainerUtil.getFirstItem(selectedModules);
                LOG.info("Deleting metadata from requested connection " + connectionName + ".");

                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);

                if (forceComBuilder != null) {

                    // Selections from every module key are flattened into one list, and
                    // addAllNotNull drops any null entries.
                    List<BuildSelection> buildSelections = new LinkedList<BuildSelection>();
                    ContainerUtil.addAllNotNull(buildSelections, buildSelectionsByModule.values());

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Deleting from connection " + connectionName + ": { "
                                  + StringUtil.join(buildSelections, ", ") + " }.");
                    }

                    // The whole flattened list is deleted in the name of the single selected
                    // module, through the builder found for the project and connection.
                    forceComBuilder.deleteFromServer(selectedModule, buildSelections);

                } else {
                    LOG.warn("Failed to find a builder for connection " + connectionName);
                }

            } else {
                // Module names are joined with ", ", so modules a and b are logged as "a, b".
                LOG.warn("Delete from connection " + connectionName + " requested when more than one module is selected: "
                         + StringUtil.join(selectedModules, new Function<Module, String>() {
                    @Override
                    public String fun(Module module) {
                        return module.getName();
                    }
                }, ", "));
            }

        } else {

            LOG.info("Deleting metadata for requested modules.");

            // Process modules in reverse dependency order.
            List<Module> sortedModules = new ArrayList<Module>(buildSelectionsByModule.keySet());
            // Only modules that have selections are keys here; after sorting and reversing, the
            // module the comparator puts last is processed first.
            sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
            Collections.reverse(sortedModules);

            for (Module module : sortedModules) {

                // Here the builder is looked up from the module itself rather than from a chosen
                // connection.
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

                if (forceComBuilder != null) {

                    Collection<BuildSelection> buildSelections = buildSelectionsByModule.get(module);
                    // A module with no collection is given an empty set, so its builder still
                    // receives a non-null collection.
                    if (buildSelections == null) {
                        buildSelections = Collections.emptySet();
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Deleting for module " + module.getName() + ": { "
                                  + StringUtil.join(buildSelections, ", ") + " }.");
                    }

                    forceComBuilder.deleteFromServer(module, buildSelections);

                } else {
                    // A module without a builder is skipped with a warning, and the loop goes on
                    // with the remaining modules.
                    LOG.warn("Failed to find a builder for module " + module.getName());
                }
            }

        }
    }
    
    @Override
    public void update(AnActionEvent event) {
        super.update(event);
        
        Presentation presentation = event.getPresentation();
        
        // Only a presentation that super.update left enabled or visible is changed; in an SFDX
        // project it becomes both disabled and hidden.
        if ((presentation.isEnabled() || presentation.isVisible()) && SfdxUtil.isSfdxProject(event.getProject())) {
        	presentation.setEnabledAndVisible(false);
        }
    }
}
