/*
 * Lets the user pick a retrieval scope for the selected modules and fetch metadata into them from
 * a server connection; the action is hidden in SFDX projects. doActionPerformed seeds the options
 * dialog with the saved build options, adding each module's stored scope and custom selection URLs
 * from its connection workspace. After the dialog, any exit code except 1 saves the choices and
 * hands the selections to builders: one builder for the dialog's chosen connection when one module
 * is selected, otherwise one builder per module. Exit code 2 means retrieve-and-merge, which makes
 * the retrieve diff directories instead of populating them.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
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

public class RetrieveAction extends AbstractRaldeVoAction {

    private static final Logger LOG = Logger.getInstance(RetrieveAction.class);

    @Override
    protected void doActionPerformed() {

        List<Module> selectedModules = getSelectedModules();
        
        // ContainerUtil.isEmpty treats null as empty, so with no selection the dialog never opens.
        if (ContainerUtil.isEmpty(selectedModules)) return;

        Project project = getProject();

        String eventPlace = getEventPlace();

        List<VirtualFile> contextFiles = getContextFiles();

        // The per-module URLs collected in the loop below are put into the map returned by these
        // options' getCustomSelectionUrlsByModule, and the same options object is then passed to
        // the dialog.
        BuildOptions lastBuildOptions = loadConfiguration();
        BuildScope lastBuildScope = lastBuildOptions.getBuildScope();
        MultiMap<Module, String> lastCustomSelectionUrlsByModule = lastBuildOptions.getCustomSelectionUrlsByModule();
        for (Module selectedModule : selectedModules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(selectedModule);
            // A module with no connection contributes neither a stored scope nor stored URLs.
            String lastBuildScopeValue =
                    (connection != null) ? connection.workspace().getLastBuildScope() : null;
            if (lastBuildScopeValue != null) {
                try {
                    // valueOf throws IllegalArgumentException for a stored name that matches no
                    // constant; it is caught and ignored, so such a value leaves lastBuildScope
                    // unchanged. Example: saved scope with ordinal 1, module A stores ordinal 3,
                    // so it becomes 3; module B then stores ordinal 2, so it stays 3.
                    BuildScope lastBuildScopeForModule = BuildScope.valueOf(lastBuildScopeValue);
                    //Default to the build scope with the highest ordinal selected over all modules.
                    if (lastBuildScopeForModule != null
                            && (lastBuildScope == null || lastBuildScopeForModule.ordinal() > lastBuildScope.ordinal())) {
                        lastBuildScope = lastBuildScopeForModule;
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            if (connection != null) {
                Set<String> lastCustomSelectionUrls = connection.workspace().getLastCustomSelectionUrls();
                // Only non-empty stored sets are added, so modules without earlier custom
                // selections get no entry.
                if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
                    lastCustomSelectionUrlsByModule.putValues(selectedModule, lastCustomSelectionUrls);
                }
            }
        }

        initializeMetadataDescribes();

        BuildOptionsDialog buildOptionsDialog = new BuildOptionsDialog(project,
                eventPlace, selectedModules, contextFiles, lastBuildOptions, BuildOperation.RETRIEVE);
        buildOptionsDialog.setTitle("Select Retrieval Scope");
        buildOptionsDialog.pack();
        buildOptionsDialog.show();

        int exitCode = buildOptionsDialog.getExitCode();
        // An exit code of 1 skips everything after the dialog, so nothing is saved or retrieved;
        // any other code proceeds, and only 2 selects retrieve-and-merge.
        if (exitCode != 1) {
            BuildScope buildScope = buildOptionsDialog.getBuildScope();
            BuildViewToggles buildViewToggles = buildOptionsDialog.getBuildViewToggles();
            MultiMap<Module, String> customSelectionUrlsByModule = buildOptionsDialog.getCustomSelectionUrlsByModule();
            // The scope saved here is the one the dialog returned, before any CUSTOM downgrade
            // below.
            saveConfiguration(BuildOperation.RETRIEVE, buildScope, buildViewToggles, customSelectionUrlsByModule);

            PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = buildOptionsDialog.getPackageXmlRetrieveBehavior();
            boolean retrieveAndMerge = exitCode == 2;

            // Saves off the package retrieve behavior and retrieve-and-merge options for next time.
            RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
            // If either settings object is null these defaults are not stored, but the retrieve
            // still runs.
            if (workspaceSettings != null) {
                ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
                if (projectWorkspaceSettings != null) {
                    projectWorkspaceSettings.setPackageXmlRetrieveBehavior(packageXmlRetrieveBehavior);
                    projectWorkspaceSettings.setRetrieveAndMergeDefault(retrieveAndMerge);
                }
            }

            ForceComMetadataRetriever.PostRetrieveAction postRetrieveAction
                    = retrieveAndMerge ? ForceComMetadataRetriever.PostRetrieveAction.DIFF_DIRECTORIES : ForceComMetadataRetriever.PostRetrieveAction.POPULATE;

            // For any scope other than CONTEXT or CUSTOM, all three view toggles must be TRUE to
            // keep it; a null or false toggle turns it into CUSTOM. Example: local-and-server
            // true, server-only false, subscribed-only true gives CUSTOM.
            if (BuildScope.CONTEXT != buildScope && BuildScope.CUSTOM != buildScope) {
                Boolean showLocalAndServer = buildViewToggles.getShowLocalAndServer();
                Boolean showServerOnly = buildViewToggles.getShowServerOnly();
                Boolean showSubscribedOnly = buildViewToggles.getShowSubscribedOnly();
                if (showLocalAndServer == null || !showLocalAndServer
                        || showServerOnly == null || !showServerOnly
                        || showSubscribedOnly == null || !showSubscribedOnly) {
                    LOG.info("Build scope = " + buildScope + " and build view toggles = " + buildViewToggles
                            + ". Treating as build scope " + BuildScope.CUSTOM + ".");
                    buildScope = BuildScope.CUSTOM;
                }
            }

            MultiMap<Module, BuildSelection> buildSelectionsByModule = buildOptionsDialog.getBuildSelections();
            // An empty selection map only logs; no builder is called.
            if (!buildSelectionsByModule.isEmpty()) {
                RaldeVoConnection connection = buildOptionsDialog.getConnection();
                // A non-null dialog connection means retrieving from that chosen connection, which
                // is accepted only when exactly one module is selected; otherwise each module
                // retrieves through its own builder.
                if (connection != null) {
                    String connectionName = connection.config().getConnectionName();
                    if (selectedModules.size() == 1) {
                        final Module selectedModule = ContainerUtil.getFirstItem(selectedModules);
                        LOG.info("Retrieving metadata from requested connection " + connectionName
                                + " into module " + selectedModule.getName());
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(
                                project, connection);
                        if (forceComBuilder != null) {
                            List<BuildSelection> buildSelections = new LinkedList<BuildSelection>();
                            // Selections for every module are flattened into one list, with nulls
                            // dropped, because the connection's single builder retrieves them all
                            // into the one selected module.
                            ContainerUtil.addAllNotNull(buildSelections, buildSelectionsByModule.values());
                            // The guard skips joining the selections into a string when debug
                            // logging is off.
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Retrieving for connection " + connectionName
                                        + ": { " + StringUtil.join(buildSelections, ", ") + " }.");
                            }
                            forceComBuilder.retrieve(selectedModule, buildScope, buildSelections,
                                    postRetrieveAction, null);
                        } else {
                            String errorMessage
                                    = "Failed to find a builder for connection " + connectionName + ".";
                            LOG.warn(errorMessage);
                            RaldeVoExceptionUtil.handleError(project, errorMessage);
                        }
                    } else {
                        // The message lists the selected module names, comma separated, via the
                        // Function passed to StringUtil.join.
                        String errorMessage = "Retrieval for connection " + connectionName
                                + " requested when more than one module is selected: "
                                + StringUtil.join(selectedModules, new Function<Module, String>() {
                                    @Override
                                    public String fun(Module module) {
                                        return module.getName();
                                    }
                                }, ", ") + ".";
                        LOG.warn(errorMessage);
                        RaldeVoExceptionUtil.handleError(project, errorMessage);
                    }
                } else {
                    LOG.info("Retrieving metadata for requested modules.");
                    // Only modules that have selections are retrieved, and they are processed in
                    // the order given by the project's module dependency comparator.
                    List<Module> sortedModules = new ArrayList<Module>(buildSelectionsByModule.keySet());
                    sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
                    for (Module module : sortedModules) {
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                        // A module without a builder is reported as an error, but the loop
                        // continues with the remaining modules.
                        if (forceComBuilder != null) {
                            Collection<BuildSelection> buildSelections = buildSelectionsByModule.get(module);
                            // Falls back to an empty set so the debug join and the retrieve call
                            // never get null.
                            if (buildSelections == null) {
                                buildSelections = Collections.emptySet();
                            }
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Retrieving for module " + module.getName()
                                        + ": { " + StringUtil.join(buildSelections, ", ") + " }.");
                            }
                            forceComBuilder.retrieve(module, buildScope, buildSelections,
                                    postRetrieveAction, null);
                        } else {
                            String errorMessage
                                    = "Failed to find a builder for module " + module.getName() + ".";
                            LOG.warn(errorMessage);
                            RaldeVoExceptionUtil.handleError(project, errorMessage);
                        }
                    }
                }
            } else {
                LOG.info("No files selected for retrieval.");
            }
        }
    }

    @Override
    public void update(AnActionEvent event) {
        super.update(event);
        Presentation presentation = event.getPresentation();
        // The SFDX check runs only when the base update left the action enabled or visible; in an
        // SFDX project it is then both disabled and hidden.
        if (presentation.isEnabled() || presentation.isVisible()) {
            Project project = event.getProject();
            if (SfdxUtil.isSfdxProject(project)) {
                presentation.setEnabledAndVisible(false);
            }
        }
    }
}
