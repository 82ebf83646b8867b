/*
 * Migrates older per-project settings when a project opens, ahead of other use of them. First it
 * converts each project connection that has no connection name yet. A connection with credentials
 * is matched to, merged into or created as an application-wide connection config, and its
 * user-specific state goes into workspace settings. References to a renamed connection are
 * rewritten in module facets, run configurations, coverage suites, query settings, the offline
 * symbol table directory and the SDK. Project-level ignored modules, Anonymous Apex, SOQL, log
 * viewer and metadata caches then move to the workspace, and module timestamps move from facet
 * state into module workspace settings. Progress text, step advances and user-facing messages all
 * go through the shared UpgradeProjectStatus.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.coverage.ApexCoverageSuite;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerConfigurationType;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ModuleWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * <p>Upgrades raldeVo.xml and workspace.xml settings when a project is opened.</p>
 */
public class UpgradeProjectSettings implements StartupActivity {
    static final Logger LOG = Logger.getInstance(UpgradeProjectSettings.class);
    /**
     * Fallback global connection name used when a project connection has neither a name nor a
     * username; like any other candidate it is still made unique against existing global names.
     */
    private static final String UNTITLED_CONNECTION_NAME = "untitled";

    /**
     * Hands the whole upgrade to an UpgradeProjectTask run through ProgressManager with the
     * always-background option, passing this instance and the project.
     */
    @Override
    public void runActivity(@NotNull Project project) {
        ProgressManager.getInstance().run(new UpgradeProjectTask(this, project, "Upgrading Projects", false, PerformInBackgroundOption.ALWAYS_BACKGROUND, project));
    }

    /**
     * Runs project settings before module settings. An exception from either is passed to
     * RaldeVoExceptionUtil.handleError instead of propagating, so a failure in the project step
     * also skips the module step.
     */
    final void upgradeProject(@NotNull UpgradeProjectStatus status) {
        try {
            this.upgradeProjectSettings(status);
            this.upgradeModuleSettings(status);
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(e);
        }

    }

