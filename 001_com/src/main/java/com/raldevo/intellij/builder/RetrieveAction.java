/*
 * Runs a metadata retrieve for the modules selected in the IDE. It merges the stored build options
 * with each module's connection's last-used scope and custom selection URLs, then shows a
 * BuildOptionsDialog for the RETRIEVE operation. If the user confirms, it saves the dialog's
 * choices and then hands the selections to a ForceComBuilder. When the dialog names a connection,
 * exactly one module must be selected, and the retrieve goes into that module. Otherwise each
 * module that has selections is retrieved with its own builder, in module dependency order.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The RetrieveAction class implements functionality to allow the user to run retrieve against an
 * Illuminated Cloud Module or Connection.
 * <p/>
 */
public class RetrieveAction extends AbstractRaldeVoAction {

    // Static Variables
    private static final Logger LOG = Logger.getInstance(RetrieveAction.class);

    @Override
    protected void doActionPerformed() {
        final List<Module> modules = getSelectedModules();
        // With no selected module the action does nothing and no dialog appears.
        if (!ContainerUtil.isEmpty(modules)) {
            final Project project = getProject();
            final String projectPath = getEventPlace();
            final List<VirtualFile> contextFiles = getContextFiles();
            final BuildOptions storedBuildOptions = loadConfiguration();
            // buildScope starts as the stored scope and may be raised by each module's last scope
            // in the loop below.
            BuildScope buildScope = storedBuildOptions.getBuildScope();
            // This is the map returned by the stored options; putValues below adds each module's
            // last custom URLs to it.
            MultiMap<Module, String> customSelectionUrlsByModule =
                    storedBuildOptions.getCustomSelectionUrlsByModule();
            for (final Module module : modules) {
                final RaldeVoModuleFacetState facetState =
                        RaldeVoModuleFacetState.get(module);
                // A module without a facet state, or whose facet has no connection, adds neither a
                // last scope nor last URLs.
                final RaldeVoConnection connection =
                        (facetState != null ? facetState.getConnection(project) : null);
                final String lastBuildScopeStr =
                        (connection != null ? connection.getLastBuildScope() : null);
                // Keeps whichever scope has the highest ordinal across the stored value and every
                // module's last scope. Example: a stored ordinal of 1 and a module's last ordinal
                // of 3 gives 3, and a later module at ordinal 2 leaves it at 3.
                if (lastBuildScopeStr != null) {
                    try {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // BuildScope constant, and the catch below skips that module's value.
                        final BuildScope lastBuildScope = BuildScope.valueOf(lastBuildScopeStr);
                        if ((lastBuildScope != null) &&
                                ((buildScope == null) ||
                                        (lastBuildScope.ordinal() > buildScope.ordinal()))) {
                            buildScope = lastBuildScope;
                        }
                    } catch (IllegalArgumentException e) {
                        // Ignore
                    }
                }
                final Set<String> lastCustomSelectionUrls =
                        (connection != null ? connection.getLastCustomSelectionUrls() : null);
                if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
                    customSelectionUrlsByModule.putValues(module, lastCustomSelectionUrls);
                }
            }
            initializeMetadataDescribes();
            final BuildOptionsDialog dialog =
                    new BuildOptionsDialog(project, projectPath, modules, contextFiles,
                            storedBuildOptions, BuildOperation.RETRIEVE);
            dialog.setTitle("Select Retrieval Scope");
            dialog.pack();
            dialog.show();
            // Any exit other than OK, such as cancel, ends the action without saving or
            // retrieving.
            if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                // The dialog's choices replace the values merged above.
                buildScope = dialog.getBuildScope();
                final BuildViewToggles buildViewToggles = dialog.getBuildViewToggles();
                customSelectionUrlsByModule = dialog.getCustomSelectionUrlsByModule();
                // Saving happens before any retrieve starts, so the choices persist even when
                // nothing is selected or no builder is found.
                saveConfiguration(BuildOperation.RETRIEVE, buildScope, buildViewToggles,
                        customSelectionUrlsByModule);
                final MultiMap<Module, String> buildSelections = dialog.getBuildSelections();
                if (!buildSelections.isEmpty()) {
                    // A non-null connection from the dialog means one retrieve from that
                    // connection, rather than one retrieve per module.
                    final RaldeVoConnection connection = dialog.getConnection();
                    if (connection != null) {
                        // A connection retrieve needs exactly one target module; with several
                        // selected it logs their names, joined by commas, and stops.
                        if (modules.size() != 1) {
                            LOG.warn("Retrieval for connection " + connection.getName() +
                                    " requested when more than one module is selected: " +
                                    StringUtil.join(modules, new Function<Module, String>() {
                                        @Override
                                        public String fun(final Module s) {
                                            return s.getName();
                                        }
                                    }, ", "));
                            return;
                        }
                        final Module module = ContainerUtil.getFirstItem(modules);
                        LOG.info("Retrieving metadata from requested connection " +
                                connection.getName() + " into module " + module.getName());
                        // Looks the builder up by project and connection, not by module.
                        final ForceComBuilder executor =
                                ForceComBuilderManager.getForceComBuilder(project, connection);
                        if (executor != null) {
                            final List<String> selectionList = new LinkedList<String>();
                            // Flattens the selections of every module into one list and skips
                            // nulls, because this single retrieve takes one list.
                            ContainerUtil.addAllNotNull(selectionList, buildSelections.values());
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Retrieving for connection " + connection.getName() +
                                        ": { " + StringUtil.join(selectionList, ", ") + " }.");
                            }
                            executor.retrieve(module, buildScope, selectionList, null);
                        } else {
                            LOG.warn("Failed to find a builder for connection " +
                                    connection.getName());
                        }
                    } else {
                        LOG.info("Retrieving metadata for requested modules.");
                        final List<Module> buildModules = new ArrayList<Module>(
                                buildSelections.keySet());
                        // Sorting with the IDE's module dependency comparator puts the modules in
                        // dependency order, so the retrieves run in that order.
                        Collections.sort(buildModules,
                                ModuleManager.getInstance(project).moduleDependencyComparator());
                        for (final Module buildModule : buildModules) {
                            final ForceComBuilder executor =
                                    ForceComBuilderManager.getForceComBuilder(buildModule);
                            if (executor != null) {
                                Collection<String> selectionList =
                                        buildSelections.get(buildModule);
                                // A null selection collection is replaced with an empty set, so
                                // the debug join and the retrieve never receive null.
                                if (selectionList == null) {
                                    selectionList = Collections.emptySet();
                                }
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Retrieving for module " + buildModule.getName() +
                                            ": { " + StringUtil.join(selectionList, ", ") + " }.");
                                }
                                executor.retrieve(buildModule, buildScope, selectionList, null);
                            } else {
                                // A module without a builder is logged and skipped, and the
                                // remaining modules are still retrieved.
                                LOG.warn("Failed to find a builder for module " +
                                        buildModule.getName());
                            }
                        }
                    }
                } else {
                    // Reached when the dialog is confirmed with no selections; the options have
                    // already been saved.
                    LOG.info("No files selected for retrieval.");
                }
            }
        }
    }
}
