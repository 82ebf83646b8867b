/*
 * Upgrades a project's older settings layout when the project opens, running as a background task
 * whose steps share one UpgradeProjectStatus for progress and user-facing messages. Project-level
 * connections without a global name are merged into, or turned into, application-wide connection
 * configs. Their user-specific values move to workspace settings, and references, the offline
 * symbol table directory and the SDK follow any renamed connection. Later steps move module
 * timestamps, fill in missing connection types by name lookup, migrate native credentials, swap
 * one pair of Apex code style options and clear a redundant CLI path. Dialogs and SDK or
 * root-model writes are handed to the event dispatch thread with invokeAndWait, and the collected
 * messages end up in a single notification.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.coverage.ApexCoverageSuite;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerConfigurationType;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSavedDocument;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySavedDocument;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.log.settings.project.LogAnalyzerSettings;
import com.raldevo.intellij.log.settings.project.LogViewerSettings;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.LoginSharingModel;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.OrganizationType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ModuleWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcUiUtil;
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
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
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
 * Handles the upgrade for project-related settings.
 */
public class UpgradeProjectSettings implements StartupActivity {

    private static final Logger LOG = Logger.getInstance(UpgradeProjectSettings.class);

    /**
     * Fallback global connection name for a project connection that has neither a name nor a
     * username. If the name is already taken it still goes through the unique-name step and gets a
     * "-" and a number appended.
     */
    private static final String UNTITLED_CONNECTION_NAME = "untitled";