    /**
     * Converts each unnamed project connection, rewrites the project's connection list if any were
     * touched, then moves user-specific project values into workspace settings. When
     * RaldeVoProjectSettings.getInstance returns null, only the final step advance happens.
     */
    private void upgradeProjectSettings(@NotNull UpgradeProjectStatus status) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(status.getProject());
        ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(status.getProject());
        if (projectSettings != null) {
            boolean isProjectSettingsModified = false;
            List<RaldeVoConnection> connectionsToRemove = new LinkedList();
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(status.getProject());
            RaldeVoConnection currentConnection;
            // An empty or absent connection list skips the loop, so isProjectSettingsModified
            // stays false and the stored connection list is left untouched.
            if (!ContainerUtil.isEmpty(connections)) {
                Iterator iterator = connections.iterator();

                while(iterator.hasNext()) {
                    currentConnection = (RaldeVoConnection)iterator.next();
                    // Only connections without a connection name are converted; a converted
                    // connection gets the global config's name, so it is skipped on a later run.
                    if (StringUtil.isEmpty(currentConnection.getConnectionName())) {
                        LOG.info("Upgrading connection " + currentConnection.getName() + " for project " + status.getProject().getName() + " to be a global connection.");
                        status.setProgressIndicatorText("Upgrading connection settings: " + currentConnection.getName());
                        // Any one of username, password or security token being non-empty is
                        // enough to migrate; a connection with all three empty is dropped instead.
                        if (!StringUtil.isEmpty(currentConnection.getUsername()) || !StringUtil.isEmpty(currentConnection.getPassword()) || !StringUtil.isEmpty(currentConnection.getSecurityToken())) {
                            this.upgradeConnectionSettings(status, projectWorkspaceSettings, currentConnection);
                        } else {
                            // A nameless connection without credentials is removed silently; only
                            // named ones produce a log line and a user message.
                            if (StringUtil.isNotEmpty(currentConnection.getName())) {
                                LOG.info("  Ignoring project connection " + currentConnection.getName() + " because is has no configured credentials.");
                                status.addMessage("Project connection \'" + currentConnection.getName() + "\' removed because it has no configured credentials.");
                            }

                            connectionsToRemove.add(currentConnection);
                        }

                        // Every converted or dropped connection both marks the list as modified
                        // and advances progress by one step.
                        isProjectSettingsModified = true;
                        status.advanceStep();
                    }
                }
            }

            if (isProjectSettingsModified) {
                // Removal happens after the loop so the iterator over the same list is not
                // disturbed while it runs.
                connections.removeAll(connectionsToRemove);
                // The HashSet drops duplicates as judged by RaldeVoConnection's equals and
                // hashCode; the original list order is not kept in what gets stored.
                HashSet<RaldeVoConnection> uniqueConnections = new HashSet(connections);
                projectSettings.setConnections(new ArrayList(uniqueConnections));
            }

            status.setProgressIndicatorText("Upgrading project settings.");
            boolean isWorkspaceSettingsModified = false;
            // The selected connection index is reset to -1 whenever project settings exist,
            // whether or not anything else changed.
            projectSettings.setSelectedConnectionIndex(-1);
            Set<String> projectIgnoredModuleNames = projectSettings.getIgnoredModuleNames();
            Set<String> workspaceIgnoredModuleNames = projectWorkspaceSettings.getIgnoredModuleNames();
            AnonymousApexSettings anonymousApexSettings;
            // Each block below moves a value from raldeVo.xml to workspace.xml only when
            // the project has one and the workspace has none or only defaults, so workspace values
            // are never overwritten; the project value is then reset to empty or default.
            if (!ContainerUtil.isEmpty(projectIgnoredModuleNames) && ContainerUtil.isEmpty(workspaceIgnoredModuleNames)) {
                LOG.info("Moving ignored connection names from raldeVo.xml to workspace.xml for project " + status.getProject().getName() + ".");
                projectWorkspaceSettings.setIgnoredModuleNames(projectIgnoredModuleNames);
                projectSettings.setIgnoredModuleNames(new LinkedHashSet());
                isWorkspaceSettingsModified = true;
            }

            // A freshly constructed AnonymousApexSettings serves as the default to compare against
            // and also becomes the project's replacement value after a move.
            anonymousApexSettings = new AnonymousApexSettings();
            AnonymousApexSettings projectAnonymousApexSettings = projectSettings.getAnonymousApexSettings();
            AnonymousApexSettings workspaceAnonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
            // Comparing.equal goes through the settings class's equals, so "not default" means any
            // field differs from a new instance. For example, project settings with a chosen
            // connection and a workspace instance still equal to the default lead to a move.
            if (projectAnonymousApexSettings != null && !Comparing.equal(anonymousApexSettings, projectAnonymousApexSettings) && (workspaceAnonymousApexSettings == null || Comparing.equal(anonymousApexSettings, workspaceAnonymousApexSettings))) {
                LOG.info("Moving Anonymous Apex settings from raldeVo.xml to workspace.xml for project " + status.getProject().getName() + ".");
                projectWorkspaceSettings.setAnonymousApexSettings(projectAnonymousApexSettings);
                projectSettings.setAnonymousApexSettings(anonymousApexSettings);
                isWorkspaceSettingsModified = true;
            }

            // Same pattern as the Anonymous Apex block: a new SoqlQuerySettings is the default for
            // both the comparison and the reset.
            SoqlQuerySettings defaultSoqlQuerySettings = new SoqlQuerySettings();
            SoqlQuerySettings projectSoqlQuerySettings = projectSettings.getSoqlQuerySettings();
            SoqlQuerySettings workspaceSoqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
            if (projectSoqlQuerySettings != null && !Comparing.equal(defaultSoqlQuerySettings, projectSoqlQuerySettings) && (workspaceSoqlQuerySettings == null || Comparing.equal(defaultSoqlQuerySettings, workspaceSoqlQuerySettings))) {
                LOG.info("Moving SOQL Query settings from raldeVo.xml to workspace.xml for project " + status.getProject().getName() + ".");
                projectWorkspaceSettings.setSoqlQuerySettings(projectSoqlQuerySettings);
                projectSettings.setSoqlQuerySettings(defaultSoqlQuerySettings);
                isWorkspaceSettingsModified = true;
            }

            LogViewerSettings defaultLogViewerSettings = new LogViewerSettings();
            LogViewerSettings projectLogViewerSettings = projectSettings.getLogViewerSettings();
            LogViewerSettings workspaceLogViewerSettings = projectWorkspaceSettings.getLogViewerSettings();
            if (projectLogViewerSettings != null && !Comparing.equal(defaultLogViewerSettings, projectLogViewerSettings) && (workspaceLogViewerSettings == null || Comparing.equal(defaultLogViewerSettings, workspaceLogViewerSettings))) {
                LOG.info("Moving Log Viewer settings from raldeVo.xml to workspace.xml for project " + status.getProject().getName() + ".");
                projectWorkspaceSettings.setLogViewerSettings(projectLogViewerSettings);
                projectSettings.setLogViewerSettings(defaultLogViewerSettings);
                isWorkspaceSettingsModified = true;
            }

            // Metadata contents have no default object; a null or empty map counts as unset on
            // either side.
            Map<String, List<String>> projectMetadataContents = projectSettings.getMetadataContents();
            Map<String, List<String>> workspaceMetadataContents = projectWorkspaceSettings.getMetadataContents();
            if (projectMetadataContents != null && !projectMetadataContents.isEmpty() && (workspaceMetadataContents == null || workspaceMetadataContents.isEmpty())) {
                LOG.info("Moving cached metadata contents from raldeVo.xml to workspace.xml for project " + status.getProject().getName() + ".");
                projectWorkspaceSettings.setMetadataContents(projectMetadataContents);
                projectSettings.setMetadataContents(new LinkedHashMap());
                isWorkspaceSettingsModified = true;
            }

            // One combined message covers all moved project values, no matter how many of the
            // blocks above fired.
            if (isWorkspaceSettingsModified) {
                status.addMessage("User-specific settings for project \'" + status.getProject().getName() + "\' moved from \'.idea/raldeVo.xml\' to '.idea/workspace.xml\'.");
            }
        }

