/*
 * Runs once at project startup, in a background task, to move per-user settings out of the shared
 * project settings into workspace.xml and to fold each project-level connection into an
 * application-wide connection config. upgradeProject runs the project stage before the module
 * stage. The project stage merges each unconverted connection field by field, renames every
 * by-name reference when the global name differs, and rebuilds the SDK. UpgradeProjectStatus
 * carries the project, drives the progress bar and gathers user-facing messages, which runActivity
 * turns into one notification at the end. Each move only fills an empty or default target and then
 * blanks the source, so a second run finds nothing left to move.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.builder.BuildViewToggles;
import com.raldevo.intellij.coverage.ApexCoverageSuite;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerConfigurationType;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidator;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ModuleWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves certain user-specific settings from raldeVo.xml to workspace.xml and upgrades project connections to global
 * connections. Runs as a startup activity.
 */
public class UpgradeProjectSettings implements StartupActivity {
    /**
     * Shared logger for every upgrade step; the log is the detailed trace of each decision, while
     * the user only sees the shorter messages gathered in UpgradeProjectStatus.
     */
    private static final Logger LOG = Logger.getInstance(UpgradeProjectSettings.class);

    /**
     * Fallback global connection name, used when a project connection has neither a name nor a
     * username to name it after.
     */
    private static final String UNTITLED_CONNECTION_NAME = "untitled";