    /**
     * Entry point called at project startup. The work runs inside a Backgroundable task, so
     * comparing connections, renaming files and waiting on dialogs happen on a background thread
     * rather than the thread that calls this method.
     */
    @Override
    public void runActivity(@NotNull final Project project) {
        // The false argument makes the task non-cancellable, so the user cannot stop the upgrade
        // part-way. ALWAYS_BACKGROUND keeps it out of a modal progress dialog.
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Upgrading projects", false,
            PerformInBackgroundOption.ALWAYS_BACKGROUND) {

            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {

                // Built before any step runs, because its constructor counts the project
                // connections that still lack a global connection name. After upgradeProject those
                // names are filled in, so a count taken later would not match the advanceStep
                // calls the steps make.
                UpgradeProjectStatus status = new UpgradeProjectStatus(project, progressIndicator);

                upgradeProject(status);

                List<String> messages = status.getMessages();
                // A notification is sent only when some step reported a message, so a run that
                // changed nothing stays silent.
                if (!ContainerUtil.isEmpty(messages)) {
                    String notificationText = "";
                    for (String message : messages) {
                        // Each message becomes one bulleted line. For two messages A and B the
                        // text is "• A", separator, "• B", separator, including the trailing
                        // separator.
                        notificationText += "• " + message + RaldeVoConstants.LINE_SEPARATOR;
                    }

                    // Sent as an information notification to the event log group, with the project
                    // name in the title.
                    IcNotificationUtil.notify(project, "Project '" + project.getName() + "' upgraded:", notificationText,
                        NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                }
            }
        });
    }

    /**
     * The steps run in a fixed order inside one try block. upgradeConnectionTypes relies on
     * upgradeProjectSettings having already given migrated project connections a global connection
     * name, because it skips connections whose name is empty. Any exception stops the remaining
     * steps and goes to IcExceptionUtil.handleError. Messages added before the failure are still
     * shown by runActivity.
     */
    final void upgradeProject(@NotNull UpgradeProjectStatus status) {

        try {
            upgradeProjectSettings(status);
            upgradeModuleSettings(status);
            upgradeConnectionTypes(status);
            upgradeNativeConnectionCredentials(status);
            upgradeCodeStyleSettings(status);
            upgradeSfdxExecutablePath(status);
        } catch (Exception e) {
            IcExceptionUtil.handleError(e);
        }
    }

    /**
     * Migrates project connections that have no global connection name yet into global
     * connections. It then moves user-specific values from raldeVo.xml to workspace.xml.
     * A value moves only when the project value differs from its default and the workspace value
     * is null or still default, so existing workspace values are never overwritten. The project
     * side is then reset to a fresh default.
     */
    private void upgradeProjectSettings(@NotNull UpgradeProjectStatus status) {

        // This object is changed in place throughout the method. The tool window settings read
        // from it here are also the workspace values that are compared against defaults further
        // down.
        ProjectWorkspaceSettings projectWorkspaceSettings =
            RaldeVoWorkspaceSettings.getInstance(status.getProject()).getProjectWorkspaceSettings();

        // Move the document text to a new tool window document, if it exists
        AnonymousApexSettings workspaceAnonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
        // The outer check decides whether to log and report. migrateToSavedDocument repeats the
        // emptiness test, so empty document text produces neither a saved document nor a message.
        if (workspaceAnonymousApexSettings != null && StringUtil.isNotEmpty(workspaceAnonymousApexSettings.getDocumentText())) {
            LOG.info("Upgrading anonymous Apex settings for project " + status.getProject().getName() + ".");
            status.setProgressIndicatorText("Upgrading anonymous Apex settings.");
            migrateToSavedDocument(workspaceAnonymousApexSettings);
            status.addMessage("Upgraded anonymous Apex settings for project " + status.getProject().getName() + ".");
        }

        // Move the document text to a new tool window document, if it exists
        SoqlQuerySettings workspaceSoqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
        if (workspaceSoqlQuerySettings != null && StringUtil.isNotEmpty(workspaceSoqlQuerySettings.getDocumentText())) {
            LOG.info("Upgrading SOQL query settings for project " + status.getProject().getName() + ".");
            status.setProgressIndicatorText("Upgrading SOQL query settings.");
            migrateToSavedDocument(workspaceSoqlQuerySettings);
            status.addMessage("Upgraded SOQL query settings for project " + status.getProject().getName() + ".");
        }

        // The null check only guards the connection and settings moves. The two tool window
        // migrations above have already run either way.
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(status.getProject());
        boolean projectSettingsModified = false;

        if (projectSettings != null) {
            List<RaldeVoConnection> projectConnectionsToRemove = new LinkedList<>();
            List<RaldeVoConnection> projectConnections = RaldeVoConnectionLocator.getConnections(status.getProject());
            if (!ContainerUtil.isEmpty(projectConnections)) {

                for (RaldeVoConnection projectConnection : projectConnections) {
                    // Only connections whose global connection name is empty are handled.
                    // upgradeConnectionSettings fills that name in, so a connection named on an
                    // earlier start is skipped on later runs.
                    if (StringUtil.isEmpty(projectConnection.getConnectionName())) {
                        LOG.info("Upgrading connection " + projectConnection.getName() + " for project " +
                            status.getProject().getName() + " to be a global connection.");
                        status.setProgressIndicatorText("Upgrading connection settings: " + projectConnection.getName());

                        // A connection with no username, no password and no security token is
                        // dropped instead of migrated. A message is added only when the connection
                        // had a name, so an unnamed empty entry disappears silently.
                        if (StringUtil.isEmpty(projectConnection.getUsername()) && StringUtil.isEmpty(projectConnection.getPassword()) &&
                            StringUtil.isEmpty(projectConnection.getSecurityToken())) {
                            if (StringUtil.isNotEmpty(projectConnection.getName())) {
                                LOG.info("  Ignoring project connection " + projectConnection.getName() +
                                    " because is has no configured credentials.");
                                status.addMessage("Project connection '" + projectConnection.getName() +
                                    "' removed because it has no configured credentials.");
                            }
                            // Dropped connections are collected and removed after the loop,
                            // because the loop is iterating over this same list.
                            projectConnectionsToRemove.add(projectConnection);
                        } else {
                            upgradeConnectionSettings(status, projectWorkspaceSettings, projectConnection);
                        }
                        // Both branches count as a modification and advance one step each. This
                        // matches the one step countSteps adds for every connection that lacks a
                        // global name.
                        projectSettingsModified = true;
                        status.advanceStep();
                    }
                }
            }

            // Remove any connections that were newly migrated but have no credentials
            if (projectSettingsModified) {
                // Dropped connections are removed first. The list then passes through a HashSet,
                // so entries that are equal under RaldeVoConnection's equals collapse into one.
                // The stored order follows the HashSet's iteration order, not the original order.
                projectConnections.removeAll(projectConnectionsToRemove);
                Set<RaldeVoConnection> uniqueConnections = new HashSet<>(projectConnections);
                projectSettings.setConnections(new ArrayList<>(uniqueConnections));
            }

            status.setProgressIndicatorText("Upgrading project settings.");
            boolean settingsMoved = false;

            // ignoredModuleNames
            projectSettings.setSelectedConnectionIndex(-1);
            Set<String> ignoredConnectionNames = projectSettings.getIgnoredModuleNames();
            Set<String> workspaceIgnoredConnectionNames = projectWorkspaceSettings.getIgnoredModuleNames();
            // Ignored names move only when the project has some and the workspace has none. The
            // project side is then replaced with an empty LinkedHashSet.
            if (!ContainerUtil.isEmpty(ignoredConnectionNames) && ContainerUtil.isEmpty(workspaceIgnoredConnectionNames)) {
                LOG.info("Moving ignored connection names from raldeVo.xml to workspace.xml for project " +
                    status.getProject().getName() + ".");
                projectWorkspaceSettings.setIgnoredModuleNames(ignoredConnectionNames);
                projectSettings.setIgnoredModuleNames(new LinkedHashSet<>());
                settingsMoved = true;
            }

            // anonymousApexSettings
            AnonymousApexSettings defaultAnonymousApexSettings = new AnonymousApexSettings();
            AnonymousApexSettings projectAnonymousApexSettings = projectSettings.getAnonymousApexSettings();
            // Moves only when the project value differs from the default and the workspace value
            // is absent or default. migrateToSavedDocument runs first, so the object handed to the
            // workspace already keeps its text as a saved document instead of as live document
            // text.
            if (projectAnonymousApexSettings != null &&
                !Comparing.equal(defaultAnonymousApexSettings, projectAnonymousApexSettings) &&
                (workspaceAnonymousApexSettings == null || Comparing.equal(defaultAnonymousApexSettings, workspaceAnonymousApexSettings))) {
                LOG.info("Moving Anonymous Apex settings from raldeVo.xml to workspace.xml for project " +
                    status.getProject().getName() + ".");
                migrateToSavedDocument(projectAnonymousApexSettings);
                projectWorkspaceSettings.setAnonymousApexSettings(projectAnonymousApexSettings);
                projectSettings.setAnonymousApexSettings(defaultAnonymousApexSettings);
                settingsMoved = true;
            }

            // soqlQuerySettings
            SoqlQuerySettings defaultSoqlQuerySettings = new SoqlQuerySettings();
            SoqlQuerySettings projectSoqlQuerySettings = projectSettings.getSoqlQuerySettings();
            // Same rule as for anonymous Apex: the move happens only when the project value is
            // non-default and the workspace value is null or default, and the document text
            // becomes a saved document first.
            if (projectSoqlQuerySettings != null &&
                !Comparing.equal(defaultSoqlQuerySettings, projectSoqlQuerySettings) &&
                (workspaceSoqlQuerySettings == null || Comparing.equal(defaultSoqlQuerySettings, workspaceSoqlQuerySettings))) {
                LOG.info("Moving SOQL Query settings from raldeVo.xml to workspace.xml for project " +
                    status.getProject().getName() + ".");
                migrateToSavedDocument(projectSoqlQuerySettings);
                projectWorkspaceSettings.setSoqlQuerySettings(projectSoqlQuerySettings);
                projectSettings.setSoqlQuerySettings(defaultSoqlQuerySettings);
                settingsMoved = true;
            }

            // logViewerSettings
            LogViewerSettings defaultLogViewerSettings = new LogViewerSettings();
            LogViewerSettings projectLogViewerSettings = projectSettings.getLogViewerSettings();
            LogAnalyzerSettings workspaceLogAnalyzerSettings = projectWorkspaceSettings.getLogAnalyzerSettings();
            // Project log viewer values become a new LogAnalyzerSettings in the workspace. Only
            // the splitter proportion, split orientation, selected tab index and auto-scroll flag
            // carry over. The project side receives a default LogViewerSettings.
            if (projectLogViewerSettings != null &&
                !Comparing.equal(defaultLogViewerSettings, projectLogViewerSettings) &&
                (workspaceLogAnalyzerSettings == null || Comparing.equal(defaultLogViewerSettings, workspaceLogAnalyzerSettings))) {
                LOG.info("Moving Log Analyzer settings from raldeVo.xml to workspace.xml for project " +
                    status.getProject().getName() + ".");
                LogAnalyzerSettings logAnalyzerSettings = new LogAnalyzerSettings();
                logAnalyzerSettings.setSplitterProportion(projectLogViewerSettings.getSplitterProportion());
                logAnalyzerSettings.setSplitVertical(projectLogViewerSettings.isLogViewerSplitVertical());
                logAnalyzerSettings.setSelectedTabIndex(projectLogViewerSettings.getSelectedTabIndex());
                logAnalyzerSettings.setAutoScrollToSource(projectLogViewerSettings.isAutoScrollToSource());
                projectWorkspaceSettings.setLogAnalyzerSettings(logAnalyzerSettings);
                projectSettings.setLogViewerSettings(defaultLogViewerSettings);
                settingsMoved = true;
            }

            // One summary message covers every kind of move made above.
            if (settingsMoved) {
                status.addMessage("User-specific settings for project '" + status.getProject().getName() +
                    "' moved from '.idea/raldeVo.xml' to '.idea/workspace.xml'.");
            }
        }

        // This advances the base step that countSteps counts once, separate from the
        // per-connection steps advanced in the loop.
        status.advanceStep();
    }

    /**
     * Turns the single-document fields into one new entry appended to the saved documents list,
     * named "Anonymous Apex 1". The connection, body, splitter proportion and each log level are
     * copied into it. Every copied field is then reset from a fresh default instance, so the
     * settings no longer carry live document text. Empty document text leaves the object
     * untouched. The name is fixed, so an existing saved document may already share it.
     */
    private void migrateToSavedDocument(@NotNull AnonymousApexSettings workspaceAnonymousApexSettings) {
        if (StringUtil.isNotEmpty(workspaceAnonymousApexSettings.getDocumentText())) {
            AnonymousApexSavedDocument savedDocument = new AnonymousApexSavedDocument();
            savedDocument.setName("Anonymous Apex 1");
            savedDocument.setConnectionName(workspaceAnonymousApexSettings.getConnectionName());
            savedDocument.setConnectionType(workspaceAnonymousApexSettings.getConnectionType());
            savedDocument.setBody(workspaceAnonymousApexSettings.getDocumentText());
            savedDocument.setSplitterProportion(workspaceAnonymousApexSettings.getSplitterProportion());
            savedDocument.setApexLogLevel(workspaceAnonymousApexSettings.getApexLogLevel());
            savedDocument.setProfilingLogLevel(workspaceAnonymousApexSettings.getProfilingLogLevel());
            savedDocument.setCalloutsLogLevel(workspaceAnonymousApexSettings.getCalloutsLogLevel());
            savedDocument.setDatabaseLogLevel(workspaceAnonymousApexSettings.getDatabaseLogLevel());
            savedDocument.setNbaLogLevel(workspaceAnonymousApexSettings.getNbaLogLevel());
            savedDocument.setSystemLogLevel(workspaceAnonymousApexSettings.getSystemLogLevel());
            savedDocument.setValidationLogLevel(workspaceAnonymousApexSettings.getValidationLogLevel());
            savedDocument.setVisualforceLogLevel(workspaceAnonymousApexSettings.getVisualforceLogLevel());
            savedDocument.setWaveLogLevel(workspaceAnonymousApexSettings.getWaveLogLevel());
            savedDocument.setWorkflowLogLevel(workspaceAnonymousApexSettings.getWorkflowLogLevel());
            // Appended, so saved documents that already exist stay in place ahead of the new one.
            workspaceAnonymousApexSettings.getSavedDocuments().add(savedDocument);

            // Clear out the copied settings
            AnonymousApexSettings defaultAnonymousApexSettings = new AnonymousApexSettings();
            // Each field copied above is reset here, one for one, from the fresh default instance.
            workspaceAnonymousApexSettings.setConnectionName(defaultAnonymousApexSettings.getConnectionName());
            workspaceAnonymousApexSettings.setConnectionType(defaultAnonymousApexSettings.getConnectionType());
            workspaceAnonymousApexSettings.setDocumentText(defaultAnonymousApexSettings.getDocumentText());
            workspaceAnonymousApexSettings.setSplitterProportion(defaultAnonymousApexSettings.getSplitterProportion());
            workspaceAnonymousApexSettings.setApexLogLevel(defaultAnonymousApexSettings.getApexLogLevel());
            workspaceAnonymousApexSettings.setProfilingLogLevel(defaultAnonymousApexSettings.getProfilingLogLevel());
            workspaceAnonymousApexSettings.setCalloutsLogLevel(defaultAnonymousApexSettings.getCalloutsLogLevel());
            workspaceAnonymousApexSettings.setDatabaseLogLevel(defaultAnonymousApexSettings.getDatabaseLogLevel());
            workspaceAnonymousApexSettings.setNbaLogLevel(defaultAnonymousApexSettings.getNbaLogLevel());
            workspaceAnonymousApexSettings.setSystemLogLevel(defaultAnonymousApexSettings.getSystemLogLevel());
            workspaceAnonymousApexSettings.setValidationLogLevel(defaultAnonymousApexSettings.getValidationLogLevel());
            workspaceAnonymousApexSettings.setVisualforceLogLevel(defaultAnonymousApexSettings.getVisualforceLogLevel());
            workspaceAnonymousApexSettings.setWaveLogLevel(defaultAnonymousApexSettings.getWaveLogLevel());
            workspaceAnonymousApexSettings.setWorkflowLogLevel(defaultAnonymousApexSettings.getWorkflowLogLevel());
        }
    }

    /**
     * SOQL counterpart with fewer fields. Only the connection name, connection type, body and
     * splitter proportion are copied and then reset, and the saved document is named "SOQL Query
     * 1".
     */
    private void migrateToSavedDocument(@NotNull SoqlQuerySettings workspaceSoqlQuerySettings) {
        if (StringUtil.isNotEmpty(workspaceSoqlQuerySettings.getDocumentText())) {
            SoqlQuerySavedDocument savedDocument = new SoqlQuerySavedDocument();
            savedDocument.setName("SOQL Query 1");
            savedDocument.setConnectionName(workspaceSoqlQuerySettings.getConnectionName());
            savedDocument.setConnectionType(workspaceSoqlQuerySettings.getConnectionType());
            savedDocument.setBody(workspaceSoqlQuerySettings.getDocumentText());
            savedDocument.setSplitterProportion(workspaceSoqlQuerySettings.getSplitterProportion());
            // Appended after any existing saved documents.
            workspaceSoqlQuerySettings.getSavedDocuments().add(savedDocument);

            // Clear out the copied settings
            SoqlQuerySettings defaultSoqlQuerySettings = new SoqlQuerySettings();
            workspaceSoqlQuerySettings.setConnectionName(defaultSoqlQuerySettings.getConnectionName());
            workspaceSoqlQuerySettings.setConnectionType(defaultSoqlQuerySettings.getConnectionType());
            workspaceSoqlQuerySettings.setDocumentText(defaultSoqlQuerySettings.getDocumentText());
            workspaceSoqlQuerySettings.setSplitterProportion(defaultSoqlQuerySettings.getSplitterProportion());
        }
    }

    /**
     * Merges one project connection into its global config field by field, using the same rule
     * each time. The project value is copied only when it is set or non-default and the global
     * value is empty or default; the project field is then reset. Example: project username "a"
     * with an empty global username gives global "a" and project "". With global "b", the global
     * config keeps "b". Connection workspace values move next, then references to a changed name
     * and the SDK are updated.
     */
    private void upgradeConnectionSettings(@NotNull UpgradeProjectStatus status, @NotNull ProjectWorkspaceSettings projectWorkspaceSettings,
                                           @NotNull RaldeVoConnection projectConnection) {

        // Find an existing connection with the same configuration, or create one
        RaldeVoConnectionConfig globalConnectionConfig = findOrCreateConnectionConfig(status, projectConnection);

        // Read before the username copy below. A config whose username is still empty counts as
        // newly created, which later selects the "moved" message instead of the "merged" one.
        boolean connectionNew = StringUtil.isEmpty(globalConnectionConfig.getUsername());
        LOG.info("The connection is " + (connectionNew ? "" : "not ") + "new.");

        // Connection name
        String globalConnectionName = globalConnectionConfig.getConnectionName();
        String projectConnectionName = projectConnection.getName();
        LOG.info("Original project connection name = '" + projectConnectionName + "'; global connection name = " +
            globalConnectionName + ".");
        // The project connection now refers to the global config by name and keeps no name of its
        // own. The original name stays in projectConnectionName for the reference updates further
        // down.
        projectConnection.setConnectionName(globalConnectionName);
        projectConnection.setName("");

        // Username
        String projectUsername = projectConnection.getUsername();
        String globalUsername = globalConnectionConfig.getUsername();
        if (StringUtil.isNotEmpty(projectUsername) && StringUtil.isEmpty(globalUsername)) {
            LOG.info("Migrating the username for connection " + globalConnectionName + ": " + projectUsername);
            globalConnectionConfig.setUsername(projectUsername);
        }
        // The project credentials are cleared whether or not they were copied. After the upgrade
        // the project connection holds no username, password or security token of its own.
        projectConnection.setUsername("");

        // Password
        String projectPassword = PasswordUtil.decodePassword(projectConnection.getPassword());
        String globalPassword = PasswordUtil.decodePassword(globalConnectionConfig.getPassword());
        if (StringUtil.isNotEmpty(projectPassword) && StringUtil.isEmpty(globalPassword)) {
            LOG.info("Migrating the password for connection " + globalConnectionName + ".");
            globalConnectionConfig.storePassword(projectPassword);
        }
        projectConnection.setPassword("");

        // Security token
        String projectSecurityToken = PasswordUtil.decodePassword(projectConnection.getSecurityToken());
        String globalSecurityToken = PasswordUtil.decodePassword(globalConnectionConfig.getSecurityToken());
        if (StringUtil.isNotEmpty(projectSecurityToken) && StringUtil.isEmpty(globalSecurityToken)) {
            LOG.info("Migrating the security token for connection " + globalConnectionName + ".");
            globalConnectionConfig.storeSecurityToken(projectSecurityToken);
        }
        projectConnection.setSecurityToken("");

        // Organization type
        OrganizationType organizationType = projectConnection.getOrganizationType();
        OrganizationType globalOrganizationType = globalConnectionConfig.getOrganizationType();
        // Enum values are compared by identity against the config defaults. Only a non-default
        // project organization type replaces a global type that is still the default.
        if (organizationType != RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE &&
            globalOrganizationType == RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE) {
            LOG.info("Migrating the organization type for connection " + globalConnectionName + ": " + organizationType);
            globalConnectionConfig.setOrganizationType(organizationType);
        }
        projectConnection.setOrganizationType(RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE);

        // Login URL
        String projectLoginUrl = projectConnection.getLoginUrl();
        String globalLoginUrl = globalConnectionConfig.getLoginUrl();
        if (StringUtil.isNotEmpty(projectLoginUrl) && StringUtil.isEmpty(globalLoginUrl)) {
            LOG.info("Migrating the login URL for connection " + globalConnectionName + ": " + projectLoginUrl);
            globalConnectionConfig.setLoginUrl(projectLoginUrl);
        }
        // The login URL is cleared to null, while the credentials above are set to "".
        projectConnection.setLoginUrl(null);

        // API Version
        String projectApiVersion = projectConnection.getApiVersion();
        String globalApiVersion = globalConnectionConfig.getApiVersion();
        // The API version uses the literal "60.0" as its default. A different project version is
        // copied only when the global version is exactly "60.0", and the project side is reset to
        // that same literal.
        if (!StringUtil.equals("60.0", projectApiVersion) &&
            StringUtil.equals("60.0", globalApiVersion)) {
            LOG.info("Migrating the API version for connection " + globalConnectionName + ": " + projectApiVersion);
            globalConnectionConfig.setApiVersion(projectApiVersion);
        }
        projectConnection.setApiVersion("60.0");

        // Check for conflicts
        boolean enabledCheckForConflicts = false;
        boolean projectCheckForConflicts = projectConnection.isCheckForConflicts();
        boolean globalCheckForConflicts = globalConnectionConfig.isCheckForConflicts();
        // Conflict checking can only be switched on here. Project true with global false enables
        // it globally, and the flag is reused below to add an extra message for a merged
        // connection.
        if (projectCheckForConflicts && ! globalCheckForConflicts) {
            enabledCheckForConflicts = true;
            if (enabledCheckForConflicts) {
                LOG.info("Enabling check for conflicts for merged connection " + globalConnectionName + ".");
            } else {
                LOG.info("Migrating check for conflicts for connection " + globalConnectionName + ": " + projectCheckForConflicts);
            }
            globalConnectionConfig.setCheckForConflicts(projectCheckForConflicts);
        }
        // The project-side booleans are reset to their defaults: false here and for the HTTP 411
        // workaround, true for parallel processing.
        projectConnection.setCheckForConflicts(false);

        // Login sharing model
        LoginSharingModel projectLoginSharingModel = projectConnection.getLoginSharingModel();
        LoginSharingModel globalLoginSharingModel = globalConnectionConfig.getLoginSharingModel();
        if (projectLoginSharingModel != RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL &&
            globalLoginSharingModel == RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL) {
            LOG.info("Migrating the login sharing model for connection " + globalConnectionName + ": " +
                projectLoginSharingModel);
            globalConnectionConfig.setLoginSharingModel(projectLoginSharingModel);
        }
        projectConnection.setLoginSharingModel(RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL);

        // Workaround for HTTP 411 issue
        boolean projectWorkaroundForHttp411Issue = projectConnection.isWorkaroundForHttp411IssueEnabled();
        boolean globalWorkaroundForHttp411Issue = globalConnectionConfig.isWorkaroundForHttp411IssueEnabled();
        // Same one-way rule: the workaround is enabled globally only when the project had it
        // enabled and the global config did not.
        if (projectWorkaroundForHttp411Issue && ! globalWorkaroundForHttp411Issue) {
            LOG.info("Migrating workaround for HTTP 411 issue for connection " + globalConnectionName + ": " +
                projectWorkaroundForHttp411Issue);
            globalConnectionConfig.setWorkaroundForHttp411IssueEnabled(projectWorkaroundForHttp411Issue);
        }
        projectConnection.setWorkaroundForHttp411IssueEnabled(false);

        // Use parallel processing
        boolean projectUseParallelProcessing = projectConnection.isUseParallelProcessing();
        boolean globalUseParallelProcessing = globalConnectionConfig.isUseParallelProcessing();
        // The sense is reversed because the default is on. A project that turned parallel
        // processing off turns it off globally while the global setting is still on.
        if (!projectUseParallelProcessing && globalUseParallelProcessing) {
            LOG.info("Migrating use parallel processing for connection " + globalConnectionName + ": " +
                projectUseParallelProcessing);
            globalConnectionConfig.setUseParallelProcessing(projectUseParallelProcessing);
        }
        projectConnection.setUseParallelProcessing(true);

        // Organization namespace
        String projectOrgNamespace = projectConnection.getOrganizationNamespace();
        String globalOrgNamespace = globalConnectionConfig.getOrganizationNamespace();
        if (StringUtil.isNotEmpty(projectOrgNamespace) && StringUtil.isEmpty(globalOrgNamespace)) {
            LOG.info("Migrating the organization namespace for connection " + globalConnectionName + ": " +
                projectOrgNamespace);
            globalConnectionConfig.setOrganizationNamespace(projectOrgNamespace);
        }
        projectConnection.setOrganizationNamespace(null);

        // Connection workspace settings
        ConnectionWorkspaceSettings connectionWorkspaceSettings =
            projectWorkspaceSettings.getConnectionWorkspaceSettings(globalConnectionConfig.getConnectionName());
        LOG.info("Moving user-specific connection settings for project " + status.getProject().getName() + "/connection " +
            globalConnectionName + " to workspace.xml.");

        // lastBuildScope
        String projectLastBuildScope = projectConnection.getLastBuildScope();
        String workspaceLastBuildScope = connectionWorkspaceSettings.getLastBuildScope();
        // Each of the following workspace values moves only when the project has one and the
        // workspace entry is empty. The project side is then cleared, to null or to a new empty
        // container.
        if (StringUtil.isNotEmpty(projectLastBuildScope) && StringUtil.isEmpty(workspaceLastBuildScope)) {
            LOG.info("Moving last build scope to workspace.xml: " + projectLastBuildScope);
            connectionWorkspaceSettings.setLastBuildScope(projectLastBuildScope);
        }
        projectConnection.setLastBuildScope(null);

        // lastBuildViewToggles
        Map projectLastBuildViewToggles = projectConnection.getLastBuildViewToggles();
        Map workspaceLastBuildViewToggles = connectionWorkspaceSettings.getLastBuildViewToggles();
        // A map counts as empty here when it is null or has no entries, on either side.
        if (projectLastBuildViewToggles != null && !projectLastBuildViewToggles.isEmpty() &&
            (workspaceLastBuildViewToggles == null || workspaceLastBuildViewToggles.isEmpty())) {
            LOG.info("Moving last build view toggles to workspace.xml.");
            connectionWorkspaceSettings.setLastBuildViewToggles(projectLastBuildViewToggles);
        }
        // Project containers are replaced with new empty ones, not null.
        projectConnection.setLastBuildViewToggles(new LinkedHashMap<>());

        // lastCustomSelectionUrls
        Set projectLastCustomSelectionUrls = projectConnection.getLastCustomSelectionUrls();
        Set workspaceLastCustomSelectionUrls = connectionWorkspaceSettings.getLastCustomSelectionUrls();
        if (!ContainerUtil.isEmpty(projectLastCustomSelectionUrls) && ContainerUtil.isEmpty(workspaceLastCustomSelectionUrls)) {
            LOG.info("Moving last custom selection URLs to workspace.xml.");
            connectionWorkspaceSettings.setLastCustomSelectionUrls(projectLastCustomSelectionUrls);
        }
        projectConnection.setLastCustomSelectionUrls(new LinkedHashSet<>());

        // buildSuccessDatesBySourceRootRelativePath
        Map buildSuccessDatesBySourceRootRelativePath = projectConnection.getBuildSuccessDatesBySourceRootRelativePath();
        Map workspaceBuildSuccessDatesBySourceRootRelativePath = connectionWorkspaceSettings.getBuildSuccessDatesBySourceRootRelativePath();
        if (buildSuccessDatesBySourceRootRelativePath != null && !buildSuccessDatesBySourceRootRelativePath.isEmpty() &&
            (workspaceBuildSuccessDatesBySourceRootRelativePath == null || workspaceBuildSuccessDatesBySourceRootRelativePath.isEmpty())) {
            LOG.info("Moving build success dates to workspace.xml.");
            connectionWorkspaceSettings.setBuildSuccessDatesBySourceRootRelativePath(buildSuccessDatesBySourceRootRelativePath);
        }
        projectConnection.setBuildSuccessDatesBySourceRootRelativePath(new LinkedHashMap<>());

        // "Merged" is reported only when the name stayed the same and the config already had a
        // username. A changed name or a newly created config reports "moved".
        if (StringUtil.equals(projectConnectionName, globalConnectionName) && !connectionNew) {
            status.addMessage("Project connection '" + projectConnectionName + "' merged with existing global connection '" +
                globalConnectionName + "'.");
            if (enabledCheckForConflicts) {
                status.addMessage("Enabled conflict detection for existing global connection '" + globalConnectionName + "' " +
                    "based on project connection '" + projectConnectionName + "' configuration.");
            }
        } else {
            status.addMessage("Project connection '" + projectConnectionName + "' moved to global connection '" +
                globalConnectionName + "'.");
        }

        status.addMessage("User-specific settings for connection '" + projectConnectionName + "' moved from " +
            "'.idea/raldeVo.xml' to '.idea/workspace.xml'.");

        // Update global connection references if the global connection name is different from the project connection name
        if (!StringUtil.equals(projectConnectionName, globalConnectionName)) {

            LOG.info("The connection name was changed from '" + projectConnectionName + "' to " + globalConnectionName +
                " for application-wide uniqueness. Updating references to the connection name.");

            // RaldeVoModuleFacetState.connectionName
            Map<Module, RaldeVoModuleFacetState> facetStatesMap = RaldeVoModuleFacetState.getAll(status.getProject());
            // Each module facet whose connection name matches gets the global name and is saved
            // through RaldeVoFacetConfiguration right away.
            for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesMap.entrySet()) {
                Module module = entry.getKey();
                RaldeVoModuleFacetState facetState = entry.getValue();
                if (StringUtil.equals(projectConnectionName, facetState.getConnectionName())) {
                    LOG.info("Updating the connection name for module " + module.getName() + " facet state.");
                    facetState.setConnectionName(globalConnectionName);
                    RaldeVoFacetConfiguration.saveFacetConfiguration(module, facetState);
                }
            }

            // ApexUnitTestRunConfiguration.connectionName
            List<RunConfiguration> runConfigurations = RunManager.getInstance(status.getProject()).
                getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance());
            for (RunConfiguration rc : runConfigurations) {
                // The list comes from a query by this run configuration type, so each entry is
                // cast to it.
                ApexUnitTestRunConfiguration testRunConfiguration = (ApexUnitTestRunConfiguration) rc;
                if (StringUtil.equals(projectConnectionName, testRunConfiguration.getConnectionName())) {
                    LOG.info("Updating the connection name for Apex unit test run configuration " + testRunConfiguration.getName() +
                        ".");
                    testRunConfiguration.setConnectionName(globalConnectionName);
                }
            }

            // ApexOfflineDebuggerRunConfiguration.connectionName
            runConfigurations = RunManager.getInstance(status.getProject()).
                getConfigurationsList(ApexOfflineDebuggerConfigurationType.getInstance());
            for (RunConfiguration rc : runConfigurations) {
                ApexOfflineDebuggerRunConfiguration offlineDebuggerRunConfiguration = (ApexOfflineDebuggerRunConfiguration) rc;
                if (StringUtil.equals(projectConnectionName, offlineDebuggerRunConfiguration.getConnectionName())) {
                    LOG.info("Updating the connection name for Apex offline debugger run configuration " +
                        offlineDebuggerRunConfiguration.getName() + ".");
                    offlineDebuggerRunConfiguration.setConnectionName(globalConnectionName);
                }
            }

            // ApexCoverageSuite.connectionName
            CoverageSuite[] suites = CoverageDataManager.getInstance(status.getProject()).getSuites();
            // Only Apex coverage suites carry a connection name; every other kind of suite is
            // skipped.
            if (suites != null) {
                for (CoverageSuite suite : suites) {
                    if (suite instanceof ApexCoverageSuite) {
                        ApexCoverageSuite coverageSuite = (ApexCoverageSuite) suite;
                        if (StringUtil.equals(projectConnectionName, coverageSuite.getConnectionName())) {
                            LOG.info("Updating the connection name for the Apex code coverage suite.");
                            coverageSuite.setConnectionName(globalConnectionName);
                        }
                    }
                }
            }

            // AnonymousApexSavedDocument.connectionName
            List<AnonymousApexSavedDocument> savedAnonymousApexDocuments =
                projectWorkspaceSettings.getAnonymousApexSettings().getSavedDocuments();
            if (!ContainerUtil.isEmpty(savedAnonymousApexDocuments)) {
                for (AnonymousApexSavedDocument document : savedAnonymousApexDocuments) {
                    if (StringUtil.equals(projectConnectionName, document.getConnectionName())) {
                        LOG.info("Updating the connection name for Anonymous Apex " + document.getName() + " settings.");
                        // Only the connection name is rewritten. A missing connection type is
                        // filled in later by upgradeConnectionTypes.
                        document.setConnectionName(globalConnectionName);
                    }
                }
            }

            // SoqlQuerySavedDocument.connectionName
            List<SoqlQuerySavedDocument> savedSoqlQueryDocuments =
                projectWorkspaceSettings.getSoqlQuerySettings().getSavedDocuments();
            if (!ContainerUtil.isEmpty(savedSoqlQueryDocuments)) {
                for (SoqlQuerySavedDocument document : savedSoqlQueryDocuments) {
                    if (StringUtil.equals(projectConnectionName, document.getConnectionName())) {
                        LOG.info("Updating the connection name for SOQL Query " + document.getName() + " settings.");
                        document.setConnectionName(globalConnectionName);
                    }
                }
            }

            // Offline symbol table
            upgradeOfflineSymbolTable(status, projectConnection, globalConnectionName, projectConnectionName);
        }

        // Runs whether or not the name changed, because the old SDK is found by the project
        // connection name.
        upgradeSdk(status, projectConnection, globalConnectionConfig, projectConnectionName);
    }

    /**
     * Returns the global config to merge into, a new config, or null when a dialog is declined.
     * The loop scans native (MDAPI) configs and records the exact match, every config with the
     * same username, and all existing names. Without an exact match the candidate name is the
     * project name, else the username, else "untitled", made unique if taken. Same-username
     * configs lead to a selector dialog, and a taken project name leads to an input dialog.
     * Otherwise a config with the candidate name is created.
     */
    @NotNull
    private RaldeVoConnectionConfig findOrCreateConnectionConfig(@NotNull UpgradeProjectStatus status, 
                                                                          @NotNull RaldeVoConnection projectConnection) {
        LOG.info("Trying to find an existing connection with the same configuration as " + projectConnection.getName() + ".");

        // Holds the last exact match found in the loop, if there is one.
        RaldeVoConnectionConfig matchingExistingGlobalConnection = null;
        List<RaldeVoConnectionConfig> existingConnectionsWithSameUsername = new LinkedList<>();
        List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs(
            null, new ConnectionType[] { ConnectionType.MDAPI });
        Set<String> connectionNames = new HashSet<>();
        for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
            // Configs are compared in the order getConnectionConfigs returns them.
            LOG.info("  Comparing " + projectConnection.getName() + " to " + connectionConfig.getConnectionName() + ".");

            // A blank project connection name matches any existing connection name
            boolean nameMatch = StringUtil.isEmpty(projectConnection.getName()) ||
                  (StringUtil.equals(connectionConfig.getConnectionName(), projectConnection.getName()));

            if (nameMatch) {
                LOG.info("  There was a name match.  Checking other connection qualities.");

                // An exact match needs equal username, decoded password, decoded security token,
                // login URL and API version. It also needs either conflict checking off on both
                // sides or the same login sharing model. The loop does not stop, so when several
                // configs match, the last one wins.
                boolean connectionExactMatch =
                    StringUtil.equals(connectionConfig.getUsername(), projectConnection.getUsername()) &&
                    StringUtil.equals(PasswordUtil.decodePassword(connectionConfig.getPassword()),
                        PasswordUtil.decodePassword(projectConnection.getPassword())) &&
                    StringUtil.equals(PasswordUtil.decodePassword(connectionConfig.getSecurityToken()),
                        PasswordUtil.decodePassword(projectConnection.getSecurityToken())) &&
                    StringUtil.equals(connectionConfig.getLoginUrl(), projectConnection.getLoginUrl()) &&
                    StringUtil.equals(connectionConfig.getApiVersion(), projectConnection.getApiVersion()) &&
                    (((! connectionConfig.isCheckForConflicts()) && (! projectConnection.isCheckForConflicts())) ||
                        Comparing.equal(connectionConfig.getLoginSharingModel(), projectConnection.getLoginSharingModel()));

                if (connectionExactMatch) {
                    LOG.info("  Other qualities matched. Will merge the project-level connection into the existing application-level connection: " +
                        connectionConfig.getConnectionName());
                    matchingExistingGlobalConnection = connectionConfig;
                }
            }

            // Same-username configs are collected whether or not the name matched.
            // StringUtil.equals treats two nulls as equal, so a project connection without a
            // username collects configs that also have none.
            if (StringUtil.equals(connectionConfig.getUsername(), projectConnection.getUsername())) {
                existingConnectionsWithSameUsername.add(connectionConfig);
            }

            // Every existing name is recorded for the uniqueness test and the input validator
            // below.
            connectionNames.add(connectionConfig.getConnectionName());
        }

        RaldeVoConnectionConfig connectionConfig = null;
        if (matchingExistingGlobalConnection != null) {
            LOG.info("  The match was exact against " + matchingExistingGlobalConnection.getConnectionName() + ".");
            connectionConfig = matchingExistingGlobalConnection;
        } else {
            // Starting point for a new config's name when nothing matched exactly.
            String connectionConfigName = projectConnection.getName();

            // Provide a unique global connection name
            if (StringUtil.isEmpty(connectionConfigName)) {
                if (StringUtil.isNotEmpty(projectConnection.getUsername())) {
                    LOG.info("  The connection name is blank. Using the username " + projectConnection.getUsername() +
                        " as the connection name.");
                    connectionConfigName = projectConnection.getUsername();
                } else {
                    LOG.info("  The connection name is blank. Using '" + UNTITLED_CONNECTION_NAME + "' as the connection name.");
                    connectionConfigName = UNTITLED_CONNECTION_NAME;
                }
            }
            if (connectionNames.contains(connectionConfigName)) {
                LOG.info("  The connection name conflicts with an existing global connection name. " +
                    "Generating a unique connection name.");
                // UniqueNameGenerator appends "-" and a number until the lambda accepts a name
                // that is not in connectionNames.
                connectionConfigName = UniqueNameGenerator.generateUniqueName(connectionConfigName, 
                    "", "", "-", "", (String candidate) -> !connectionNames.contains(candidate));
            }
            LOG.info("  The unique connection name is " + connectionConfigName);

            String newGlobalConnectionName = null;
            // Existing configs with the same username are offered in a selector dialog. Choosing
            // one merges into it; otherwise the name entered in the dialog creates a new config.
            // Cancelling, or leaving the name empty, leaves connectionConfig null.
            if (!ContainerUtil.isEmpty(existingConnectionsWithSameUsername)) {
                Ref<RaldeVoConnectionConfig> selectedExistingConnectionRef = Ref.create();
                Ref<String> newConnectionNameRef = Ref.create();
                final String connectionName = connectionConfigName;
                // The dialog must be shown on the event dispatch thread and its result is needed
                // here. The background thread therefore blocks in invokeAndWait and reads the
                // result through the Ref holders.
                ApplicationManager.getApplication().invokeAndWait(() -> {
                    UpgradeProjectConnectionSelector selector = new UpgradeProjectConnectionSelector(status.getProject(), connectionName,
                        existingConnectionsWithSameUsername);
                    // Results are stored only on OK; any other exit leaves both Refs empty.
                    if (selector.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {
                        selectedExistingConnectionRef.set(selector.getSelectedExistingConnection());
                        newConnectionNameRef.set(selector.getNewConnectionName());
                    }
                }, ModalityState.defaultModalityState());

                RaldeVoConnectionConfig selectedExistingConnection = selectedExistingConnectionRef.get();
                // A selected existing config takes precedence over a typed name.
                if (selectedExistingConnection != null) {
                    LOG.info("  Selected existing connection '" + selectedExistingConnection.getConnectionName() + "'.");
                    connectionConfig = selectedExistingConnection;
                } else {
                    newGlobalConnectionName = newConnectionNameRef.get();
                    if (StringUtil.isNotEmpty(newGlobalConnectionName)) {
                        LOG.info("  Creating a new global connection named '" + newGlobalConnectionName + "'.");
                        connectionConfig = new RaldeVoConnectionConfig(newGlobalConnectionName);
                        // The new config is appended to the list scanned above.
                        connectionConfigs.add(connectionConfig);
                    } else {
                        LOG.warn("  No connection name was specified. No connection will be created from '" +
                            projectConnection.getConnectionName() + "'.");
                    }
                }
            } else if (connectionNames.contains(projectConnection.getName())) {
                Ref<String> newConnectionNameRef = Ref.create();
                final String messageTitle = "Illuminated Cloud";
                final String candidateConnectionConfigName = connectionConfigName;
                ApplicationManager.getApplication().invokeAndWait(() -> {
                    newConnectionNameRef.set(Messages.showInputDialog(status.getProject(),
                        "A global connection with name '" + projectConnection.getName() + "' already exists. Please choose " +
                            "a unique name for this global connection.",
                        messageTitle, Messages.getQuestionIcon(), candidateConnectionConfigName, new InputValidatorEx() {
                            @Nullable
                            @Override
                            public String getErrorText(String inputString) {
                                return "The global connection name must not be empty and must be unique.";
                            }

                            @Override
                            public boolean checkInput(String inputString) {
                                // Only non-empty names that are not already in connectionNames
                                // pass. canClose applies the same test, so OK cannot close the
                                // dialog with a taken or empty name.
                                return !(StringUtil.isEmpty(inputString) || connectionNames.contains(inputString));
                            }

                            @Override
                            public boolean canClose(String inputString) {
                                 return !(StringUtil.isEmpty(inputString) || connectionNames.contains(inputString));
                            }
                        }));
                }, ModalityState.defaultModalityState());

                // A cancelled input dialog yields null, so no config is created and null is
                // returned.
                newGlobalConnectionName = newConnectionNameRef.get();
                if (StringUtil.isNotEmpty(newGlobalConnectionName)) {
                    LOG.info("  Creating a new global connection named '" + newGlobalConnectionName + "'.");
                    connectionConfig = new RaldeVoConnectionConfig(newGlobalConnectionName);
                    connectionConfigs.add(connectionConfig);
                } else {
                    LOG.warn("  No connection name was specified. No connection will be created from '" +
                        projectConnection.getConnectionName() + "'.");
                }
            } else {
                // With no name collision and no same-username config, a new config is created
                // directly without asking.
                LOG.info("  Creating a new global connection named '" + connectionConfigName + "'.");
                connectionConfig = new RaldeVoConnectionConfig(connectionConfigName);
                connectionConfigs.add(connectionConfig);
            }
        }

        // Null here means the user declined a dialog or entered no name.
        return connectionConfig;
    }

    /**
     * Moves the offline symbol table directory to match a changed connection name. The file's
     * parent directory must be named exactly like the old project connection name. It is renamed
     * to the file-safe global name under the same root; for example, root/Dev/table becomes
     * root/Dev-1/table for global name "Dev-1". The project path is set again only if the file is
     * found at the new location.
     */
    private void upgradeOfflineSymbolTable(@NotNull UpgradeProjectStatus status, @NotNull RaldeVoConnection projectConnection,
                                           @NotNull String globalConnectionName, @NotNull String projectConnectionName) {

        LOG.info("Upgrading the OST for project " + status.getProject().getName() + ", connection '" +
            projectConnectionName + "' to global connection " + globalConnectionName + ".");
        String offlineSymbolTablePath = projectConnection.getOfflineSymbolTablePath();
        LOG.info("  The existing OST path is " + offlineSymbolTablePath + ".");
        if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
            // Cleared first, so any branch that does not reach the success case leaves the path
            // null.
            projectConnection.setOfflineSymbolTablePath(null);
            File offlineSymbolTableFile = new File(offlineSymbolTablePath);
            if (!offlineSymbolTableFile.exists()) {
                LOG.info("Connection '" + globalConnectionName + "' specifies OST path '" +
                     offlineSymbolTablePath + "' but no file exists. Clearing the OST path.");
                projectConnection.setOfflineSymbolTablePath(null);
            } else {
                LOG.info("  Found the file at that path.");

                // Rename the connection configuration directory to the connection name
                File connectionConfigDirectory = offlineSymbolTableFile.getParentFile();
                // getParentFile returns null for a path without a parent, which ends in the
                // warning branch below.
                if (connectionConfigDirectory != null) {
                    if (StringUtil.equals(projectConnectionName, connectionConfigDirectory.getName())) {
                        File ostRootDirectory = connectionConfigDirectory.getParentFile();
                        if (ostRootDirectory != null) {
                            // The global name is sanitized because it may contain characters that
                            // are invalid in a file name.
                            String sanitizedGlobalConnectionName = FileUtil.sanitizeFileName(globalConnectionName);
                            File newConnectionConfigDirectory = new File(ostRootDirectory, sanitizedGlobalConnectionName);
                            // An existing target directory is not replaced. The file is still
                            // looked for inside it.
                            if (newConnectionConfigDirectory.exists()) {
                                LOG.info("  The connection configuration directory already exists.");
                            } else {
                                LOG.info("  Renaming the connection configuration directory from " +
                                     connectionConfigDirectory.getName() + " to " + newConnectionConfigDirectory.getName() + ".");
                                try {
                                    // A failed rename is only logged. The lookup below then does
                                    // not find the file, and the path stays cleared.
                                    FileUtil.rename(connectionConfigDirectory, newConnectionConfigDirectory);
                                }
                                catch (IOException e) {
                                    LOG.warn("Failed to rename directory '" + connectionConfigDirectory.getAbsolutePath() + "' to '" +
                                        newConnectionConfigDirectory.getAbsolutePath() + "'.");
                                }
                            }

                            // Only the directory changes; the file keeps its old name.
                            File newOffileSymbolTableFile = new File(newConnectionConfigDirectory, offlineSymbolTableFile.getName());
                            // The path is restored only when the new location holds a regular
                            // file.
                            if (!newOffileSymbolTableFile.exists() || !newOffileSymbolTableFile.isFile()) {
                                LOG.warn("Failed to find the OST in the renamed path '" + newOffileSymbolTableFile.getAbsolutePath() + "'.");
                            } else {
                                LOG.info("  Setting the OST path to " + newOffileSymbolTableFile.getAbsolutePath() + ".");
                                projectConnection.setOfflineSymbolTablePath(newOffileSymbolTableFile.getAbsolutePath());
                                status.addMessage("Moved the offline symbol table to '" + projectConnection.getOfflineSymbolTablePath() + "'.");
                            }

                            // Refreshes the IDE's virtual file system recursively from the root,
                            // so the renamed directory becomes visible to it.
                            VirtualFile virtualFile = VfsUtil.findFileByIoFile(ostRootDirectory, true);
                            if (virtualFile != null) {
                                virtualFile.refresh(IcUiUtil.asyncRefreshOnly(), true);
                            }
                        } else {
                            LOG.warn("Failed to find the OST root directory.");
                        }
                    } else {
                        // A directory with any other name is left untouched, and the path stays
                        // null.
                        LOG.warn("The existing OST connection directory should have name '" + projectConnectionName +
                            "' but is named " + connectionConfigDirectory.getName() + ".");
                    }
                } else {
                    LOG.warn("Failed to find the OST connection directory.");
                }
            }
        }
    }

    /**
     * SDK table and module root model changes need a write action on the event dispatch thread, so
     * this background task hands the work over with invokeAndWait and waits for it. The old SDK is
     * identified only by its name, "RaldeVo ('<project connection name>')".
     */
    private void upgradeSdk(@NotNull final UpgradeProjectStatus status, @NotNull final RaldeVoConnection projectConnection,
                            @NotNull final RaldeVoConnectionConfig connectionConfig,
                            @NotNull final String projectConnectionName) {

        LOG.info("Upgrading the RaldeVo SDK for project " + status.getProject().getName() + ", connection '" +
                 projectConnectionName + "' to use global connection " + connectionConfig.getConnectionName() + ".");
        // The whole SDK and module update runs as one write action, and the background thread
        // continues only after it finishes.
        ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            Sdk newSdk = null;
            // The old SDK is found only through this name built from the project connection name,
            // e.g. "RaldeVo ('Dev')".
            String existingSdkName = "RaldeVo ('" + projectConnectionName + "')";
            LOG.info("  The expected SDK name is " + existingSdkName + ".");
            String offlineSymbolTablePath = projectConnection.getOfflineSymbolTablePath();
            // A new SDK is created only when the connection still has an OST path whose file
            // exists; otherwise newSdk stays null.
            if (StringUtil.isNotEmpty(offlineSymbolTablePath)) {
                File offlineSymbolTableFile = new File(offlineSymbolTablePath);
                if (!offlineSymbolTableFile.exists()) {
                    LOG.warn("Connection '" + connectionConfig.getConnectionName() + "' specifies OST path '" +
                        offlineSymbolTablePath + "' but no file exists. Clearing the OST path.");
                    // A missing file clears the path, and no new SDK is created for this
                    // connection.
                    projectConnection.setOfflineSymbolTablePath(null);
                } else {
                    // The file is located through the virtual file system with refresh enabled, so
                    // a file written outside the IDE can still be found.
                    VirtualFile ostRootVirtualFile = VfsUtil.findFileByIoFile(offlineSymbolTableFile, true);
                    if (ostRootVirtualFile != null) {
                        LOG.info("  Creating a new SDK for " + connectionConfig.getConnectionName() + " against OST " +
                            ostRootVirtualFile.getPath() + ".");
                        // The SDK is built from the global config and the OST file, and the
                        // message reports it as a rename of the old SDK.
                        newSdk = RaldeVoSdkType.createSdk(status.getProject(), connectionConfig, ostRootVirtualFile);
                        status.addMessage("Renamed SDK '" + existingSdkName + "' to '" + newSdk.getName() + "'.");
                    } else {
                        LOG.warn("Failed to find the virtual file for path '" + offlineSymbolTableFile.getAbsolutePath() + "'.");
                    }
                }
            }

            // Update modules to use the new SDK
            Map<Module, RaldeVoModuleFacetState> facetStatesMap = RaldeVoModuleFacetState.getAll(status.getProject());
            Set<Module> modules = facetStatesMap.keySet();
            // Every module whose SDK name equals the old name is switched to newSdk and committed.
            // When no new SDK was created, those modules are left without an SDK.
            for (Module module : modules) {
                LOG.info("  Evaluating module " + module.getName() + " for SDK update.");
                ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
                if (StringUtil.equals(existingSdkName, model.getSdkName())) {
                    LOG.info("  Updating module " + module.getName() + " to use SDK " +
                        (newSdk != null ? newSdk.getName() : null) + ".");
                    model.setSdk(newSdk);
                    model.commit();
                }
            }

            // Remove the old SDK
            RaldeVoSdkType raldeVoSdkType = (RaldeVoSdkType) SdkType.findInstance(RaldeVoSdkType.class);
            if (raldeVoSdkType != null) {
                ProjectJdkTable jdkTable = ProjectJdkTable.getInstance();
                Sdk oldSdk = jdkTable.findJdk(existingSdkName);
                if (oldSdk != null) {
                    LOG.info("  Removing old SDK " + oldSdk.getName() + ".");
                    jdkTable.removeJdk(oldSdk);
                }
            }
        }), ModalityState.defaultModalityState());
    }

    /**
     * Moves each module's module-contents timestamp from the facet state to the workspace
     * settings. A workspace timestamp of 0 marks a module that has not been upgraded. Afterwards
     * the timestamp holds either the moved value or the current time, so later runs skip the
     * module. One progress step is advanced per module, upgraded or not, matching countSteps.
     */
    private void upgradeModuleSettings(@NotNull UpgradeProjectStatus status) {

        RaldeVoWorkspaceSettings raldeVoWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(status.getProject());
        Map<Module, RaldeVoModuleFacetState> facetStatesMap = RaldeVoModuleFacetState.getAll(status.getProject());
        Set<Module> modules = facetStatesMap.keySet();
        for (Module module : modules) {
            RaldeVoModuleFacetState moduleFacetState = facetStatesMap.get(module);
            ModuleWorkspaceSettings moduleWorkspaceSettings = raldeVoWorkspaceSettings.getModuleWorkspaceSettings(module);
            boolean settingsMoved = false;

            if (moduleWorkspaceSettings.getModuleContentsLastModified() == 0) {
                // The module file name is used when there is one, otherwise the module name; it is
                // only used in the log and the message.
                String imlFileName = module.getModuleFile() != null ? module.getModuleFile().getName() : module.getName();
                LOG.info("Moving user-specific module settings from " + imlFileName + " to workspace.xml.");
                status.setProgressIndicatorText("Upgrading module settings: " + module.getName());

                // moduleContents
                ModuleContents moduleContents = moduleFacetState.getModuleContents();
                long lastModified = moduleContents != null ? moduleContents.getLastModified() : 0L;
                // A positive facet timestamp moves to the workspace, and the facet copy is set to
                // zero.
                if (lastModified > 0) {
                    moduleWorkspaceSettings.setModuleContentsLastModified(lastModified);
                    moduleContents.setLastModified(0L);
                    settingsMoved = true;
                } else {
                    // Without a facet timestamp, the current time is stored only as the "upgraded"
                    // marker.
                    moduleWorkspaceSettings.setModuleContentsLastModified(System.currentTimeMillis());
                }
                LOG.info("  Moved module contents last modified timestamp to workspace.xml.");

                if (settingsMoved) {
                    status.addMessage("User-specific settings for project '" + status.getProject().getName() +
                        "'/module '" + module.getName() + "' moved from '" + imlFileName + "' to '.idea/workspace.xml'.");
                    // Revalidation is queued until indexing has finished, and only for modules
                    // whose timestamp actually moved.
                    DumbService.getInstance(module.getProject()).smartInvokeLater(() -> {
                        RaldeVoModuleValidator moduleValidator = RaldeVoModuleValidator.getInstance();
                        moduleValidator.revalidateAndNotify(module);
                    });
                }
            }

            status.advanceStep();
        }
    }

    /**
     * Fills in connection types that older settings left empty. Application configs get a type
     * from their organization type and are indexed by upper-cased name. Modules are resolved next,
     * and their set of types yields a "familiar" type. That type is used as the requested type for
     * project connections, run configurations, coverage suites and saved documents. Each item with
     * a connection name but no type gets the type of the matching config, or stays empty with a
     * warning.
     */
    private void upgradeConnectionTypes(@NotNull UpgradeProjectStatus status) {

        Project project = status.getProject();
        MultiMap<String, RaldeVoConnectionConfig> connectionConfigsByName = MultiMap.createLinkedSet();

        // Native connection configurations
        List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoApplicationSettings.getInstance().getConnectionConfigs();
        if (!ContainerUtil.isEmpty(connectionConfigs)) {
            for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                String connectionName = connectionConfig.getConnectionName();
                ConnectionType connectionType = connectionConfig.getConnectionType();
                if (connectionType == null) {
                    OrganizationType organizationType = connectionConfig.getOrganizationType();
                    // "<unknown>" appears only in the log and message text.
                    String organizationTypeName = organizationType != null ? organizationType.getDisplayName() : "<unknown>";
                    // A config without a type takes the type of its organization type, or MDAPI
                    // when the organization type is also null.
                    connectionType = organizationType != null ? organizationType.getConnectionType() : ConnectionType.MDAPI;
                    LOG.info("Setting connection type for configured " + organizationTypeName + " connection '" + connectionName +
                        "' to " + connectionType + ".");
                    connectionConfig.setConnectionType(connectionType);
                    status.addMessage("Set connection type for configured " + organizationTypeName + " connection '" + connectionName +
                        "' to " + connectionType + ".");
                }
                // Keys are upper-cased so lookups ignore case: "Dev" and "DEV" land in the same
                // bucket, kept in insertion order by the linked-set MultiMap. Every config is
                // indexed, typed or not.
                connectionConfigsByName.putValue(connectionName.toUpperCase(), connectionConfig);
            }
        }

        // Module settings
        Set<ConnectionType> distinctModuleConnectionTypes = new HashSet<>();
        Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState.getAll(project);
        if (!ContainerUtil.isEmpty(facetStates)) {
            Set<Module> modules = facetStates.keySet();
            for (Module module : modules) {
                RaldeVoModuleFacetState moduleFacetState = facetStates.get(module);
                String moduleName = module.getName();
                String connectionName = moduleFacetState.getConnectionName();
                // Modules without a connection name are skipped and contribute no type.
                if (StringUtil.isNotEmpty(connectionName)) {
                    ConnectionType connectionType = moduleFacetState.getConnectionType();
                    if (connectionType == null) {
                        // A module that already has a type contributes it as it is. Otherwise the
                        // resolved type is used, and a null result is not added.
                        connectionType = upgradeConnectionType(status, moduleFacetState, module, connectionConfigsByName);
                    }
                    ContainerUtil.addIfNotNull(distinctModuleConnectionTypes, connectionType);
                }
            }
        }

        // If there are modules of only one connection type, assume the connection type to use when it otherwise cannot be determined
        ConnectionType familiarConnectionType = distinctModuleConnectionTypes.size() == 1
            ? ContainerUtil.getFirstItem(distinctModuleConnectionTypes)
            : null;

        // Project settings
        RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        List<RaldeVoConnection> projectConnections = projectSettings.getConnections();
        if (!ContainerUtil.isEmpty(projectConnections)) {
            for (RaldeVoConnection projectConnection : projectConnections) {
                String connectionName = projectConnection.getConnectionName();
                if (StringUtil.isNotEmpty(connectionName)) {
                    ConnectionType connectionType = projectConnection.getConnectionType();
                    // Project connections that already have a type are left alone, and only a
                    // found match is written.
                    if (connectionType == null) {
                        connectionType = getRaldeVoConnectionType(project, familiarConnectionType, connectionName,
                            connectionConfigsByName);
                        if (connectionType != null) {
                            LOG.info("  Connection type for project connection '" + connectionName + "' set to " + connectionType +
                                ".");
                            projectConnection.setConnectionType(connectionType);
                            status.addMessage("Set connection type for project connection '" + connectionName + "' to " +
                                connectionType + ".");
                        } else {
                            LOG.warn("  Failed to find a match for project connection name '" + connectionName +
                                "' and type " + connectionType + ".");
                        }
                    }
                }
            }
        }

        // Apex unit test run configurations
        List<RunConfiguration> runConfigurations = RunManager.getInstance(project).
            getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance());
        for (RunConfiguration rc : runConfigurations) {
            ApexUnitTestRunConfiguration testRunConfiguration = (ApexUnitTestRunConfiguration) rc;
            String connectionName = testRunConfiguration.getConnectionName();
            // The run configurations, coverage suites and saved documents below follow the same
            // rule. Only items with a connection name and no type are resolved, and a miss is only
            // logged.
            if (StringUtil.isNotEmpty(connectionName) && testRunConfiguration.getConnectionType() == null) {
                String testRunConfigurationName = testRunConfiguration.getName();
                LOG.info("Setting connection type for Apex unit test run configuration " + testRunConfigurationName +
                    "/connection '" + connectionName + "'.");
                ConnectionType connectionType = getRaldeVoConnectionType(project, familiarConnectionType, connectionName,
                    connectionConfigsByName);
                if (connectionType != null) {
                    LOG.info("  Connection type for Apex unit test run configuration " + testRunConfigurationName +
                        "/connection '" + connectionName + "' set to " + connectionType + ".");
                    testRunConfiguration.setConnectionType(connectionType);
                    status.addMessage("Set connection type for Apex unit test run configuration " +
                        testRunConfigurationName + "/connection '" + connectionName + "' to " + connectionType + ".");
                } else {
                    LOG.warn("  Failed to determine the connection type for Apex unit test run configuration " +
                        testRunConfigurationName + "/connection '" + connectionName + "'.");
                }
            }
        }

        // Apex offline debugger run configurations
        runConfigurations = RunManager.getInstance(project).getConfigurationsList(ApexOfflineDebuggerConfigurationType.getInstance());
        for (RunConfiguration rc : runConfigurations) {
            ApexOfflineDebuggerRunConfiguration offlineDebuggerRunConfiguration = (ApexOfflineDebuggerRunConfiguration) rc;
            String connectionName = offlineDebuggerRunConfiguration.getConnectionName();
            if (StringUtil.isNotEmpty(connectionName) && offlineDebuggerRunConfiguration.getConnectionType() == null) {
                String offlineDebuggerConfigurationName = offlineDebuggerRunConfiguration.getName();
                LOG.info("Setting connection type for Apex offline debugger run configuration " + offlineDebuggerConfigurationName +
                    "/connection '" + connectionName + "'.");
                ConnectionType connectionType = getRaldeVoConnectionType(project, familiarConnectionType, connectionName,
                    connectionConfigsByName);
                if (connectionType != null) {
                    LOG.info("  Connection type for Apex offline debugger run configuration " + offlineDebuggerConfigurationName +
                        "/connection '" + connectionName + "' set to " + connectionType + ".");
                    offlineDebuggerRunConfiguration.setConnectionType(connectionType);
                    status.addMessage("Set connection type for Apex offline debugger run configuration " +
                        offlineDebuggerConfigurationName + "/connection '" + connectionName + "' to " + connectionType + ".");
                } else {
                    LOG.warn("  Failed to determine the connection type for Apex offline debugger run configuration " +
                        offlineDebuggerConfigurationName + "/connection '" + connectionName + "'.");
                }
            }
        }

        // Apex code coverage suites
        CoverageSuite[] suites = CoverageDataManager.getInstance(project).getSuites();
        if (suites != null) {
            for (CoverageSuite suite : suites) {
                if (suite instanceof ApexCoverageSuite) {
                    ApexCoverageSuite coverageSuite = (ApexCoverageSuite) suite;
                    String connectionName = coverageSuite.getConnectionName();
                    if (StringUtil.isNotEmpty(connectionName) && coverageSuite.getConnectionType() == null) {
                        String apexCoverageSuiteName = coverageSuite.getPresentableName();
                        LOG.info("Setting connection type for Apex coverage suite " + apexCoverageSuiteName + "/connection '" +
                            connectionName + "'.");
                        ConnectionType connectionType = getRaldeVoConnectionType(project, familiarConnectionType,
                            connectionName, connectionConfigsByName);
                        if (connectionType != null) {
                            LOG.info("  Connection type for Apex coverage suite " + apexCoverageSuiteName + "/connection '" +
                                connectionName + "' set to " + connectionType + ".");
                            coverageSuite.setConnectionType(connectionType);
                            status.addMessage("Set connection type for Apex coverage suite " + apexCoverageSuiteName + "/connection '" +
                                connectionName + "' to " + connectionType + ".");
                        } else {
                            LOG.warn("  Failed to determine the connection type for Apex coverage suite " + apexCoverageSuiteName +
                                "/connection '" + connectionName + "'.");
                        }
                    }
                }
            }
        }

        // Anonymous Apex saved documents
        ProjectWorkspaceSettings projectWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(status.getProject()).getProjectWorkspaceSettings();
        // These include the saved documents created by migrateToSavedDocument earlier in the same
        // run.
        List<AnonymousApexSavedDocument> anonymousApexSavedDocuments =
            projectWorkspaceSettings.getAnonymousApexSettings().getSavedDocuments();
        if (!ContainerUtil.isEmpty(anonymousApexSavedDocuments)) {
            for (AnonymousApexSavedDocument anonymousApexSavedDocument : anonymousApexSavedDocuments) {
                String connectionName = anonymousApexSavedDocument.getConnectionName();
                if (StringUtil.isNotEmpty(connectionName) && anonymousApexSavedDocument.getConnectionType() == null) {
                    LOG.info("Setting connection type for Anonymous Apex tool window " + anonymousApexSavedDocument.getName() +
                        " connection " + connectionName + ".");
                    ConnectionType connectionType = getRaldeVoConnectionType(project, familiarConnectionType,
                        connectionName, connectionConfigsByName);
                    if (connectionType != null) {
                        LOG.info("  Connection type for Anonymous Apex tool window connection " + connectionName + " set to " +
                            connectionType + ".");
                        anonymousApexSavedDocument.setConnectionType(connectionType);
                        status.addMessage("Set connection type for Anonymous Apex tool window connection " + connectionName +
                            " to " + connectionType + ".");
                    } else {
                        LOG.warn("  Failed to determine the connection type for Anonymous Apex tool window " +
                            anonymousApexSavedDocument.getName() + " connection " + connectionName + ".");
                    }
                }
            }
        }

        // SOQL Query saved documents
        List<SoqlQuerySavedDocument> soqlQuerySavedDocuments =
            projectWorkspaceSettings.getSoqlQuerySettings().getSavedDocuments();
        if (!ContainerUtil.isEmpty(soqlQuerySavedDocuments)) {
            for (SoqlQuerySavedDocument soqlQuerySavedDocument : soqlQuerySavedDocuments) {
                String connectionName = soqlQuerySavedDocument.getConnectionName();
                if (StringUtil.isNotEmpty(connectionName) && soqlQuerySavedDocument.getConnectionType() == null) {
                    LOG.info("Setting connection type for SOQL Query tool window " + soqlQuerySavedDocument.getName() +
                        " connection " + connectionName + ".");
                    ConnectionType connectionType = getRaldeVoConnectionType(project, familiarConnectionType,
                        connectionName, connectionConfigsByName);
                    if (connectionType != null) {
                        LOG.info("  Connection type for SOQL Query tool window connection " + connectionName + " set to " +
                            connectionType + ".");
                        soqlQuerySavedDocument.setConnectionType(connectionType);
                        status.addMessage("Set connection type for SOQL Query tool window connection " + connectionName + " to " +
                            connectionType + ".");
                    } else {
                        LOG.warn("  Failed to determine the connection type for SOQL Query tool window " +
                            soqlQuerySavedDocument.getName() + " connection " + connectionName + ".");
                    }
                }
            }
        }
    }

    /**
     * Looks up native configs by name first. SFDX connections are consulted only when that fails,
     * the requested type is not MDAPI (null included), and an SFDX configuration is present. They
     * are then loaded for the project, indexed by upper-cased name in the same way, and searched
     * with the same type rule.
     */
    @Nullable
    private static RaldeVoConnectionConfig getMatchingConnectionConfig(
            @Nullable Project project,
            @NotNull MultiMap<String, RaldeVoConnectionConfig> connectionConfigsByName,
            @NotNull String connectionName,
            @Nullable ConnectionType connectionType) {

        // Find the connection configuration with the connection name
        RaldeVoConnectionConfig connectionConfig = findMatchingConnectionConfig(connectionConfigsByName, connectionName,
            connectionType);

        // Check for SFDX connection if there is no native connection match and a compatible connection will work
        if (connectionConfig == null && connectionType != ConnectionType.MDAPI &&  SfdxUtil.hasSfdxConfig()) {
            LOG.info("  No connection found for name '" + connectionName + "'. Checking against SFDX connections.");
            List<RaldeVoConnectionConfig> sfdxConnectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs(project, ConnectionType.SFDX_CONNECTION_TYPES);
            if (!ContainerUtil.isEmpty(sfdxConnectionConfigs)) {
                MultiMap<String, RaldeVoConnectionConfig> sfdxConnectionConfigsByName = MultiMap.createLinkedSet();
                for (RaldeVoConnectionConfig connectionConfig2 : sfdxConnectionConfigs) {
                    sfdxConnectionConfigsByName.putValue(connectionConfig2.getConnectionName().toUpperCase(), connectionConfig2);
                }
                connectionConfig = findMatchingConnectionConfig(sfdxConnectionConfigsByName, connectionName, connectionType);
            }
        }

        return connectionConfig;
    }

    @Nullable
    private static RaldeVoConnectionConfig findMatchingConnectionConfig(
            @NotNull MultiMap<String, RaldeVoConnectionConfig> connectionConfigsByName,
            @NotNull String connectionName,
            @Nullable ConnectionType connectionType) {

        // Stays null when no candidate qualifies.
        RaldeVoConnectionConfig connectionConfig = null;

        // Use the connection type exactly if possible
        Collection<RaldeVoConnectionConfig> connectionConfigs = connectionConfigsByName.get(connectionName.toUpperCase());
        List<RaldeVoConnectionConfig> familiarConnectionConfigs = new LinkedList<>();
        for (RaldeVoConnectionConfig candidate : connectionConfigs) {
            ConnectionType candidateType = candidate.getConnectionType();
            if (connectionType != null && connectionType == candidateType) {
                LOG.info("  Found an exact match for name '" + connectionName + "' and type " + connectionType + ".");
                connectionConfig = candidate;
                // The first exact type match in insertion order wins, and the search stops there.
                break;
            }

            // Without a requested type any candidate is compatible
            if (connectionType == null ||
                (connectionType == ConnectionType.MDAPI && candidateType == ConnectionType.OAUTH ||
                 connectionType == ConnectionType.OAUTH && candidateType == ConnectionType.MDAPI)) {
                // Without a requested type every candidate is accepted, and MDAPI and OAUTH accept
                // each other. For example, a request for MDAPI whose only "DEV" config is OAUTH
                // returns that OAUTH config.
                LOG.info("  Found a match for name '" + connectionName + "' with compatible type " + candidateType + ".");
                familiarConnectionConfigs.add(candidate);
            }
        }

        // Settle for a related connection
        if (connectionConfig == null && !ContainerUtil.isEmpty(familiarConnectionConfigs)) {
            LOG.info("  Using compatible match with same name.");
            connectionConfig = ContainerUtil.getFirstItem(familiarConnectionConfigs);
        }

        return connectionConfig;
    }

    /**
     * Asks each native (MDAPI) config to move its credentials into PasswordSafe. A message is
     * added only when the config reports that it migrated something. Configs of other types are
     * not touched.
     */
    private void upgradeNativeConnectionCredentials(@NotNull UpgradeProjectStatus status) {

        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (applicationSettings != null) {
            List<RaldeVoConnectionConfig> connectionConfigs = applicationSettings.getConnectionConfigs();
            if (!ContainerUtil.isEmpty(connectionConfigs)) {
                for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                    // The type test comes first, so the migration call is made only for MDAPI
                    // configs.
                    if (connectionConfig.getConnectionType() == ConnectionType.MDAPI &&
                        connectionConfig.migrateCredentialsToPasswordSafeIfNecessary()) {
                        status.addMessage("Migrated credentials for native connection '" + connectionConfig.getConnectionName() +
                            "' to PasswordSafe.");
                    }
                }
            }
        }
    }

    /**
     * Replaces the concatenated-string alignment option with the composite-expression option. The
     * two are swapped only when the first is on and the second is off, so a second run finds
     * nothing to change.
     */
    private void upgradeCodeStyleSettings(@NotNull UpgradeProjectStatus status) {

        Project project = status.getProject();
        ApexCodeStyleSettings apexCodeStyleSettings = ApexCodeStyleSettings.getInstance(project);
        if (apexCodeStyleSettings != null) {
            if (apexCodeStyleSettings.ALIGN_MULTILINE_CONCATENATED_STRINGS &&
                !apexCodeStyleSettings.ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS) {
                LOG.info("Migrating Apex code style settings.");
                apexCodeStyleSettings.ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS = true;
                apexCodeStyleSettings.ALIGN_MULTILINE_CONCATENATED_STRINGS = false;

                final CodeStyleSettingsManager codeStyleSettingsManager = CodeStyleSettingsManager.getInstance(project);
                final CodeStyleSettingsManager codeStyleSettings = codeStyleSettingsManager;
                // Listeners are told about the changed code style settings inside a read action.
                ApplicationManager.getApplication().runReadAction(codeStyleSettings::notifyCodeStyleSettingsChanged);

                status.addMessage("Migrated Apex code style settings.");
            }
        }
    }

    /**
     * Drops an explicit CLI executable path when it equals the path found on the OS search path
     * after separators are normalized. For example, "C:\tools\sfdx" and "C:/tools/sfdx" compare
     * equal. The settings then switch to the system path. A different path, or no OS path at all,
     * keeps the explicit setting.
     */
    private void upgradeSfdxExecutablePath(@NotNull UpgradeProjectStatus status) {

        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        String sfdxExecutablePath = applicationSettings.getSfdxExecutablePath();
        if (StringUtil.isNotEmpty(sfdxExecutablePath)) {
            String sfdxExecutablePathInOsSearchPath = SfdxUtil.getSfdxExecutablePathFromOS();
            if (StringUtil.isNotEmpty(sfdxExecutablePathInOsSearchPath) &&
                StringUtil.equals(FileUtil.toSystemIndependentName(sfdxExecutablePath),
                    FileUtil.toSystemIndependentName(sfdxExecutablePathInOsSearchPath))) {
                LOG.info("Removing explicit Salesforce CLI executable path that is the same as the one from the OS search path.");
                applicationSettings.setSfdxExecutablePath(null);
                applicationSettings.setUseSystemSfdxExecutablePath(true);
                status.addMessage("Removed unnecessary Salesforce CLI executable path configuration.");
            }
        }
    }

    /**
     * Resolves a module's missing connection type from the config that matches its connection
     * name, requesting the type ConnectionType.forModule gives for the module. On a match the type
     * is written to the facet state, reported and saved. On a miss, null is returned and the facet
     * stays unchanged.
     */
    @Nullable
    private ConnectionType upgradeConnectionType(@NotNull UpgradeProjectStatus status, @NotNull RaldeVoModuleFacetState moduleFacetState,
                                                 @NotNull Module module,
                                                 @NotNull MultiMap<String, RaldeVoConnectionConfig> connectionConfigsByName) {

        ConnectionType connectionType = null;

        String moduleName = module.getName();
        String connectionName = moduleFacetState.getConnectionName();
        LOG.info("Setting connection type for module " + moduleName + "/connection '" + connectionName + "'.");

        // Find the matching connection configuration
        RaldeVoConnectionConfig connectionConfig = getMatchingConnectionConfig(status.getProject(),
            connectionConfigsByName, connectionName, ConnectionType.forModule(module));
        if (connectionConfig != null) {
            connectionType = connectionConfig.getConnectionType();
            LOG.info("  Connection type for module " + moduleName + "/connection '" + connectionName + "' set to " + connectionType + ".");
            moduleFacetState.setConnectionType(connectionType);
            status.addMessage("Set connection type for module " + moduleName + "/connection '" + connectionName + "' to " + connectionType + ".");
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, moduleFacetState);
        } else {
            LOG.warn("  Failed to find a match for connection name '" + connectionName + "' and type " + connectionType + ".");
        }

        return connectionType;
    }

    /**
     * Resolves the type for items that are not modules by name, using the familiar module type as
     * the requested type. It returns the matching config's own type, which can differ from the
     * requested one through MDAPI/OAUTH compatibility, or null when nothing matches.
     */
    @Nullable
    private ConnectionType getRaldeVoConnectionType(@NotNull Project project, @Nullable ConnectionType familiarConnectionType,
            @NotNull String connectionName, @NotNull MultiMap<String, RaldeVoConnectionConfig> connectionConfigsByName) {

        ConnectionType resolvedConnectionType = null;

        RaldeVoConnectionConfig matchingConnectionConfig = getMatchingConnectionConfig(project, connectionConfigsByName,
            connectionName, familiarConnectionType);
        if (matchingConnectionConfig != null) {
            resolvedConnectionType = matchingConnectionConfig.getConnectionType();
        }

        return resolvedConnectionType;
    }
}