        // Counted once per run even when project settings are missing, alongside the
        // per-connection steps above.
        status.advanceStep();
    }

    /**
     * For each field the rule is: copy the project value into the global config or workspace entry
     * only when the global side is empty, false or at its default, then reset the project field.
     * Existing global values are never overwritten, and the project connection is left holding
     * only a reference by connection name.
     */
    private void upgradeConnectionSettings(@NotNull UpgradeProjectStatus status, @NotNull ProjectWorkspaceSettings projectWorkspaceSettings, @NotNull RaldeVoConnection connection) {
        // Resolves the target global config, which may mean modal dialogs on the event thread; the
        // rest of this method uses the result without a null check.
        RaldeVoConnectionConfig connectionConfig = this.findOrCreateConnectionConfig(status, connection);
        // Read before any field is migrated: a config whose username is still empty counts as new,
        // which later picks the "moved" message rather than the "merged" one.
        boolean isNewConnection = StringUtil.isEmpty(connectionConfig.getUsername());
        LOG.info("The connection is " + (isNewConnection ? "" : "not ") + "new.");
        String connectionConfigName = connectionConfig.getConnectionName();
        String connectionName = connection.getName();
        LOG.info("Original project connection name = " + connectionName + "; global connection name = " + connectionConfigName + ".");
        // The project connection now points at the global config by name and loses its own name;
        // connectionName keeps the old name for messages and reference rewriting.
        connection.setConnectionName(connectionConfigName);
        connection.setName("");
        String username = connection.getUsername();
        String globalConnectionUsername = connectionConfig.getUsername();
        if (StringUtil.isNotEmpty(username) && StringUtil.isEmpty(globalConnectionUsername)) {
            LOG.info("Migrating the username for connection " + connectionConfigName + ": " + username);
            connectionConfig.setUsername(username);
        }

        connection.setUsername("");
        // The project password is decoded with PasswordUtil and re-encoded through the config's
        // own encodePassword, so the two stores may use different encodings.
        String password = PasswordUtil.decodePassword(connection.getPassword());
        String globalConnectionPassword = connectionConfig.decodePassword();
        if (StringUtil.isNotEmpty(password) && StringUtil.isEmpty(globalConnectionPassword)) {
            LOG.info("Migrating the password for connection " + connectionConfigName + ".");
            connectionConfig.encodePassword(password);
        }

        connection.setPassword("");
        String securityToken = PasswordUtil.decodePassword(connection.getSecurityToken());
        String globalConnectionToken = connectionConfig.decodeSecurityToken();
        if (StringUtil.isNotEmpty(securityToken) && StringUtil.isEmpty(globalConnectionToken)) {
            LOG.info("Migrating the security token for connection " + connectionConfigName + ".");
            connectionConfig.encodeSecurityToken(securityToken);
        }

        connection.setSecurityToken("");
        // Enum fields are compared by identity against the config's default constant; only a
        // non-default project value replaces a default global one.
        RaldeVoConnectionConfig.OrganizationType organizationType = connection.getOrganizationType();
        RaldeVoConnectionConfig.OrganizationType globalConnectionOrganizationType = connectionConfig.getOrganizationType();
        if (organizationType != RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE && globalConnectionOrganizationType == RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE) {
            LOG.info("Migrating the organization type for connection " + connectionConfigName + ": " + organizationType);
            connectionConfig.setOrganizationType(organizationType);
        }

        // Reset to the default regardless of whether the value was migrated, so the project entry
        // never keeps a non-default organization type.
        connection.setOrganizationType(RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE);
        String loginUrl = connection.getLoginUrl();
        String globalConnectionLoginUrl = connectionConfig.getLoginUrl();
        if (StringUtil.isNotEmpty(loginUrl) && StringUtil.isEmpty(globalConnectionLoginUrl)) {
            LOG.info("Migrating the login URL for connection " + connectionConfigName + ": " + loginUrl);
            connectionConfig.setLoginUrl(loginUrl);
        }

        // The login URL is cleared to null rather than to an empty string, unlike the credential
        // fields above.
        connection.setLoginUrl((String)null);
        String apiVersion = connection.getApiVersion();
        String globalConnectionApiVersion = connectionConfig.getApiVersion();
        // The literal "44.0" plays the role of the unset value here. For example, project "40.0"
        // and global "44.0" copy "40.0" across, while a global value other than "44.0" is kept.
        if (!StringUtil.equals("44.0", apiVersion) && StringUtil.equals("44.0", globalConnectionApiVersion)) {
            LOG.info("Migrating the API version for connection " + connectionConfigName + ": " + apiVersion);
            connectionConfig.setApiVersion(apiVersion);
        }

        connection.setApiVersion("44.0");
        // Set only when this call turned conflict checking on for the global config; it drives the
        // extra user message after a merge.
        boolean enableConflictDetection = false;
        boolean checkForConflicts = connection.isCheckForConflicts();
        boolean globalConnectionCheckForConflicts = connectionConfig.isCheckForConflicts();
        if (checkForConflicts && !globalConnectionCheckForConflicts) {
            enableConflictDetection = true;
            LOG.info("Enabling check for conflicts for merged connection " + connectionConfigName + ".");
            connectionConfig.setCheckForConflicts(checkForConflicts);
        }

        connection.setCheckForConflicts(false);
        RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = connection.getLoginSharingModel();
        RaldeVoConnectionConfig.LoginSharingModel globalConnectionLoginSharingModel = connectionConfig.getLoginSharingModel();
        if (loginSharingModel != RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL && globalConnectionLoginSharingModel == RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL) {
            LOG.info("Migrating the login sharing model for connection " + connectionConfigName + ": " + loginSharingModel);
            connectionConfig.setLoginSharingModel(loginSharingModel);
        }

        connection.setLoginSharingModel(RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL);
        boolean useWorkaroundForHttp411Issue = connection.isWorkaroundForHttp411IssueEnabled();
        boolean globalConnectionUseWorkaroundForHttp411Issue = connectionConfig.isWorkaroundForHttp411IssueEnabled();
        if (useWorkaroundForHttp411Issue && !globalConnectionUseWorkaroundForHttp411Issue) {
            LOG.info("Migrating workaround for HTTP 411 issue for connection " + connectionConfigName + ": " + useWorkaroundForHttp411Issue);
            connectionConfig.setWorkaroundForHttp411IssueEnabled(useWorkaroundForHttp411Issue);
        }

        connection.setWorkaroundForHttp411IssueEnabled(false);
        boolean useParallelProcessing = connection.isUseParallelProcessing();
        boolean globalConnectionUseParallelProcessing = connectionConfig.isUseParallelProcessing();
        // This flag migrates the other way: a project that had parallel processing off turns it
        // off on a global config that had it on. The project value is then reset to true.
        if (!useParallelProcessing && globalConnectionUseParallelProcessing) {
            LOG.info("Migrating use parallel processing for connection " + connectionConfigName + ": " + useParallelProcessing);
            connectionConfig.setUseParallelProcessing(useParallelProcessing);
        }

        connection.setUseParallelProcessing(true);
        String organizationNamespace = connection.getOrganizationNamespace();
        String globalConnectionOrganizationNamespace = connectionConfig.getOrganizationNamespace();
        if (StringUtil.isNotEmpty(organizationNamespace) && StringUtil.isEmpty(globalConnectionOrganizationNamespace)) {
            LOG.info("Migrating the organization namespace for connection " + connectionConfigName + ": " + organizationNamespace);
            connectionConfig.setOrganizationNamespace(organizationNamespace);
        }

        connection.setOrganizationNamespace((String)null);
        // Workspace settings are keyed by the resolved global config name, which is why this runs
        // only after the name has been settled above.
        ConnectionWorkspaceSettings connectionWorkspaceSettings = projectWorkspaceSettings.getConnectionWorkspaceSettings(connectionConfig.getConnectionName());
        LOG.info("Moving user-specific connection settings for project " + status.getProject().getName() + "/connection " + connectionConfigName + " to workspace.xml.");
        // The next four blocks move build state into the per-connection workspace entry, each only
        // when the workspace side is empty, then clear the project copy.
        String lastBuildScope = connection.getLastBuildScope();
        String globalConnectionLastBuildScope = connectionWorkspaceSettings.getLastBuildScope();
        if (StringUtil.isNotEmpty(lastBuildScope) && StringUtil.isEmpty(globalConnectionLastBuildScope)) {
            LOG.info("Moving last build scope to workspace.xml: " + lastBuildScope);
            connectionWorkspaceSettings.setLastBuildScope(lastBuildScope);
        }

        connection.setLastBuildScope((String)null);
        Map<String, Boolean> lastBuildViewToggles = connection.getLastBuildViewToggles();
        Map<String, Boolean> globalConnectionLastBuildViewToggles = connectionWorkspaceSettings.getLastBuildViewToggles();
        if (lastBuildViewToggles != null && !lastBuildViewToggles.isEmpty() && (globalConnectionLastBuildViewToggles == null || globalConnectionLastBuildViewToggles.isEmpty())) {
            LOG.info("Moving last build view toggles to workspace.xml.");
            connectionWorkspaceSettings.setLastBuildViewToggles(lastBuildViewToggles);
        }

        connection.setLastBuildViewToggles(new LinkedHashMap());
        Set<String> lastCustomSelectionURLs = connection.getLastCustomSelectionUrls();
        Set<String> globalConnectionLastCustomSelectionURLs = connectionWorkspaceSettings.getLastCustomSelectionUrls();
        if (!ContainerUtil.isEmpty(lastCustomSelectionURLs) && ContainerUtil.isEmpty(globalConnectionLastCustomSelectionURLs)) {
            LOG.info("Moving last custom selection URLs to workspace.xml.");
            connectionWorkspaceSettings.setLastCustomSelectionUrls(lastCustomSelectionURLs);
        }

        connection.setLastCustomSelectionUrls(new LinkedHashSet());
        // Build success dates are keyed by source root relative path; the whole map moves at once,
        // and nothing is merged into an existing non-empty map.
        Map<String, Long> successBuildDatesBySourceRootRelativePath = connection.getBuildSuccessDatesBySourceRootRelativePath();
        Map<String, Long> globalConnectionSuccessBuildDatesBySourceRootRelativePath = connectionWorkspaceSettings.getBuildSuccessDatesBySourceRootRelativePath();
        if (successBuildDatesBySourceRootRelativePath != null && !successBuildDatesBySourceRootRelativePath.isEmpty() && (globalConnectionSuccessBuildDatesBySourceRootRelativePath == null || globalConnectionSuccessBuildDatesBySourceRootRelativePath.isEmpty())) {
            LOG.info("Moving build success dates to workspace.xml.");
            connectionWorkspaceSettings.setBuildSuccessDatesBySourceRootRelativePath(successBuildDatesBySourceRootRelativePath);
        }

        connection.setBuildSuccessDatesBySourceRootRelativePath(new LinkedHashMap());
        // A "merge" is reported only when the name stayed the same and the global config already
        // had a username; a renamed or newly created config is reported as a move.
        if (StringUtil.equals(connectionName, connectionConfigName) && !isNewConnection) {
            status.addMessage("Project connection \'" + connectionName + "\' merged with existing global connection \'" + connectionConfigName + "\'.");
            if (enableConflictDetection) {
                status.addMessage("Enabled conflict detection for existing global connection \'" + connectionConfigName + "\' based on project connection \'" + connectionName + "\' configuration.");
            }
        } else {
            status.addMessage("Project connection \'" + connectionName + "\' moved to global connection \'" + connectionConfigName + "\'.");
        }

        // Added for every converted connection, whatever happened with the individual fields.
        status.addMessage("User-specific settings for connection \'" + connectionName + "\' moved from \'.idea/raldeVo.xml\' to \'.idea/workspace.xml\'.");
        // Renaming happens when the name was made unique, chosen in a dialog, or derived from a
        // blank name. Every stored reference that matches the old name is then rewritten to the
        // new one.
        if (!StringUtil.equals(connectionName, connectionConfigName)) {
            LOG.info("The connection name was changed from " + connectionName + " to " + connectionConfigName + " for application-wide uniqueness. Updating references to the connection name.");
            // Facet states are changed in place; modules whose facet names a different connection
            // are left alone.
            Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState.getAll(status.getProject());
            Iterator iterator = facetStates.entrySet().iterator();

            Map.Entry entry;
            while(iterator.hasNext()) {
                entry = (Map.Entry)iterator.next();
                Module module = (Module)entry.getKey();
                RaldeVoModuleFacetState facetState = (RaldeVoModuleFacetState)entry.getValue();
                if (StringUtil.equals(connectionName, facetState.getConnectionName())) {
                    LOG.info("Updating the connection name for module " + module.getName() + " facet state.");
                    facetState.setConnectionName(connectionConfigName);
                }
            }

            // Each returned configuration is cast to ApexUnitTestRunConfiguration, which depends
            // on getConfigurations returning only that type's configurations.
            RunConfiguration[] apexUnitTestRunConfigurations = RunManager.getInstance(status.getProject()).getConfigurations(ApexUnitTestRunConfigurationType.getInstance());
            RunConfiguration[] configurations = apexUnitTestRunConfigurations;
            int length = apexUnitTestRunConfigurations.length;

            ApexUnitTestRunConfiguration apexUnitTestRunConfiguration;
            for(int index = 0; index < length; ++index) {
                RunConfiguration runConfiguration = configurations[index];
                apexUnitTestRunConfiguration = (ApexUnitTestRunConfiguration)runConfiguration;
                if (StringUtil.equals(connectionName, apexUnitTestRunConfiguration.getConnectionName())) {
                    LOG.info("Updating the connection name for Apex unit test run configuration " + apexUnitTestRunConfiguration.getName() + ".");
                    apexUnitTestRunConfiguration.setConnectionName(connectionConfigName);
                }
            }

            // Same rewrite for offline debugger run configurations, reusing the configurations and
            // length variables from the loop above.
            RunConfiguration[] apexOfflineDebuggerRunConfigurations = RunManager.getInstance(status.getProject()).getConfigurations(ApexOfflineDebuggerConfigurationType.getInstance());
            configurations = apexOfflineDebuggerRunConfigurations;
            length = apexOfflineDebuggerRunConfigurations.length;

            ApexOfflineDebuggerRunConfiguration apexOfflineDebuggerRunConfiguration;
            for(int index = 0; index < length; ++index) {
                RunConfiguration configuration = configurations[index];
                apexOfflineDebuggerRunConfiguration = (ApexOfflineDebuggerRunConfiguration)configuration;
                if (StringUtil.equals(connectionName, apexOfflineDebuggerRunConfiguration.getConnectionName())) {
                    LOG.info("Updating the connection name for Apex offline debugger run configuration " + apexOfflineDebuggerRunConfiguration.getName() + ".");
                    apexOfflineDebuggerRunConfiguration.setConnectionName(connectionConfigName);
                }
            }

            // The null check guards the getSuites result; only suites that are ApexCoverageSuite
            // instances carry a connection name to rewrite.
            CoverageSuite[] suites = CoverageDataManager.getInstance(status.getProject()).getSuites();
            if (suites != null) {
                CoverageSuite[] suiteArray = suites;
                int suiteCount = suites.length;

                for(int index = 0; index < suiteCount; ++index) {
                    CoverageSuite suite = suiteArray[index];
                    if (suite instanceof ApexCoverageSuite) {
                        ApexCoverageSuite apexSuite = (ApexCoverageSuite)suite;
                        if (StringUtil.equals(connectionName, apexSuite.getConnectionName())) {
                            LOG.info("Updating the connection name for the Apex code coverage suite.");
                            apexSuite.setConnectionName(connectionConfigName);
                        }
                    }
                }
            }

            // This runs inside the connection loop of upgradeProjectSettings, before that method
            // moves project-level Anonymous Apex and SOQL settings into the workspace. The values
            // rewritten here are therefore the workspace's own at that moment.
            AnonymousApexSettings anonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
            if (StringUtil.equals(connectionName, anonymousApexSettings.getConnectionName())) {
                LOG.info("Updating the connection name for Anonymous Apex settings.");
                anonymousApexSettings.setConnectionName(connectionConfigName);
            }

            SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
            if (StringUtil.equals(connectionName, soqlQuerySettings.getConnectionName())) {
                LOG.info("Updating the connection name for SOQL query settings.");
                soqlQuerySettings.setConnectionName(connectionConfigName);
            }

            // The offline symbol table directory is named after the connection, so it is moved
            // only when the name actually changed.
            this.upgradeOfflineSymbolTable(status, connection, connectionConfigName, connectionName);
        }

        // Runs for every converted connection, renamed or not.
        this.upgradeSdk(status, connection, connectionConfig, connectionName);
    }

    /**
     * Returns the first of three outcomes that applies: an existing global config matching in name
     * and all connection qualities, a config chosen or named by the user in a dialog, or a newly
     * created config under a unique name. If a dialog ends with no selection and no name, null
     * comes back.
     */
    @NotNull
    private RaldeVoConnectionConfig findOrCreateConnectionConfig(@NotNull UpgradeProjectStatus status, @NotNull RaldeVoConnection connection) {
        LOG.info("Trying to find an existing connection with the same configuration as " + connection.getName() + ".");
        List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs();
        Set<String> existingNames = new HashSet();
        List<RaldeVoConnectionConfig> sameUsernameConfigs = new LinkedList();
        RaldeVoConnectionConfig merge = null;

        // One pass gathers three things: the exact-match candidate, every config with the same
        // username, and the set of all existing global names.
        for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
            LOG.info("  Comparing " + connection.getName() + " to " + connectionConfig.getConnectionName() + ".");
            // A blank project name counts as a name match against every config. For example, an
            // unnamed connection is compared on all qualities with each global config.
            boolean nameMatch = !StringUtil.isEmpty(connection.getName()) && !StringUtil.equals(connectionConfig.getConnectionName(), connection.getName()) ? false : true;
            if (nameMatch) {
                LOG.info("  There was a name match.  Checking other connection qualities.");
                // Username, decoded password, decoded token, login URL and API version must be
                // equal. The login sharing model matters only when either side has conflict
                // checking on, since the check passes if both have it off.
                if (StringUtil.equals(connectionConfig.getUsername(), connection.getUsername()) && StringUtil.equals(connectionConfig.decodePassword(), PasswordUtil.decodePassword(connection.getPassword())) && StringUtil.equals(connectionConfig.decodeSecurityToken(), PasswordUtil.decodePassword(connection.getSecurityToken())) && StringUtil.equals(connectionConfig.getLoginUrl(), connection.getLoginUrl()) && StringUtil.equals(connectionConfig.getApiVersion(), connection.getApiVersion()) && (!connectionConfig.isCheckForConflicts() && !connection.isCheckForConflicts() || Comparing.equal(connectionConfig.getLoginSharingModel(), connection.getLoginSharingModel()))) {
                    LOG.info("  Other qualities matched. Will merge the project-level connection into the existing application-level connection: " + connectionConfig.getConnectionName());
                    // No break here: when several configs match, the last one in list order wins.
                    merge = connectionConfig;
                }
            }

            // Same-username configs are collected regardless of name match; a non-empty list leads
            // to the selection dialog instead of silent creation.
            if (StringUtil.equals(connectionConfig.getUsername(), connection.getUsername())) {
                sameUsernameConfigs.add(connectionConfig);
            }

            existingNames.add(connectionConfig.getConnectionName());
        }

        RaldeVoConnectionConfig result;
        // The labelled block lets each branch assign result and leave with break resolve; branches
        // that fall through reach the null assignment at its end.
        resolve: {
            if (merge != null) {
                LOG.info("  The match was exact against " + merge.getConnectionName() + ".");
                result = merge;
            } else {
                // Non-blank name path; the else branch below mirrors it but starts from the
                // username or the untitled fallback.
                String connectionConfigName = connection.getName();
                if (!StringUtil.isEmpty(connectionConfigName)) {
                    if (existingNames.contains(connectionConfigName)) {
                        LOG.info("  The connection name conflicts with an existing global connection name. Generating a unique connection name.");
                        // The candidate gets a numbered variant joined with "-" through
                        // UniqueNameGenerator, using a checker built over existingNames. For
                        // example, "Dev" taken becomes a "Dev-" variant.
                        connectionConfigName = UniqueNameGenerator.generateUniqueName(connectionConfigName, "", "", "-", "", new NameAvailabilityChecker(this, existingNames));
                    }

                    LOG.info("  The unique connection name is " + connectionConfigName);
                    if (!ContainerUtil.isEmpty(sameUsernameConfigs)) {
                        Ref<RaldeVoConnectionConfig> selectedConnectionRef = Ref.create();
                        Ref<String> newNameRef = Ref.create();
                        // The background task blocks in invokeAndWait while the dialog runs on the
                        // event thread; the dialog reports back through the two Refs.
                        ApplicationManager.getApplication().invokeAndWait(new ExistingConnectionSelector(this, status, connectionConfigName, sameUsernameConfigs, selectedConnectionRef, newNameRef), ModalityState.defaultModalityState());
                        RaldeVoConnectionConfig selectedConnection;
                        String newName;
                        // A selected existing config takes priority over any name typed in the
                        // same dialog.
                        if ((selectedConnection = (RaldeVoConnectionConfig)selectedConnectionRef.get()) != null) {
                            LOG.info("  Selected existing connection \'" + selectedConnection.getConnectionName() + "\'.");
                            result = selectedConnection;
                            break resolve;
                        }

                        // A new config made from the typed name is appended to the list returned
                        // by getConnectionConfigs.
                        if (StringUtil.isNotEmpty((String)(newName = (String)newNameRef.get()))) {
                            LOG.info("  Creating a new global connection named \'" + newName + "\'.");
                            result = new RaldeVoConnectionConfig(newName);
                            connectionConfigs.add(result);
                            break resolve;
                        }

                        // Neither a selection nor a name came back, so control falls out of the
                        // branch to the null result.
                        LOG.warn("  No connection name was specified. No connection will be created from \'" + connection.getConnectionName() + "\'.");
                    } else if (existingNames.contains(connection.getName())) {
                        Ref<String> connectionNameRef = Ref.create();
                        ApplicationManager.getApplication().invokeAndWait(new ConnectionNameInput(this, status, connection, connectionConfigName, existingNames, connectionNameRef), ModalityState.defaultModalityState());
                        String connectionName;
                        if (StringUtil.isNotEmpty(connectionName = (String)connectionNameRef.get())) {
                            LOG.info("  Creating a new global connection named \'" + connectionName + "\'.");
                            result = new RaldeVoConnectionConfig(connectionName);
                            connectionConfigs.add(result);
                            break resolve;
                        }

                        LOG.warn("  No connection name was specified. No connection will be created from \'" + connection.getConnectionName() + "\'.");
                    } else {
                        // No conflicts of any kind: a config is created silently under the
                        // original name.
                        LOG.info("  Creating a new global connection named \'" + connectionConfigName + "\'.");
                        result = new RaldeVoConnectionConfig(connectionConfigName);
                        connectionConfigs.add(result);
                        break resolve;
                    }
                } else {
                    String connectionName;
                    // A blank name is replaced by the username when there is one. For example, a
                    // connection with username u1 and no name proposes "u1" as the global name.
                    if (StringUtil.isNotEmpty(connection.getUsername())) {
                        LOG.info("  The connection name is blank. Using the username " + connection.getUsername() + " as the connection name.");
                        connectionName = connection.getUsername();
                    } else {
                        LOG.info("  The connection name is blank. Using 'untitled' as the connection name.");
                        connectionName = UNTITLED_CONNECTION_NAME;
                    }

                    // The derived name goes through the same uniqueness step as an explicit one.
                    if (existingNames.contains(connectionName)) {
                        LOG.info("  The connection name conflicts with an existing global connection name. Generating a unique connection name.");
                        connectionName = UniqueNameGenerator.generateUniqueName(connectionName, "", "", "-", "", new NameAvailabilityChecker(this, existingNames));
                    }

                    LOG.info("  The unique connection name is " + connectionName);
                    if (!ContainerUtil.isEmpty(sameUsernameConfigs)) {
                        Ref<RaldeVoConnectionConfig> selectedConnectionRef = Ref.create();
                        Ref<String> newNameRef = Ref.create();
                        ApplicationManager.getApplication().invokeAndWait(new ExistingConnectionSelector(this, status, connectionName, sameUsernameConfigs, selectedConnectionRef, newNameRef), ModalityState.defaultModalityState());
                        RaldeVoConnectionConfig selectedConnection;
                        if ((selectedConnection = (RaldeVoConnectionConfig)selectedConnectionRef.get()) != null) {
                            LOG.info("  Selected existing connection \'" + selectedConnection.getConnectionName() + "\'.");
                            result = selectedConnection;
                            break resolve;
                        }

                        String newName;
                        if (StringUtil.isNotEmpty((String)(newName = (String)newNameRef.get()))) {
                            LOG.info("  Creating a new global connection named \'" + newName + "\'.");
                            result = new RaldeVoConnectionConfig(newName);
                            connectionConfigs.add(result);
                            break resolve;
                        }

                        LOG.warn("  No connection name was specified. No connection will be created from \'" + connection.getConnectionName() + "\'.");
                    } else if (existingNames.contains(connection.getName())) {
                        Ref<String> connectionNameRef = Ref.create();
                        ApplicationManager.getApplication().invokeAndWait(new ConnectionNameInput(this, status, connection, connectionName, existingNames, connectionNameRef), ModalityState.defaultModalityState());
                        String enteredName;
                        if (StringUtil.isNotEmpty(enteredName = (String)connectionNameRef.get())) {
                            LOG.info("  Creating a new global connection named \'" + enteredName + "\'.");
                            result = new RaldeVoConnectionConfig(enteredName);
                            connectionConfigs.add(result);
                            break resolve;
                        }

                        LOG.warn("  No connection name was specified. No connection will be created from \'" + connection.getConnectionName() + "\'.");
                    } else {
                        LOG.info("  Creating a new global connection named \'" + connectionName + "\'.");
                        result = new RaldeVoConnectionConfig(connectionName);
                        connectionConfigs.add(result);
                        break resolve;
                    }
                }

                // Reached only after a dialog returned neither a selection nor a non-empty name.
                result = null;
            }
        }

        return result;
    }

    /**
     * Moves the offline symbol table directory from the old connection name to the sanitized new
     * name under the same root, then points the project connection at the moved file.
     */
    private void upgradeOfflineSymbolTable(@NotNull UpgradeProjectStatus status, @NotNull RaldeVoConnection connection, @NotNull String connectionConfigName, @NotNull String connectionName) {
        LOG.info("Upgrading the OST for project " + status.getProject().getName() + ", connection " + connectionName + " to global connection " + connectionConfigName + ".");
        String offlineSymbolTablePath = connection.getOfflineSymbolTablePath();
        LOG.info("  The existing OST path is " + offlineSymbolTablePath + ".");
        if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
            // Cleared first, so every early return below leaves the path empty; it is set again
            // only when the file is found in the new directory.
            connection.setOfflineSymbolTablePath((String)null);
            File oldOfflineSymbolTableFile;
            if (!(oldOfflineSymbolTableFile = new File(offlineSymbolTablePath)).exists()) {
                LOG.info("Connection \'" + connectionConfigName + "\' specifies OST path \'" + offlineSymbolTablePath + "\' but no file exists. Clearing the OST path.");
                connection.setOfflineSymbolTablePath((String)null);
            } else {
                LOG.info("  Found the file at that path.");
                File oldConnectionRootDir;
                if ((oldConnectionRootDir = oldOfflineSymbolTableFile.getParentFile()) != null) {
                    // The table's parent directory must be named exactly after the old project
                    // connection name; otherwise nothing is moved and the path stays cleared.
                    if (!StringUtil.equals(connectionName, oldConnectionRootDir.getName())) {
                        LOG.warn("The existing OST connection directory should have name " + connectionName + " but is named " + oldConnectionRootDir.getName() + ".");
                        return;
                    }

                    File ostRootDir;
                    if ((ostRootDir = oldConnectionRootDir.getParentFile()) == null) {
                        LOG.warn("Failed to find the OST root directory.");
                        return;
                    }

                    // The target directory name is the global name passed through
                    // FileUtil.sanitizeFileName, so it can differ from the connection name itself.
                    String sanitizedName = FileUtil.sanitizeFileName(connectionConfigName);
                    File connectionRootDir;
                    // An existing target directory is reused without renaming; the file lookup
                    // below then checks that directory for a file with the old file name.
                    if ((connectionRootDir = new File(ostRootDir, sanitizedName)).exists()) {
                        LOG.info("  The connection configuration directory already exists.");
                    } else {
                        LOG.info("  Renaming the connection configuration directory from " + oldConnectionRootDir.getName() + " to " + connectionRootDir.getName() + ".");

                        try {
                            // A failed rename is logged and processing continues, so the lookup
                            // that follows usually reports the file as missing.
                            FileUtil.rename(oldConnectionRootDir, connectionRootDir);
                        } catch (IOException e) {
                            LOG.warn("Failed to rename directory \'" + oldConnectionRootDir.getAbsolutePath() + "\' to \'" + connectionRootDir.getAbsolutePath() + "\'.");
                        }
                    }

                    File offlineSymbolTableFile;
                    // The old file name is kept under the new directory. For example, root/Dev/f
                    // becomes root/Dev-n/f after the rename, assuming the generated name Dev-n.
                    if ((offlineSymbolTableFile = new File(connectionRootDir, oldOfflineSymbolTableFile.getName())).exists() && offlineSymbolTableFile.isFile()) {
                        LOG.info("  Setting the OST path to " + offlineSymbolTableFile.getAbsolutePath() + ".");
                        connection.setOfflineSymbolTablePath(offlineSymbolTableFile.getAbsolutePath());
                        status.addMessage("Moved the offline symbol table to \'" + connection.getOfflineSymbolTablePath() + "\'.");
                    } else {
                        LOG.warn("Failed to find the OST in the renamed path \'" + offlineSymbolTableFile.getAbsolutePath() + "\'.");
                    }

                    VirtualFile ostRootDirFile;
                    // Refreshes the virtual file system recursively so the IDE sees the renamed
                    // directory; whether it runs asynchronously depends on
                    // RaldeVoUIUtil.asyncRefreshOnly.
                    if ((ostRootDirFile = VfsUtil.findFileByIoFile(ostRootDir, true)) != null) {
                        ostRootDirFile.refresh(RaldeVoUIUtil.asyncRefreshOnly(), true);
                    }
                } else {
                    LOG.warn("Failed to find the OST connection directory.");
                }
            }
        }

    }

    /**
     * Waits on the event thread for an SdkUpgradeTask given the old project connection name, the
     * project connection and the resolved global config.
     */
    private void upgradeSdk(@NotNull UpgradeProjectStatus status, @NotNull RaldeVoConnection projectConnection, @NotNull RaldeVoConnectionConfig connectionConfig, @NotNull String projectConnectionName) {
        LOG.info("Upgrading the RaldeVo SDK for project " + status.getProject().getName() + ", connection " + projectConnectionName + " to use global connection " + connectionConfig.getConnectionName() + ".");
        ApplicationManager.getApplication().invokeAndWait(new SdkUpgradeTask(this, projectConnectionName, projectConnection, connectionConfig, status), ModalityState.defaultModalityState());
    }

    /**
     * Handles each module with a RaldeVo facet whose workspace settings still hold a zero contents
     * timestamp, treating zero as "not yet upgraded".
     */
    private void upgradeModuleSettings(@NotNull UpgradeProjectStatus status) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(status.getProject());
        Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState.getAll(status.getProject());
        Iterator iterator = facetStates.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<Module, RaldeVoModuleFacetState> entry = (Map.Entry)iterator.next();
            Module module = (Module)entry.getKey();
            RaldeVoModuleFacetState facetState = (RaldeVoModuleFacetState)entry.getValue();
            ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);
            long currentModuleContentsLastModified;
            // Modules with a non-zero timestamp are skipped without a step advance or message, so
            // repeated runs change nothing for them.
            if (moduleWorkspaceSettings.getModuleContentsLastModified() == 0L) {
                LOG.info("Moving user-specific module settings from " + module.getModuleFile().getName() + " to workspace.xml.");
                status.setProgressIndicatorText("Upgrading module settings: " + module.getName());
                long newLastModifiedAt = 0L;
                ModuleContents moduleContents = facetState.getModuleContents();
                if (moduleContents != null) {
                    newLastModifiedAt = moduleContents.getLastModified();
                }

                // A positive value can only come from non-null module contents, so the facet
                // timestamp is moved into both workspace fields and zeroed at its source. For
                // example, 1700 becomes 1700 in workspace and 0 in the facet.
                if (newLastModifiedAt > 0L) {
                    moduleWorkspaceSettings.setModuleContentsLastModified(newLastModifiedAt);
                    moduleWorkspaceSettings.setServerMetadataLastPopulated(newLastModifiedAt);
                    moduleContents.setLastModified(0L);
                } else {
                    // With no stored timestamp, the current time is used for both fields; this
                    // also marks the module as upgraded for later runs.
                    currentModuleContentsLastModified = System.currentTimeMillis();
                    moduleWorkspaceSettings.setModuleContentsLastModified(currentModuleContentsLastModified);
                    moduleWorkspaceSettings.setServerMetadataLastPopulated(currentModuleContentsLastModified);
                }

                LOG.info("  Moved module contents last modified timestamp to workspace.xml.");
                status.addMessage("User-specific settings for project \'" + status.getProject().getName() + "\'/module \'" + module.getName() + "\' moved from \'" + module.getModuleFile().getName() + "\' to \'.idea/workspace.xml\'.");
                status.advanceStep();
                // The module refresh is queued with invokeLater and not awaited, so it may run
                // after this loop and the whole upgrade have finished.
                ApplicationManager.getApplication().invokeLater(new ModuleRefreshTask(this, module));
            }
        }

    }
}