    /**
     * Entry point called by the platform when a project opens; it only queues the background task,
     * so project opening does not wait for the upgrade.
     */
    @Override
    public void runActivity(@NotNull final Project project) {
        // The false argument makes the task non-cancellable, so the upgrade cannot be stopped
        // halfway with settings half moved.
        Task.Backgroundable task = new Task.Backgroundable(project, "Upgrading Projects", false,
                PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                // A fresh status per run: its step count is computed now, before any connection is
                // converted, so it reflects the work still pending.
                UpgradeProjectStatus status = new UpgradeProjectStatus(project, progressIndicator);
                upgradeProject(status);

                // If we made upgrades, inform the user.
                List<String> messages = status.getMessages();
                // No messages means nothing was upgraded, which is the normal case once a project
                // has been upgraded, so no notification is shown then.
                if (!ContainerUtil.isEmpty(messages)) {
                    String notificationMessage = "";
                    for (String message : messages) {
                        notificationMessage += "\u2022 " + message + RaldeVoConstants.LINE_SEPARATOR;
                    }
                    // Sent from the background thread once every upgrade step in this task has
                    // returned.
                    RaldeVoNotificationUtil.notify(project, "Project '" + project.getName() + "' upgraded:", notificationMessage,
                            NotificationType.INFORMATION, RaldeVoNotificationUtil.EVENT_LOG);
                }
            }
        };
        // Running a Task.Backgroundable through the ProgressManager executes run() off the UI
        // thread; the dialogs and SDK changes below therefore hop to the UI thread with
        // invokeAndWait.
        ProgressManager.getInstance().run(task);
    }

    /**
     * Project settings are upgraded before module settings. Any exception in either stage is
     * handed to handleError instead of escaping the task; if the project stage throws, the module
     * stage is skipped for this run.
     */
    private void upgradeProject(@NotNull UpgradeProjectStatus status) {
        try {
            upgradeProjectSettings(status);
            upgradeModuleSettings(status);
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(e);
        }
    }

    /**
     * Converts project connections first, then moves project-wide per-user settings, and always
     * finishes with one advanceStep for the "initial update" step counted in countSteps.
     */
    private void upgradeProjectSettings(@NotNull UpgradeProjectStatus status) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(status.getProject());
        ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(status.getProject());
        // With no project settings component there is nothing to convert; the method only advances
        // the progress bar.
        if (projectSettings != null) {
            // Upgrade connection settings to be application-wide.
            boolean upgradedConnections = false;
            List<RaldeVoConnection> invalidConnections = new LinkedList<>();
            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(status.getProject());
            if (!ContainerUtil.isEmpty(connections)) {
                for (RaldeVoConnection connection : connections) {
                    // An empty global connection name marks a connection that has not been
                    // converted yet. Converted connections get a name in
                    // upgradeConnectionSettings, so they are skipped on every later run.
                    if (StringUtil.isEmpty(connection.getConnectionName())) {
                        // We've got a connection that is not yet an application-level connection. Upgrade it.
                        LOG.info("Upgrading connection " + connection.getName() + " for project " + status.getProject().getName() +
                                " to be a global connection.");
                        status.setProgressIndicatorText("Upgrading connection settings: " + connection.getName());

                        // Skip this connection if it has no configured credentials.
                        if (StringUtil.isEmpty(connection.getUsername()) && StringUtil.isEmpty(connection.getPassword()) &&
                                StringUtil.isEmpty(connection.getSecurityToken())) {
                            // Unnamed empty connections are dropped silently, since the message
                            // would have no name to show.
                            if (StringUtil.isNotEmpty(connection.getName())) {
                                LOG.info("  Ignoring project connection " + connection.getName() + " because is has no configured credentials.");
                                status.addMessage("Project connection '" + connection.getName() + "' removed because it has no configured " +
                                        "credentials.");
                            }
                            invalidConnections.add(connection);
                        } else {
                            upgradeConnectionSettings(status, projectWorkspaceSettings, connection);
                        }
                        // Set for both removed and merged connections, so the connection list is
                        // rewritten whenever any connection was touched.
                        upgradedConnections = true;
                        // One step per unconverted connection, matching the per-connection count
                        // in countSteps.
                        status.advanceStep();
                    }
                }
            }
            // removeAll runs before the rewrite, so dropped connections never reach
            // setConnections.
            if (upgradedConnections) {
                // Remove any invalid connections.
                connections.removeAll(invalidConnections);

                // Re-set the de-duplicated project connections.
                Set<RaldeVoConnection> uniqueConnections = new HashSet<>(connections);
                projectSettings.setConnections(new ArrayList<>(uniqueConnections));
            }

            // Upgrade the remaining project settings.
            status.setProgressIndicatorText("Upgrading project settings.");
            boolean upgradedProject = false;
            // Runs on every startup, whether or not anything else was upgraded.
            projectSettings.setSelectedConnectionIndex(-1); // Clear the selected connection index.

            // Upgrade - Move ignored module names from raldeVo.xml to workspace.xml.
            Set<String> ignoredModuleNames = projectSettings.getIgnoredModuleNames();
            Set<String> workspaceIgnoredModuleNames = projectWorkspaceSettings.getIgnoredModuleNames();
            // Moved only when the project holds names and the workspace holds none, so existing
            // per-user values in workspace.xml are never overwritten. The project copy is then
            // replaced by an empty set.
            if (!ContainerUtil.isEmpty(ignoredModuleNames) && ContainerUtil.isEmpty(workspaceIgnoredModuleNames)) {
                LOG.info("Moving ignored connection names from raldeVo.xml to workspace.xml for project " +
                        status.getProject().getName() + ".");
                projectWorkspaceSettings.setIgnoredModuleNames(ignoredModuleNames);
                projectSettings.setIgnoredModuleNames(new LinkedHashSet<>());
                upgradedProject = true;
            }

            // Upgrade - Move Anonymous Apex settings from raldeVo.xml to workspace.xml.
            AnonymousApexSettings defaultAnonymousApexSettings = new AnonymousApexSettings();
            AnonymousApexSettings anonymousApexSettings = projectSettings.getAnonymousApexSettings();
            AnonymousApexSettings workspaceAnonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
            // Moved only when the project copy differs from a freshly constructed default and the
            // workspace copy is missing or still default. The project copy is then reset to that
            // default, so the same check fails on the next run.
            if (anonymousApexSettings != null &&
                    !Comparing.equal(defaultAnonymousApexSettings, anonymousApexSettings) &&
                    (workspaceAnonymousApexSettings == null ||
                            Comparing.equal(defaultAnonymousApexSettings, workspaceAnonymousApexSettings))) {
                LOG.info("Moving Anonymous Apex settings from raldeVo.xml to workspace.xml for project " +
                        status.getProject().getName() + ".");
                projectWorkspaceSettings.setAnonymousApexSettings(anonymousApexSettings);
                projectSettings.setAnonymousApexSettings(defaultAnonymousApexSettings);
                upgradedProject = true;
            }

            // Upgrade - Move SOQL Query settings from raldeVo.xml to workspace.xml.
            SoqlQuerySettings defaultSoqlQuerySettings = new SoqlQuerySettings();
            SoqlQuerySettings soqlQuerySettings = projectSettings.getSoqlQuerySettings();
            SoqlQuerySettings workspaceSoqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
            // Same move rule as the Anonymous Apex block: project value must be non-default,
            // workspace value missing or default, and the project copy is then reset.
            if (soqlQuerySettings != null && !Comparing.equal(defaultSoqlQuerySettings, soqlQuerySettings) &&
                    (workspaceSoqlQuerySettings == null ||
                            Comparing.equal(defaultSoqlQuerySettings, workspaceSoqlQuerySettings))) {
                LOG.info("Moving SOQL Query settings from raldeVo.xml to workspace.xml for project " +
                        status.getProject().getName() + ".");
                projectWorkspaceSettings.setSoqlQuerySettings(soqlQuerySettings);
                projectSettings.setSoqlQuerySettings(defaultSoqlQuerySettings);
                upgradedProject = true;
            }

            // Upgrade - Move Log Viewer settings from raldeVo.xml to workspace.xml.
            LogViewerSettings defaultLogViewerSettings = new LogViewerSettings();
            LogViewerSettings logViewerSettings = projectSettings.getLogViewerSettings();
            LogViewerSettings workspaceLogViewerSettings = projectWorkspaceSettings.getLogViewerSettings();
            // Same move rule again, for the log viewer settings.
            if (logViewerSettings != null && !Comparing.equal(defaultLogViewerSettings, logViewerSettings) &&
                    (workspaceLogViewerSettings == null ||
                            Comparing.equal(defaultLogViewerSettings, workspaceLogViewerSettings))) {
                LOG.info("Moving Log Viewer settings from raldeVo.xml to workspace.xml for project " +
                        status.getProject().getName() + ".");
                projectWorkspaceSettings.setLogViewerSettings(logViewerSettings);
                projectSettings.setLogViewerSettings(defaultLogViewerSettings);
                upgradedProject = true;
            }

            // Upgrade - Move metadata contents from raldeVo.xml to workspace.xml.
            Map<String, MetadataContents> metadataContents = projectSettings.getMetadataContents();
            Map<String, MetadataContents> workspaceMetadataContents = projectWorkspaceSettings.getMetadataContents();
            // Cached metadata moves only into an absent or empty workspace map; the project side
            // is then replaced by an empty map rather than null.
            if (metadataContents != null && !metadataContents.isEmpty() &&
                    (workspaceMetadataContents == null || workspaceMetadataContents.isEmpty())) {
                LOG.info("Moving cached metadata contents from raldeVo.xml to workspace.xml for project " +
                        status.getProject().getName() + ".");
                projectWorkspaceSettings.setMetadataContents(metadataContents);
                projectSettings.setMetadataContents(new LinkedHashMap<>());
                upgradedProject = true;
            }

            // One combined message covers all four project-level moves, whichever of them actually
            // happened.
            if (upgradedProject) {
                status.addMessage("User-specific settings for project '" + status.getProject().getName() + "' moved from " +
                        "'.idea/raldeVo.xml' to '.idea/workspace.xml'.");
            }
        }
        status.advanceStep();
    }

    /**
     * Called only for connections that have credentials. The order matters: the global config is
     * chosen first, then credentials and options are merged into it, then per-user state moves
     * into workspace.xml under the config's name, then references are renamed, and last the SDK is
     * rebuilt.
     */
    private void upgradeConnectionSettings(@NotNull UpgradeProjectStatus status,
                                           @NotNull ProjectWorkspaceSettings projectWorkspaceSettings,
                                           @NotNull RaldeVoConnection connection) {
        // Because connections are now application-wide, we need to merge this connection into an existing application-wide connection
        // or create a new application-wide connection. For each piece of the setting, if the application-specific copy is already set,
        // don't overwrite it, but add a log message.

        // Find an existing connection to merge this connection into or create a new one.
        RaldeVoConnectionConfig connectionConfig = findOrCreateConnectionConfig(status, connection);

        // A config just created by findOrCreateConnectionConfig has no username yet, so an empty
        // username is taken to mean new; a merged existing config normally has one.
        boolean isNew = StringUtil.isEmpty(connectionConfig.getUsername());
        LOG.info("The connection is " + (isNew ? "" : "not ") + "new.");

        // Merge the user-specific state and settings from the project-level connection into the application-level connection.
        String connectionConfigName = connectionConfig.getConnectionName();
        String connectionName = connection.getName();
        LOG.info("Original project connection name = " + connectionName + "; global connection name = " + connectionConfigName +  ".");

        // Upgrade connection name, which is now application-wide and unique.
        connection.setConnectionName(connectionConfigName);
        connection.setName("");

        // Upgrade username, which is now application-level.
        // Only move it if it's not already set.
        String username = connection.getUsername();
        String configUsername = connectionConfig.getUsername();
        // The pattern for every field below: copy the project value only when it is set and the
        // global value is empty, then blank the project value in any case so the credential no
        // longer lives in the project file.
        if (StringUtil.isNotEmpty(username) && StringUtil.isEmpty(configUsername)) {
            LOG.info("Migrating the username for connection " + connectionConfigName + ": " + username);
            connectionConfig.setUsername(username);
        }
        connection.setUsername("");

        // Upgrade password, which is now application-level.
        // Decode it and re-encode it for the application-level connection.
        // Only move it if it's not already set.
        String password = PasswordUtil.decodePassword(connection.getPassword());
        String configPassword =  connectionConfig.decodePassword();
        if (StringUtil.isNotEmpty(password) && StringUtil.isEmpty(configPassword)) {
            LOG.info("Migrating the password for connection " + connectionConfigName + ".");
            connectionConfig.encodePassword(password);
        }
        connection.setPassword("");

        // Upgrade security token, which is now application-level.
        // Decode it and re-encode it for the application-level connection.
        // Only move it if it's not already set.
        String securityToken = PasswordUtil.decodePassword(connection.getSecurityToken());
        String configSecurityToken =  connectionConfig.decodeSecurityToken();
        if (StringUtil.isNotEmpty(securityToken) && StringUtil.isEmpty(configSecurityToken)) {
            LOG.info("Migrating the security token for connection " + connectionConfigName + ".");
            connectionConfig.encodeSecurityToken(securityToken);
        }
        connection.setSecurityToken("");

        // Upgrade organization type, which is now application-level.
        // Only move it if it's not already set.
        RaldeVoConnectionConfig.OrganizationType organizationType = connection.getOrganizationType();
        RaldeVoConnectionConfig.OrganizationType configOrganizationType =  connectionConfig.getOrganizationType();
        // Enum fields use the declared default as "not set": moved only if the project value is
        // non-default and the global value is still default. The project field is then put back to
        // the default.
        if (organizationType != RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE &&
                configOrganizationType == RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE) {
            LOG.info("Migrating the organization type for connection " + connectionConfigName + ": " + organizationType);
            connectionConfig.setOrganizationType(organizationType);
        }
        connection.setOrganizationType(RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE);

        // Upgrade login URL, which is now application-level.
        // Only move it if it's not already set.
        String loginUrl = connection.getLoginUrl();
        String configLoginUrl =  connectionConfig.getLoginUrl();
        if (StringUtil.isNotEmpty(loginUrl) && StringUtil.isEmpty(configLoginUrl)) {
            LOG.info("Migrating the login URL for connection " + connectionConfigName + ": " + loginUrl);
            connectionConfig.setLoginUrl(loginUrl);
        }
        // The login URL is cleared with null rather than an empty string, unlike the credential
        // fields above.
        connection.setLoginUrl(null);

        // Upgrade API version, which is now application-level.
        String apiVersion = connection.getApiVersion();
        String configApiVersion =  connectionConfig.getApiVersion();
        // The hard-coded version string acts as the default here: a project value that differs
        // from it is copied only into a config still at that string, and the project field is then
        // reset to that string.
        if (!StringUtil.equals("43.0", apiVersion) &&
                StringUtil.equals("43.0", configApiVersion)) {
            LOG.info("Migrating the API version for connection " + connectionConfigName + ": " + apiVersion);
            connectionConfig.setApiVersion(apiVersion);
        }
        connection.setApiVersion("43.0");

        // Upgrade check for conflicts, which is now application-level.
        // Only move it if the connection had it enabled but the application-level connection does not.
        boolean enabledCheckForConflicts = false;
        boolean checkForConflicts = connection.isCheckForConflicts();
        boolean configCheckForConflicts = connectionConfig.isCheckForConflicts();
        // Only a project connection with conflict checking on can change the config, and only by
        // turning it on; the config never loses the setting here.
        if (checkForConflicts && !configCheckForConflicts) {
            enabledCheckForConflicts = true;
            if (enabledCheckForConflicts) {
                LOG.info("Enabling check for conflicts for merged connection " + connectionConfigName + ".");
            } else {
                LOG.info("Migrating check for conflicts for connection " + connectionConfigName + ": " + checkForConflicts);
            }
            connectionConfig.setCheckForConflicts(checkForConflicts);
        }
        connection.setCheckForConflicts(false);

        // Upgrade login sharing model, which is now application-level.
        // Only move it if it's not already set.
        RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = connection.getLoginSharingModel();
        RaldeVoConnectionConfig.LoginSharingModel configLoginSharingModel = connectionConfig.getLoginSharingModel();
        if (loginSharingModel != RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL &&
                configLoginSharingModel == RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL) {
            LOG.info("Migrating the login sharing model for connection " + connectionConfigName + ": " + loginSharingModel);
            connectionConfig.setLoginSharingModel(loginSharingModel);
        }
        connection.setLoginSharingModel(RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL);

        // Upgrade workaround for HTTP 411 issue, which is now application-level.
        // Only move it if the connection had it enabled but the application-level connection does not.
        boolean workaroundForHttp411IssueEnabled = connection.isWorkaroundForHttp411IssueEnabled();
        boolean configWorkaroundForHttp411IssueEnabled = connectionConfig.isWorkaroundForHttp411IssueEnabled();
        // Like conflict checking, the workaround flag only moves from off to on in the global
        // config.
        if (workaroundForHttp411IssueEnabled && !configWorkaroundForHttp411IssueEnabled) {
            LOG.info("Migrating workaround for HTTP 411 issue for connection " + connectionConfigName + ": " +
                    workaroundForHttp411IssueEnabled);
            connectionConfig.setWorkaroundForHttp411IssueEnabled(workaroundForHttp411IssueEnabled);
        }
        connection.setWorkaroundForHttp411IssueEnabled(false);

        // Upgrade use parallel processing, which is now application-level.
        // Only move it if the connection had it disabled but the application-level connection has it enabled.
        boolean useParallelProcessing = connection.isUseParallelProcessing();
        boolean configUseParallelProcessing = connectionConfig.isUseParallelProcessing();
        // The reverse of the two flags above: a config with parallel processing on is switched off
        // only when the project connection had it off; the project field is then reset to true.
        if (!useParallelProcessing && configUseParallelProcessing) {
            LOG.info("Migrating use parallel processing for connection " + connectionConfigName + ": " + useParallelProcessing);
            connectionConfig.setUseParallelProcessing(useParallelProcessing);
        }
        connection.setUseParallelProcessing(true);

        // Upgrade organization namespace, which is now application-level.
        // Only move it if it's not already set.
        String organizationNamespace = connection.getOrganizationNamespace();
        String configOrganizationNamespace =  connectionConfig.getOrganizationNamespace();
        if (StringUtil.isNotEmpty(organizationNamespace) && StringUtil.isEmpty(configOrganizationNamespace)) {
            LOG.info("Migrating the organization namespace for connection " + connectionConfigName + ": " + organizationNamespace);
            connectionConfig.setOrganizationNamespace(organizationNamespace);
        }
        connection.setOrganizationNamespace(null);

        // Upgrade user-specific connection settings stored in raldeVo.xml to workspace.xml.
        ConnectionWorkspaceSettings connectionWorkspaceSettings =
                projectWorkspaceSettings.getConnectionWorkspaceSettings(connectionConfig.getConnectionName());
        LOG.info("Moving user-specific connection settings for project " + status.getProject().getName() + "/connection " +
                connectionConfigName + " to workspace.xml.");

        // Upgrade last build scope.
        String lastBuildScope = connection.getLastBuildScope();
        String workspaceLastBuildScope = connectionWorkspaceSettings.getLastBuildScope();
        // Each per-user value below moves into the workspace only when the workspace value is
        // empty, and the project copy is cleared to null or an empty container afterwards.
        if (StringUtil.isNotEmpty(lastBuildScope) && StringUtil.isEmpty(workspaceLastBuildScope)) {
            LOG.info("Moving last build scope to workspace.xml: " + lastBuildScope);
            connectionWorkspaceSettings.setLastBuildScope(lastBuildScope);
        }
        connection.setLastBuildScope(null);

        // Upgrade last build view toggles.
        Map<String,BuildViewToggles> lastBuildViewToggles = connection.getLastBuildViewToggles();
        Map<String,BuildViewToggles> workspaceLastBuildViewToggles = connectionWorkspaceSettings.getLastBuildViewToggles();
        if (lastBuildViewToggles != null && !lastBuildViewToggles.isEmpty() &&
                (workspaceLastBuildViewToggles == null || workspaceLastBuildViewToggles.isEmpty())) {
            LOG.info("Moving last build view toggles to workspace.xml.");
            connectionWorkspaceSettings.setLastBuildViewToggles(lastBuildViewToggles);
        }
        connection.setLastBuildViewToggles(new LinkedHashMap<>());

        // Upgrade last custom selection URLs.
        Set<String> lastCustomSelectionUrls = connection.getLastCustomSelectionUrls();
        Set<String> workspaceLastCustomSelectionUrls = connectionWorkspaceSettings.getLastCustomSelectionUrls();
        if (!ContainerUtil.isEmpty(lastCustomSelectionUrls) && ContainerUtil.isEmpty(workspaceLastCustomSelectionUrls)) {
            LOG.info("Moving last custom selection URLs to workspace.xml.");
            connectionWorkspaceSettings.setLastCustomSelectionUrls(lastCustomSelectionUrls);
        }
        connection.setLastCustomSelectionUrls(new LinkedHashSet<>());

        // Upgrade build success dates by source root relative path.
        Map<String,Date> buildSuccessDatesBySourceRootRelativePath = connection.getBuildSuccessDatesBySourceRootRelativePath();
        Map<String,Date> workspaceBuildSuccessDatesBySourceRootRelativePath =
                connectionWorkspaceSettings.getBuildSuccessDatesBySourceRootRelativePath();
        if (buildSuccessDatesBySourceRootRelativePath != null && !buildSuccessDatesBySourceRootRelativePath.isEmpty() &&
                (workspaceBuildSuccessDatesBySourceRootRelativePath == null ||
                        workspaceBuildSuccessDatesBySourceRootRelativePath.isEmpty())) {
            LOG.info("Moving build success dates to workspace.xml.");
            connectionWorkspaceSettings.setBuildSuccessDatesBySourceRootRelativePath(buildSuccessDatesBySourceRootRelativePath);
        }
        connection.setBuildSuccessDatesBySourceRootRelativePath(new LinkedHashMap<>());

        // A connection counts as merged only when it kept its name and landed on an existing
        // config; a new config or a renamed one is reported as moved.
        if (StringUtil.equals(connectionName, connectionConfigName) && !isNew) {
            status.addMessage("Project connection '" + connectionName + "' merged with existing global connection '" +
                    connectionConfigName + "'.");
            if (enabledCheckForConflicts) {
                status.addMessage("Enabled conflict detection for existing global connection '" + connectionConfigName +
                        "' based on project connection '" + connectionName + "' configuration.");
            }
        } else {
            status.addMessage("Project connection '" + connectionName + "' moved to global connection '" + connectionConfigName + "'.");
        }
        status.addMessage("User-specific settings for connection '" + connectionName + "' moved from '.idea/raldeVo.xml' to " +
                "'.idea/workspace.xml'.");

        // When the global name differs from the old project name, for example "dev" going to a
        // generated "dev-2", every place that stores the connection by name is rewritten to the
        // new name.
        if (!StringUtil.equals(connectionName, connectionConfigName)) {
            // If the connection name was changed, update all references by name to the connection.
            LOG.info("The connection name was changed from " + connectionName + " to " + connectionConfigName +
                    " for application-wide uniqueness. Updating references to the connection name.");

            // Module facet state's connection name.
            Map<Module,RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(status.getProject());
            // Facet states are matched by the old name; modules pointing at other connections are
            // left alone.
            for (Map.Entry<Module,RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
                Module module = entry.getKey();
                RaldeVoModuleFacetState facetState = entry.getValue();
                if (StringUtil.equals(connectionName, facetState.getConnectionName())) {
                    LOG.info("Updating the connection name for module " + module.getName() + " facet state.");
                    facetState.setConnectionName(connectionConfigName);
                }
            }

            // Apex unit test run configurations' connection names.
            RunConfiguration[] apexUnitTestRunConfigurations = RunManager.getInstance(status.getProject())
                    .getConfigurations(ApexUnitTestRunConfigurationType.getInstance());
            for (RunConfiguration runConfiguration : apexUnitTestRunConfigurations) {
                // The cast relies on getConfigurations returning only configurations of the
                // requested type.
                ApexUnitTestRunConfiguration apexUnitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
                if (StringUtil.equals(connectionName, apexUnitTestRunConfiguration.getConnectionName())) {
                    LOG.info("Updating the connection name for Apex unit test run configuration " + apexUnitTestRunConfiguration.getName() +
                            ".");
                    apexUnitTestRunConfiguration.setConnectionName(connectionConfigName);
                }
            }

            // Apex offline debugger run configurations' connection names.
            RunConfiguration[] apexOfflineDebuggerRunConfigurations = RunManager.getInstance(status.getProject())
                    .getConfigurations(ApexOfflineDebuggerConfigurationType.getInstance());
            for (RunConfiguration runConfiguration : apexOfflineDebuggerRunConfigurations) {
                ApexOfflineDebuggerRunConfiguration apexOfflineDebuggerRunConfiguration = (ApexOfflineDebuggerRunConfiguration) runConfiguration;
                if (StringUtil.equals(connectionName, apexOfflineDebuggerRunConfiguration.getConnectionName())) {
                    LOG.info("Updating the connection name for Apex offline debugger run configuration " +
                            apexOfflineDebuggerRunConfiguration.getName() + ".");
                    apexOfflineDebuggerRunConfiguration.setConnectionName(connectionConfigName);
                }
            }

            // Apex code coverage suite connection name.
            CoverageSuite[] coverageSuites = CoverageDataManager.getInstance(status.getProject()).getSuites();
            // The null check guards the suites array before iterating; only Apex coverage suites
            // carry a connection name to rewrite.
            if (coverageSuites != null) {
                for (CoverageSuite coverageSuite : coverageSuites) {
                    if (coverageSuite instanceof ApexCoverageSuite) {
                        ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite) coverageSuite;
                        if (StringUtil.equals(connectionName, apexCoverageSuite.getConnectionName())) {
                            LOG.info("Updating the connection name for the Apex code coverage suite.");
                            apexCoverageSuite.setConnectionName(connectionConfigName);
                        }
                    }
                }
            }

            // Anonymous Apex connection name.
            AnonymousApexSettings anonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
            if (StringUtil.equals(connectionName, anonymousApexSettings.getConnectionName())) {
                LOG.info("Updating the connection name for Anonymous Apex settings.");
                anonymousApexSettings.setConnectionName(connectionConfigName);
            }

            // SOQL query connection name.
            SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
            if (StringUtil.equals(connectionName, soqlQuerySettings.getConnectionName())) {
                LOG.info("Updating the connection name for SOQL query settings.");
                soqlQuerySettings.setConnectionName(connectionConfigName);
            }

            // Offline symbol table directory.
            upgradeOfflineSymbolTable(status, connection, connectionConfigName, connectionName);
        }

        // Upgrade the SDK, which uses the connection name and should be renamed.
        upgradeSdk(status, connection, connectionConfig, connectionName);
    }

    /**
     * Picks the global config a project connection should merge into. Candidates are scanned once,
     * collecting the exact match, configs with the same username and all taken names. Then it
     * either reuses the exact match silently, asks the user through a dialog, or creates a config
     * under a unique name.
     */
    @NotNull
    private RaldeVoConnectionConfig findOrCreateConnectionConfig(@NotNull UpgradeProjectStatus status,
                                                                          @NotNull RaldeVoConnection connection) {
        // Find an exact match based on the connection configuration, and collect the connections with the same username.
        LOG.info("Trying to find an existing connection with the same configuration as " + connection.getName() + ".");
        List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs();
        // Taken names are collected from every candidate, so a generated or user-entered name can
        // be checked for uniqueness against the whole global list.
        Set<String> existingConnectionNames = new HashSet<>();
        final List<RaldeVoConnectionConfig> usernameMatches = new LinkedList<>();
        RaldeVoConnectionConfig exactMatch = null;
        for (RaldeVoConnectionConfig connectionConfigCandidate : connectionConfigs) {
            LOG.info("  Comparing " + connection.getName() + " to " + connectionConfigCandidate.getConnectionName() + ".");

            // Does the connection name match or is it already blank?
            boolean exactNameMatch = StringUtil.isEmpty(connection.getName()) ||
                    StringUtil.equals(connectionConfigCandidate.getConnectionName(), connection.getName());

            // If it does, check for other differences.
            if (exactNameMatch) {
                LOG.info("  There was a name match.  Checking other connection qualities.");
                // By Java precedence the last clause is true when neither side checks for
                // conflicts, or when both sides have equal login sharing models. Passwords and
                // tokens are compared after decoding both sides.
                if (StringUtil.equals(connectionConfigCandidate.getUsername(), connection.getUsername()) &&
                        StringUtil.equals(connectionConfigCandidate.decodePassword(),
                                PasswordUtil.decodePassword(connection.getPassword())) &&
                        StringUtil.equals(connectionConfigCandidate.decodeSecurityToken(),
                                PasswordUtil.decodePassword(connection.getSecurityToken())) &&
                        StringUtil.equals(connectionConfigCandidate.getLoginUrl(), connection.getLoginUrl()) &&
                        StringUtil.equals(connectionConfigCandidate.getApiVersion(), connection.getApiVersion()) &&
                        (!connectionConfigCandidate.isCheckForConflicts() && !connection.isCheckForConflicts() ||
                                Comparing.equal(connectionConfigCandidate.getLoginSharingModel(), connection.getLoginSharingModel()))) {
                    LOG.info("  Other qualities matched. Will merge the project-level connection into the existing application-level " +
                            "connection: " + connectionConfigCandidate.getConnectionName());
                    // If several candidates match, the last one in list order wins.
                    exactMatch  = connectionConfigCandidate;
                }
            }

            // If the username matches, add it to the list of candidates.
            if (StringUtil.equals(connectionConfigCandidate.getUsername(), connection.getUsername())) {
                usernameMatches.add(connectionConfigCandidate);
            }

            existingConnectionNames.add(connectionConfigCandidate.getConnectionName());
        }

        // Determine the connection configuration to use.
        RaldeVoConnectionConfig connectionConfig = null;
        if (exactMatch != null) {
            LOG.info("  The match was exact against " + exactMatch.getConnectionName() + ".");
            // We got an exact match. Use the existing connection without prompting.
            connectionConfig = exactMatch;
        } else {
            // If the connection name is blank, use the username as the connection name, or a default connection name if the
            // username is also blank.
            String uniqueConnectionName = connection.getName();
            if (StringUtil.isEmpty(uniqueConnectionName)) {
                if (StringUtil.isNotEmpty(connection.getUsername())) {
                    LOG.info("  The connection name is blank. Using the username " + connection.getUsername() + " as the connection name.");
                    uniqueConnectionName = connection.getUsername();
                } else {
                    LOG.info("  The connection name is blank. Using 'untitled' as the connection name.");
                    uniqueConnectionName = UNTITLED_CONNECTION_NAME;
                }
            }

            // If the selected connection name is not unique, generate a unique name.
            if (existingConnectionNames.contains(uniqueConnectionName)) {
                LOG.info("  The connection name conflicts with an existing global connection name. Generating a unique connection name.");
                uniqueConnectionName = UniqueNameGenerator.generateUniqueName(uniqueConnectionName, "", "", "-", "",
                        new Condition<String>() {
                            @Override
                            public boolean value(String candidateName) {
                                return !existingConnectionNames.contains(candidateName);
                            }
                        });
            }
            // Copied into a final local so the anonymous classes below can capture it.
            final String finalUniqueConnectionName = uniqueConnectionName;
            LOG.info("  The unique connection name is " + finalUniqueConnectionName);

            // Same-username configs exist but none matched exactly, so the user decides whether to
            // reuse one of them or create a new config under the proposed name.
            if (!ContainerUtil.isEmpty(usernameMatches)) {
                // If there are connections with the same username, prompt the user for whether they wish to create a new one or
                // pick an existing one.
                Ref<RaldeVoConnectionConfig> existingConnectionConfigRef = Ref.create();
                final Ref<String> newConnectionNameRef = Ref.create();
                // The dialog must run on the UI thread; invokeAndWait blocks this background
                // thread until the user closes it, and the Refs carry the choice back.
                ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeProjectConnectionSelector connectionSelector =
                                new UpgradeProjectConnectionSelector(status.getProject(), finalUniqueConnectionName, usernameMatches);
                        connectionSelector.pack();
                        connectionSelector.show();
                        existingConnectionConfigRef.set(connectionSelector.getSelectedExistingConnection());
                        newConnectionNameRef.set(connectionSelector.getNewConnectionName());
                    }
                }, ModalityState.defaultModalityState());
                RaldeVoConnectionConfig existingConnectionConfig = existingConnectionConfigRef.get();
                // A selected existing config takes priority over any name entered in the same
                // dialog.
                if (existingConnectionConfig != null) {
                    LOG.info("  Selected existing connection '" + existingConnectionConfig.getConnectionName() + "'.");
                    connectionConfig = existingConnectionConfig;
                } else {
                    // Otherwise, create a new application-level connection.
                    String newConnectionName = newConnectionNameRef.get();
                    // Make sure the user entered a connection name.
                    if (StringUtil.isNotEmpty(newConnectionName)) {
                        LOG.info("  Creating a new global connection named '" + newConnectionName + "'.");
                        connectionConfig = new RaldeVoConnectionConfig(newConnectionName);
                        // Appended to the list returned by getConnectionConfigs, so later lookups
                        // through that list include the new config.
                        connectionConfigs.add(connectionConfig);
                    } else {
                        LOG.warn("  No connection name was specified. No connection will be created from '" + connection.getConnectionName() +
                                "'.");
                    }
                }
            } else if (existingConnectionNames.contains(connection.getName())) {
                // If the connection name still matches an existing but non-username-matching connection, prompt the user for a new unique
                // connection name.
                final Ref<String> newConnectionNameRef = Ref.create();
                ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // The validator refuses empty or taken names, so a confirmed value is
                        // always unique among the collected names; cancelling leaves the value
                        // null.
                        String newConnectionName = Messages.showInputDialog(status.getProject(),
                                "A global connection with name '" + connection.getName() + "' already exists. " +
                                        "Please choose a unique name for this global connection.", "Illuminated Cloud",
                                Messages.getQuestionIcon(), finalUniqueConnectionName, new InputValidatorEx() {
                                    @Nullable
                                    @Override
                                    public String getErrorText(String inputString) {
                                        return "The global connection name must not be empty and must be unique.";
                                    }

                                    @Override
                                    public boolean checkInput(String newConnectionName) {
                                        return StringUtil.isNotEmpty(newConnectionName) &&
                                                !existingConnectionNames.contains(newConnectionName);
                                    }

                                    @Override
                                    public boolean canClose(String newConnectionName) {
                                        return StringUtil.isNotEmpty(newConnectionName) &&
                                                !existingConnectionNames.contains(newConnectionName);
                                    }
                                });
                        newConnectionNameRef.set(newConnectionName);
                    }
                }, ModalityState.defaultModalityState());
                String newConnectionName = newConnectionNameRef.get();
                // Make sure the user entered a connection name.
                if (StringUtil.isNotEmpty(newConnectionName)) {
                    LOG.info("  Creating a new global connection named '" + newConnectionName + "'.");
                    connectionConfig = new RaldeVoConnectionConfig(newConnectionName);
                    connectionConfigs.add(connectionConfig);
                } else {
                    LOG.warn("  No connection name was specified. No connection will be created from '" + connection.getConnectionName() +
                            "'.");
                }
            } else {
                // Otherwise the generated unique connection name can be used directly.
                LOG.info("  Creating a new global connection named '" + uniqueConnectionName + "'.");
                // No username clash and the original name is free, so the proposed name is used
                // without asking.
                connectionConfig = new RaldeVoConnectionConfig(finalUniqueConnectionName);
                connectionConfigs.add(connectionConfig);
            }
        }
        return connectionConfig;
    }

    /**
     * Renames the offline symbol table's connection directory to match the global name and points
     * the connection at the moved file. The path is cleared up front and only set again when the
     * file is found at its new location.
     */
    private void upgradeOfflineSymbolTable(@NotNull UpgradeProjectStatus status,
                                           @NotNull RaldeVoConnection connection,
                                           @NotNull String connectionConfigName, @NotNull String connectionName) {
        // Upgrade offline symbol table directory.
        LOG.info("Upgrading the OST for project " + status.getProject().getName() + ", connection " + connectionName +
                " to global connection " + connectionConfigName + ".");
        String ostPath = connection.getOfflineSymbolTablePath();
        LOG.info("  The existing OST path is " + ostPath + ".");
        if (StringUtil.isNotEmpty(ostPath)) {
            connection.setOfflineSymbolTablePath(null);
            File ostFile = new File(ostPath);

            // A stale path to a missing file is simply dropped; there is nothing to move.
            if (!ostFile.exists()) {
                // If the file doesn't exist, rename is not necessary.
                LOG.info("Connection '" + connectionConfigName + "' specifies OST path '" + ostPath + "' but no file exists. " +
                        "Clearing the OST path.");
                connection.setOfflineSymbolTablePath(null);
            } else {
                LOG.info("  Found the file at that path.");

                // If the file exists, and if it has the connection name in its parent directory, rename the parent directory and form
                // a new OST path.
                File ostConnectionDirectory = ostFile.getParentFile();
                if (ostConnectionDirectory != null) {
                    // Only the layout root/oldName/file is handled; a parent directory with any
                    // other name is left as is and the path stays cleared.
                    if (StringUtil.equals(connectionName, ostConnectionDirectory.getName())) {
                        File ostRootDirectory = ostConnectionDirectory.getParentFile();
                        if (ostRootDirectory != null) {
                            // The global name is passed through sanitizeFileName before it becomes
                            // a directory name. For example, root/dev/ost.file with global name
                            // "dev-2" becomes root/dev-2/ost.file.
                            String connectionConfigDirectoryName = FileUtil.sanitizeFileName(connectionConfigName);
                            File ostConnectionConfigDirectory = new File(ostRootDirectory, connectionConfigDirectoryName);

                            // An existing target directory is reused without renaming, and the
                            // file is still looked for inside it.
                            if (ostConnectionConfigDirectory.exists()) {
                                LOG.info("  The connection configuration directory already exists.");
                            } else {
                                LOG.info("  Renaming the connection configuration directory from " + ostConnectionDirectory.getName() +
                                        " to " + ostConnectionConfigDirectory.getName() + ".");
                                try {
                                    // A failed rename is only logged; the existence check below
                                    // then decides whether a path is set.
                                    FileUtil.rename(ostConnectionDirectory, ostConnectionConfigDirectory);
                                }catch (IOException e) {
                                    LOG.warn("Failed to rename directory '" + ostConnectionDirectory.getAbsolutePath() +
                                            "' to '" + ostConnectionConfigDirectory.getAbsolutePath() + "'.");
                                }
                            }

                            // The path is re-derived from the target directory, whether it was
                            // just renamed or already existed.
                            ostFile = new File(ostConnectionConfigDirectory, ostFile.getName());
                            if (ostFile.exists() && ostFile.isFile()) {
                                LOG.info("  Setting the OST path to " + ostFile.getAbsolutePath() + ".");
                                connection.setOfflineSymbolTablePath(ostFile.getAbsolutePath());
                                status.addMessage("Moved the offline symbol table to '" + connection.getOfflineSymbolTablePath() + "'.");
                            } else {
                                LOG.warn("Failed to find the OST in the renamed path '" + ostFile.getAbsolutePath() + "'.");
                            }

                            // Refresh the root offline symbol table directory to update children.
                            VirtualFile ostRootVirtualDirectory = VfsUtil.findFileByIoFile(ostRootDirectory, true);
                            if (ostRootVirtualDirectory != null) {
                                ostRootVirtualDirectory.refresh(RaldeVoUIUtil.asyncRefreshOnly(), true);
                            }
                        } else {
                            LOG.warn("Failed to find the OST root directory.");
                        }
                    } else {
                        LOG.warn("The existing OST connection directory should have name " + connectionName + " but is named " +
                                ostConnectionDirectory.getName() + ".");
                    }
                } else {
                    LOG.warn("Failed to find the OST connection directory.");
                }
            }
        }
    }

    /**
     * Builds an SDK for the global config from the offline symbol table, repoints modules that
     * used the old SDK, and removes the old SDK. All of this happens on the UI thread inside one
     * write action, since SDK tables and module root models may only be changed that way.
     */
    private void upgradeSdk(@NotNull final UpgradeProjectStatus status, @NotNull final RaldeVoConnection connection,
                            @NotNull final RaldeVoConnectionConfig connectionConfig, @NotNull final String connectionName) {
        // Upgrade the RaldeVo SDK to use global connection name.
        LOG.info("Upgrading the RaldeVo SDK for project " + status.getProject().getName() + ", connection " + connectionName +
                " to use global connection " + connectionConfig.getConnectionName() + ".");
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
            @Override
            public void run() {
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    @Override
                    public void run() {
                        Sdk sdk = null;
                        // The old SDK is found by name, not by reference. For example, connection
                        // "dev" gives "RaldeVo (dev)". A module whose SDK has any other
                        // name is left untouched.
                        String oldSdkName = "RaldeVo (" + connectionName + ")";
                        LOG.info("  The expected SDK name is " + oldSdkName + ".");

                        // If there is an OST, create a new SDK for the connection configuration against it.
                        String ostPath = connection.getOfflineSymbolTablePath();
                        // A new SDK exists only when the connection still has an offline symbol
                        // table path whose file and virtual file are both found; otherwise sdk
                        // stays null.
                        if (StringUtil.isNotEmpty(ostPath)) {

                            File ostFile = new File(ostPath);
                            if (!ostFile.exists()) {
                                // If the file doesn't exist, clear the OST path.
                                LOG.warn("Connection '" + connectionConfig.getConnectionName() + "' specifies OST path '" + ostPath +
                                        "' but no file exists. Clearing the OST path.");
                                connection.setOfflineSymbolTablePath(null);
                            } else {
                                VirtualFile ostVirtualFile = VfsUtil.findFileByIoFile(ostFile, true);
                                if (ostVirtualFile != null) {
                                    LOG.info("  Creating a new SDK for " + connectionConfig.getConnectionName() + " against OST " +
                                            ostVirtualFile.getPath() + ".");
                                    sdk = RaldeVoSdkType.createSdk(status.getProject(), connectionConfig, ostVirtualFile);
                                    // The message names the SDK returned by createSdk.
                                    status.addMessage("Renamed SDK '" + oldSdkName + "' to '" + sdk.getName() + "'.");
                                } else {
                                    LOG.warn("Failed to find the virtual file for path '" + ostFile.getAbsolutePath() + "'.");
                                }
                            }
                        }

                        // Find any modules associated to the SDK and update their references.
                        Map<Module,RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(status.getProject());
                        // Only modules carrying a facet state are checked, and a module is changed
                        // only if its SDK name equals the old name.
                        for (Module module : facetStatesByModule.keySet()) {
                            LOG.info("  Evaluating module " + module.getName() + " for SDK update.");
                            ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                            ModifiableRootModel modifiableModel = moduleRootManager.getModifiableModel();
                            if (StringUtil.equals(oldSdkName, modifiableModel.getSdkName())) {
                                LOG.info("  Updating module " + module.getName() + " to use SDK " + (sdk != null ? sdk.getName() : null) +
                                        ".");
                                // When no new SDK was built, sdk is null and matching modules are
                                // left without an SDK.
                                modifiableModel.setSdk(sdk);
                                // A modifiable root model must end in either commit or dispose;
                                // the else branch disposes the models that were not changed.
                                modifiableModel.commit();
                            } else {
                                modifiableModel.dispose();
                            }
                        }

                        // After all these references have been updated, we can safely delete the old SDK.
                        RaldeVoSdkType sdkType = (RaldeVoSdkType) SdkType.findInstance(RaldeVoSdkType.class);
                        if (sdkType != null) {
                            ProjectJdkTable projectJdkTable = ProjectJdkTable.getInstance();
                            Sdk oldSdk = projectJdkTable.findJdk(oldSdkName);
                            if (oldSdk != null) {
                                LOG.info("  Removing old SDK " + oldSdk.getName() + ".");
                                projectJdkTable.removeJdk(oldSdk);
                            }
                        }
                    }
                });
            }
        }, ModalityState.defaultModalityState());
    }

    /**
     * Moves each module's contents timestamp from the facet state into workspace.xml. A zero
     * timestamp in the workspace marks a module not yet upgraded, and any upgrade leaves a
     * non-zero value there, so each module is handled once.
     */
    private void upgradeModuleSettings(final @NotNull UpgradeProjectStatus status) {
        RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(status.getProject());
        Map<Module,RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(status.getProject());
        for (Map.Entry<Module,RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
            final Module module = entry.getKey();
            RaldeVoModuleFacetState facetState = entry.getValue();

            ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);
            if (moduleWorkspaceSettings.getModuleContentsLastModified() == 0) {
                // If the user-specific module settings have not been moved from the module file to workspace.xml, this module has not
                // been upgraded.
                LOG.info("Moving user-specific module settings from " + module.getModuleFile().getName() + " to workspace.xml.");
                status.setProgressIndicatorText("Upgrading module settings: " + module.getName());

                // Update the workspace settings with the user-specific settings, setting defaults if necessary.
                ModuleContents moduleContents = facetState.getModuleContents();
                // A missing module contents object is treated like a zero timestamp.
                long lastModified = (moduleContents != null ? moduleContents.getLastModified() : 0);
                // A known timestamp seeds both the contents and the server metadata timestamps in
                // the workspace, and the facet copy is zeroed so it no longer holds the per-user
                // value.
                if (lastModified > 0) {
                    moduleWorkspaceSettings.setModuleContentsLastModified(lastModified);
                    moduleWorkspaceSettings.setServerMetadataLastPopulated(lastModified);
                    moduleContents.setLastModified(0);
                } else {
                    // No timestamp is known, so use the current time.
                    long now = System.currentTimeMillis();
                    // Without a stored timestamp, the current time marks the module as upgraded
                    // and stands in for both timestamps.
                    moduleWorkspaceSettings.setModuleContentsLastModified(now);
                    moduleWorkspaceSettings.setServerMetadataLastPopulated(now);
                }

                LOG.info("  Moved module contents last modified timestamp to workspace.xml.");

                status.addMessage("User-specific settings for project '" + status.getProject().getName() +
                        "'/module '" + module.getName() + "' moved from '" + module.getModuleFile().getName() +
                        "' to '.idea/workspace.xml'.");

                // Advances only for modules upgraded now, although countSteps counts every module.
                status.advanceStep();

                // Revalidate the upgraded module and notify the user of any problems.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                    }
                });
            }
        }
    }

    /**
     * Per-run state shared by all upgrade methods: the project, the progress indicator, the step
     * counter and the messages collected for the final notification.
     */
    private static class UpgradeProjectStatus {
        private final Project project;
        private final ProgressIndicator progressIndicator;
        /**
         * Fixed when the status is created; the progress fraction is currentStep divided by this.
         */
        private final int numSteps;
        private int currentStep;
        private final List<String> messages;

        public UpgradeProjectStatus(@NotNull Project project, @NotNull ProgressIndicator progressIndicator) {
            currentStep = 0;
            messages = new LinkedList<>();
            this.project = project;
            this.progressIndicator = progressIndicator;
            // Steps are counted in the constructor, before any connection is converted, since
            // conversion gives connections a name and would drop them from the count.
            numSteps = countSteps(project);
        }

        /**
         * One step for the project stage, one per module with a facet state, and one per project
         * connection with no global name. For example, two modules and one unconverted connection
         * give 1 + 2 + 1 = 4.
         */
        private static int countSteps(@NotNull Project project) {
            // Start with one for the initial update.
            int numSteps = 1;

            // Add a step for each module.
            Map<Module,RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
            numSteps += facetStatesByModule.size();

            // Add a step for each project connection that has not yet been converted.
            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
            if (projectSettings != null) {
                List<RaldeVoConnection> connections = projectSettings.getConnections();
                if (!ContainerUtil.isEmpty(connections)) {
                    for (RaldeVoConnection connection : connections) {
                        if (StringUtil.isEmpty(connection.getConnectionName())) {
                            numSteps++;
                        }
                    }
                }
            }

            return numSteps;
        }

        @NotNull
        public Project getProject() {
            return project;
        }

        private void setProgressIndicatorText(@NotNull String progressIndicatorText) {
            progressIndicator.setText(progressIndicatorText);
        }

        /**
         * Each call moves the bar by one step; with four steps, the first call sets the fraction
         * to 1/4 = 0.25.
         */
        public void advanceStep() {
            currentStep++;
            progressIndicator.setFraction((float) currentStep / (float) numSteps);
        }

        /**
         * Messages keep insertion order and become one bullet each in the notification.
         */
        public void addMessage(@NotNull String message) {
            messages.add(message);
        }

        /**
         * Returns the live list, not a copy.
         */
        @NotNull
        public List<String> getMessages() {
            return messages;
        }
    }
}
