/*
 * Holds one org connection's settings and credentials, and gathers the connections the IDE knows
 * from two sources: application settings for metadata-API connections and the CLI's org list for
 * scratch, OAuth and dev hub orgs. getConnectionConfigs and getConnection read the settings list
 * and call getSfdxConnectionConfigs, which builds the CLI-based list from a shared cache and
 * refreshes it through runSfdxForceOrgList and doGetSfdxConnectionConfigs only when the project is
 * ready. The static sfdxConnectionConfigs field keeps the last built CLI list until
 * flushSfdxConnectionConfigs clears it together with the cache. Each instance builds its API
 * client lazily and drops it whenever a setter changes a value the client depends on. Passwords
 * and security tokens live in the IDE password store, keyed by connection name and type.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.command.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxCache;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoSfdxStaleCacheBehavior;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.BatchProcessorExecutor;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.ParallelBatchProcessorExecutor;
import com.raldevo.intellij.util.SerialBatchProcessorExecutor;
import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.icons.AllIcons;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.LayeredIcon;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.ui.IconManager;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.module.Module;

/**
 * Instances compare equal by their user-specified settings only, so the hash sets used by the
 * static lookups merge configs that differ only in tokens, org IDs or other CLI-generated
 * attributes.
 */
public class RaldeVoConnectionConfig {
    private static final Logger LOG = Logger.getInstance(RaldeVoConnectionConfig.class);

    /**
     * Suffixes added after DELIMITER to the password-store service name, so the password and the
     * security token of one user are kept in separate entries.
     */
    private static final String PASSWORD_KEY = "password";
    private static final String SECURITY_TOKEN_KEY = "securityToken";
    /**
     * Separator in password-store service names; the same two characters join name and type in
     * ConnectionId.toExternalForm.
     */
    private static final String DELIMITER = "::";

    /**
     * Defaults used both by the field initializers and by the CLI-based constructor, so a new
     * settings entry and a new CLI entry start from the same values.
     */
    public static final OrganizationType DEFAULT_ORGANIZATION_TYPE = OrganizationType.PRODUCTION;
    public static final boolean DEFAULT_CONFIRM_WRITES = false;
    public static final ConfirmWritesDefaultResponse DEFAULT_CONFIRM_WRITES_DEFAULT_RESPONSE = ConfirmWritesDefaultResponse.YES;
    public static final boolean DEFAULT_DISABLE_DEPLOY_ON_SAVE_WHEN_CONFIRM_WRITES = false;
    public static final boolean DEFAULT_CHECK_FOR_CONFLICTS = false;
    public static final LoginSharingModel DEFAULT_LOGIN_SHARING_MODEL = LoginSharingModel.DEDICATED;
    public static final boolean DEFAULT_WORKAROUND_FOR_HTTP_411_ISSUE_ENABLED = false;
    public static final boolean DEFAULT_USE_PARALLEL_PROCESSING = true;
    public static final boolean DEFAULT_ENSURE_FIELD_READ_ACCESS = true;
    public static final boolean DEFAULT_TREAT_AS_DEV_HUB = false;
    public static final boolean DEFAULT_USE_ALTERNATE_BEHAVIOR = false;
    public static final String CONNECTED_STATUS_CONNECTED = "Connected";

    /**
     * Delegates with useCache true and without alternate-behavior scratch orgs.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs(@Nullable Project project,
                                                                         @NotNull ConnectionType... connectionTypes) {
        return getConnectionConfigs(project, true, false, connectionTypes);
    }

    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs(@Nullable Project project, boolean includeAlternateBehavior,
                                                                         @NotNull ConnectionType... connectionTypes) {
        // Delegates with useCache true, so a fresh CLI query happens only when the cache is
        // missing or stale.
        return getConnectionConfigs(project, true, includeAlternateBehavior, connectionTypes);
    }

    /**
     * Collects into a LinkedHashSet, which drops duplicates by equals and keeps the insertion
     * order: settings entries, then scratch, OAuth and dev hub orgs. Example: a request for SFDX
     * alone returns only scratch orgs, while ALL returns all four groups. With no types at all,
     * the result is empty even if includeAlternateBehavior starts a CLI query, because the
     * alternate block also needs OAUTH or ALL.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs(@Nullable Project project, boolean useCache, boolean includeAlternateBehavior,
                                                                         @NotNull ConnectionType... connectionTypes) {
        Set<RaldeVoConnectionConfig> connectionConfigs = new LinkedHashSet<>();

        Set<ConnectionType> desiredConnectionTypes = new LinkedHashSet<>();
        // addAllNotNull skips null varargs entries, so a null type never counts as a request.
        ContainerUtil.addAllNotNull(desiredConnectionTypes, connectionTypes);

        if (desiredConnectionTypes.contains(ConnectionType.MDAPI) || desiredConnectionTypes.contains(ConnectionType.ALL)) {
            List<RaldeVoConnectionConfig> mdapiConnectionConfigs = RaldeVoApplicationSettings.getInstance().getConnectionConfigs();
            if (mdapiConnectionConfigs != null) {
                for (RaldeVoConnectionConfig mdapiConnectionConfig : mdapiConnectionConfigs) {
                    OrganizationType organizationType = mdapiConnectionConfig.getOrganizationType();
                    // Keeps only settings entries with no organization type or with one that maps
                    // to MDAPI. Example: a SANDBOX entry is kept, and an entry typed SCRATCH or
                    // DEVHUB is dropped from this group.
                    if (organizationType == null || organizationType.getConnectionType() == ConnectionType.MDAPI) {
                        connectionConfigs.add(mdapiConnectionConfig);
                    }
                }
            }
        }

        // Only query the CLI when a CLI-backed connection type or alternate behavior is requested.
        SfdxConnectionConfigs sfdxConnectionConfigs = null;
        if (desiredConnectionTypes.contains(ConnectionType.SFDX) || desiredConnectionTypes.contains(ConnectionType.OAUTH) ||
                desiredConnectionTypes.contains(ConnectionType.ALL) || includeAlternateBehavior) {
            // Can stay null when the product is disabled, the CLI has no config, or the project is
            // not ready and nothing was built before; every later use checks for null.
            sfdxConnectionConfigs = getSfdxConnectionConfigs(project, useCache);
        }

        if (desiredConnectionTypes.contains(ConnectionType.SFDX) || desiredConnectionTypes.contains(ConnectionType.ALL)) {
            // Scratch orgs are the SFDX group.
            ContainerUtil.addAllNotNull(connectionConfigs, sfdxConnectionConfigs != null ? sfdxConnectionConfigs.getScratchOrgConnectionConfigs() : Collections.<RaldeVoConnectionConfig>emptyList());
        }

        if (desiredConnectionTypes.contains(ConnectionType.OAUTH) || desiredConnectionTypes.contains(ConnectionType.ALL)) {
            // Both OAuth orgs and dev hub orgs are returned under the OAUTH type.
            ContainerUtil.addAllNotNull(connectionConfigs, sfdxConnectionConfigs != null ? sfdxConnectionConfigs.getOauthOrgConnectionConfigs() : Collections.<RaldeVoConnectionConfig>emptyList());
            ContainerUtil.addAllNotNull(connectionConfigs, sfdxConnectionConfigs != null ? sfdxConnectionConfigs.getDevHubOrgConnectionConfigs() : Collections.<RaldeVoConnectionConfig>emptyList());
        }

        // Scratch orgs flagged for alternate behavior also show up in OAuth requests. With ALL
        // they were already added above, so the set ignores them the second time.
        if (includeAlternateBehavior && sfdxConnectionConfigs != null) {
            if (desiredConnectionTypes.contains(ConnectionType.OAUTH) || desiredConnectionTypes.contains(ConnectionType.ALL)) {
                for (RaldeVoConnectionConfig scratchOrgConnectionConfig : sfdxConnectionConfigs.getScratchOrgConnectionConfigs()) {
                    if (scratchOrgConnectionConfig.isUseAlternateBehavior()) {
                        connectionConfigs.add(scratchOrgConnectionConfig);
                    }
                }
            }
        }

        // The caller gets a new list and may change it without touching the set or the cached
        // configs.
        return new ArrayList<>(connectionConfigs);
    }

    /**
     * Starts from the CLI's dev hub list and then lets each OAuth org's treatAsDevHub flag decide:
     * a flagged org is added, and an unflagged one removes any equal entry already taken from the
     * dev hub list. Because equals ignores treatAsDevHub, an OAuth entry equal to a dev hub entry
     * but unflagged takes that entry out of the result.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getDevHubConnectionConfigs(@Nullable Project project) {
        Set<RaldeVoConnectionConfig> devHubConnectionConfigs = new LinkedHashSet<>();
        SfdxConnectionConfigs sfdxConnectionConfigs = getSfdxConnectionConfigs(project, true);
        if (sfdxConnectionConfigs != null) {
            ContainerUtil.addAllNotNull(devHubConnectionConfigs, sfdxConnectionConfigs.getDevHubOrgConnectionConfigs());
            for (RaldeVoConnectionConfig oauthOrgConnectionConfig : sfdxConnectionConfigs.getOauthOrgConnectionConfigs()) {
                if (oauthOrgConnectionConfig.isTreatAsDevHub()) {
                    devHubConnectionConfigs.add(oauthOrgConnectionConfig);
                }
                else {
                    devHubConnectionConfigs.remove(oauthOrgConnectionConfig);
                }
            }
        }
        return new ArrayList<>(devHubConnectionConfigs);
    }

    /**
     * Returns the shared static list, rebuilding it when none is built yet or when the cache is
     * stale and the project is ready. If the product check or the CLI-config check fails, whatever
     * the static field already holds is returned, possibly null.
     */
    @Nullable
    private static SfdxConnectionConfigs getSfdxConnectionConfigs(@Nullable Project project, boolean useCache) {
        if (LicenseValidator.isProductEnabled() && SfdxUtil.hasSfdxConfig()) {
            // An unready project never starts a CLI call and never checks staleness; it only
            // reuses the cached response.
            boolean shouldLoadConnections = shouldLoadConnections(project);

            if (shouldLoadConnections == false && LOG.isDebugEnabled()) {
                LOG.debug("Skipping evaluation of stale cached org list because the project is not yet in a good state to refresh it.");
            }

            RaldeVoSfdxCache sfdxCache = RaldeVoSfdxCache.getInstance();
            // Staleness counts only for a ready project, so an indexing project keeps using stale
            // data instead of refreshing it.
            boolean sfdxOrgListResponseIsStale = shouldLoadConnections && sfdxCache.isStale(project);
            if (sfdxConnectionConfigs == null || sfdxOrgListResponseIsStale) {
                SfdxForceOrgListResponse orgListResponse = sfdxCache.getOrgListResponse();

                // The CLI is called when there is no cached response, or when the response is
                // stale and the behavior is REFRESH or FORCE_REFRESH. If the project is not ready,
                // this branch does nothing and the static field keeps its earlier value.
                if (orgListResponse == null ||
                    (sfdxOrgListResponseIsStale &&
                     (RaldeVoSfdxCache.getInstance().getStaleOrgListBehavior() == RaldeVoSfdxStaleCacheBehavior.REFRESH ||
                      RaldeVoSfdxCache.getInstance().getStaleOrgListBehavior() == RaldeVoSfdxStaleCacheBehavior.FORCE_REFRESH))) {

                    if (shouldLoadConnections) {
                        LOG.info("Retrieving org list from Salesforce CLI because " + (orgListResponse == null ? "no cached org list was found" : "the cached org list was stale") + ".");

                        // Static synchronized methods lock the class object, so this block shares
                        // its lock with flushSfdxConnectionConfigs and CLI refreshes run one at a
                        // time.
                        synchronized (RaldeVoConnectionConfig.class) {
                            // FORCE_REFRESH only turns off the CLI-side cache when the caller
                            // asked for caching and the response really is stale; the changed flag
                            // is what runSfdxForceOrgList receives.
                            if (useCache && sfdxOrgListResponseIsStale && RaldeVoSfdxCache.getInstance().getStaleOrgListBehavior() == RaldeVoSfdxStaleCacheBehavior.FORCE_REFRESH) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Performing a force refresh of the connection list as configured.");
                                }
                                useCache = false;
                            }
                            SfdxForceOrgListResponse response = runSfdxForceOrgList(project, useCache);
                            if (response != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Loaded the following org information from Salesforce CLI:\n" + IcDebugUtil.DEBUG_GSON.toJson(response));
                                }
                                // Status 0 is success: the response is cached, which updates the
                                // cache's populated time that isValid compares against, and the
                                // configs are rebuilt from it.
                                if (response.status == 0) {
                                    sfdxCache.cacheOrgListResponse(response);
                                    sfdxConnectionConfigs = new SfdxConnectionConfigs(response);
                                }
                                else if (response.status == 1 && StringUtil.contains(response.message, "No orgs can be found")) {
                                    // Technically, we didn't find an error. We simply have no orgs.
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("No orgs have been authorized. Caching an empty org list.");
                                    }
                                    // The CLI reports zero orgs as status 1 with that message. The
                                    // response is rewritten as an empty success so that it is
                                    // cached like any other, and later calls see an empty list
                                    // instead of calling the CLI again until the cache goes stale.
                                    response.status = 0;
                                    response.message = null;
                                    response.name = null;
                                    response.stack = null;
                                    response.result = new SfdxForceOrgListResponse.SfdxForceOrgListResult();
                                    sfdxCache.cacheOrgListResponse(response);
                                    sfdxConnectionConfigs = new SfdxConnectionConfigs(response);
                                }
                                else {
                                    // Any other failure only notifies the user. Nothing is cached
                                    // and the static field is left as it was, so an earlier list,
                                    // or null, is still returned.
                                    IcNotificationUtil.notify(project,
                                                               "Error",
                                                               "Failed to obtain the org list from the Salesforce CLI:\n" +
                                                                   "\u2022 status = " + response.status + "\n" +
                                                                   "\u2022 message = " + (StringUtil.isNotEmpty(response.message) ? response.message : "<unknown>"),
                                                               NotificationType.ERROR,
                                                               IcNotificationUtil.EVENT_LOG);
                                }
                            }
                        }
                    }
                }
                else {
                    // REFRESH and FORCE_REFRESH with a stale cache took the branch above, so a
                    // stale response here is either reported (NOTIFY), logged (DO_NOTHING) or
                    // silently used under any other behavior.
                    if (sfdxOrgListResponseIsStale) {
                        if (sfdxCache.getStaleOrgListBehavior() == RaldeVoSfdxStaleCacheBehavior.NOTIFY) {
                            RaldeVoSfdxCache.getInstance().notifyOfStaleOrgListResponse(project);
                        }
                        else if (sfdxCache.getStaleOrgListBehavior() == RaldeVoSfdxStaleCacheBehavior.DO_NOTHING) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Detected stale cached org list but configured to ignore it.");
                            }
                        }
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Using cached force:org:list response" + (project != null ? " for project '" + project.getName() + "'" : "") + ".");
                    }

                    synchronized (RaldeVoConnectionConfig.class) {
                        // Builds the configs from the cached response without calling the CLI; the
                        // same class lock keeps this write apart from a refresh or a flush.
                        sfdxConnectionConfigs = new SfdxConnectionConfigs(orgListResponse);
                    }
                }
            }
        }
        return sfdxConnectionConfigs;
    }

    /**
     * The recursion guard key includes the project name, so a nested call for the same project
     * gets null from RecursionManager instead of starting another CLI run. Any exception is passed
     * to IcExceptionUtil and the method then returns null.
     */
    @Nullable
    private static SfdxForceOrgListResponse runSfdxForceOrgList(@Nullable Project project, boolean useCache) {
        return RecursionManager.doPreventingRecursion(RaldeVoConnectionConfig.class.getSimpleName() + ".runForceOrgList(" + (project != null ? project.getName() : "null") + ")",
                true, () -> {
            SfdxForceOrgListResponse sfdxForceOrgListResponse = null;
            try {
                // A window counts as active when the project has an IDE frame or a dialog has
                // focus; only then is progress shown to the user.
                boolean hasActiveWindow = (project != null && WindowManager.getInstance().getIdeFrame(project) != null) ||
                        DialogWrapper.findInstanceFromFocus() != null;
                if (hasActiveWindow) {
                    // An indicator already running on this thread is reused, and
                    // doGetSfdxConnectionConfigs restores its text and state afterwards.
                    ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();
                    if (progressIndicator != null) {
                        sfdxForceOrgListResponse = doGetSfdxConnectionConfigs(project, useCache, progressIndicator);
                    }
                    else if (ApplicationManagerEx.getApplicationEx().isDispatchThread() || !ApplicationManagerEx.getApplicationEx().holdsReadLock()) {
                        Ref<SfdxForceOrgListResponse> orgListResponseRef = Ref.create();
                        ProgressManager.getInstance().run(new Task.Modal(project, "Listing Salesforce CLI Connections", false) {
                            public void run(@NotNull ProgressIndicator indicator) {
                                SfdxForceOrgListResponse orgListResponse = doGetSfdxConnectionConfigs(project, useCache, indicator);
                                orgListResponseRef.set(orgListResponse);
                            }
                        });
                        sfdxForceOrgListResponse = orgListResponseRef.get();
                    }
                    else {
                        // Reached off the dispatch thread while holding the read lock;
                        // progressIndicator is null here, so the CLI runs without a progress
                        // display.
                        sfdxForceOrgListResponse = doGetSfdxConnectionConfigs(project, useCache, progressIndicator);
                    }
                }
                else {
                    // With no window, for example when no project frame is open, the CLI runs
                    // without any progress display.
                    sfdxForceOrgListResponse = doGetSfdxConnectionConfigs(project, useCache, null);
                }
            }
            catch (Exception ex) {
                IcExceptionUtil.handleError(project, ex);
            }
            return sfdxForceOrgListResponse;
        });
    }

    /**
     * A null project always counts as ready. Callers use false to skip both CLI calls and
     * staleness checks.
     */
    public static boolean shouldLoadConnections(@Nullable Project project) {
        // A regular project must be open, initialized and neither dumb nor indexing; the default project only needs
        // to be initialized.
        return project == null ||
               (ProjectManagerEx.getInstanceEx().isProjectOpened(project) && project.isInitialized() && !DumbService.isDumb(project) && !IndexMonitor.isIndexing()) ||
               (Objects.equals(ProjectManagerEx.getInstanceEx().getDefaultProject(), project) && ProjectManagerEx.getInstanceEx().isDefaultProjectInitialized());
    }

    /**
     * Shared by all projects. Writes happen under the class lock, either in
     * getSfdxConnectionConfigs' synchronized blocks or in the static synchronized flush.
     */
    private static SfdxConnectionConfigs sfdxConnectionConfigs = null;
    /**
     * Clears both the cache and the built list, so the next lookup finds no cached response and
     * calls the CLI once the project is ready. Configs handed out earlier then fail isValid if the
     * cache's populated time changes.
     */
    public static synchronized void flushSfdxConnectionConfigs() {
        RaldeVoSfdxCache.getInstance().clear();
        sfdxConnectionConfigs = null;
    }

    /**
     * Saves the indicator's text, fraction and indeterminate flag, switches it to an indeterminate
     * CLI message, and restores all three in finally, so a caller's progress display looks as it
     * did before. A cancellation is swallowed and gives null.
     */
    @Nullable
    static SfdxForceOrgListResponse doGetSfdxConnectionConfigs(@Nullable Project project, boolean useCache, @Nullable ProgressIndicator progressIndicator) {
        // Without an indicator these saved values are never used; they only keep the finally block
        // simple.
        String originalText = progressIndicator != null ? progressIndicator.getText() : null;
        double originalFraction = progressIndicator != null ? progressIndicator.getFraction() : 0;
        boolean originalIndeterminate = progressIndicator != null ? progressIndicator.isIndeterminate() : false;
        SfdxForceOrgListResponse orgList = null;
        try {
            if (progressIndicator != null) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Listing Salesforce CLI connections");
            }

            LOG.info("Retrieving org list information from Salesforce CLI.");

            // useCache is passed straight to SfdxUtil; a FORCE_REFRESH has already turned it off.
            orgList = SfdxUtil.runSfdxForceOrgList(project, useCache);
            if (LOG.isDebugEnabled()) {
                LOG.debug("CLI returned:\n" + IcDebugUtil.DEBUG_GSON.toJson(orgList));
            }
        }
        catch (ProcessCanceledException ignored) {
        }
        finally {
            // The fraction is written back only when the restored state is determinate again.
            if (progressIndicator != null) {
                progressIndicator.setText(originalText);
                progressIndicator.setIndeterminate(originalIndeterminate);
                if (!progressIndicator.isIndeterminate()) {
                    progressIndicator.setFraction(originalFraction);
                }
            }
        }
        return orgList;
    }

    /**
     * Returns null for an empty name. Module facets narrow which connection types are loaded: each
     * facet with a name and a type matching connectionType (any type when it is null) adds its
     * type, and ALL is used when none do. The name is matched without regard to case. A type match
     * returns at once. With a null type, a single name match is returned and two or more give
     * null. Example: "dev" existing as both MDAPI and SFDX with a null type gives null.
     */
    @Nullable
    public static RaldeVoConnectionConfig getConnection(@Nullable Project project, @Nullable String connectionName, @Nullable ConnectionType connectionType) {
        if (StringUtil.isEmpty(connectionName)) {
            return null;
        }

        Set<ConnectionType> connectionTypesToLoad = new HashSet<>();
        // Facet states of every module of the project; each one adds at most one type to the set.
        Map<Module, RaldeVoModuleFacetState> facetStateMap = RaldeVoModuleFacetState.getAll(project);
        for (RaldeVoModuleFacetState facetState : facetStateMap.values()) {
            String facetConnectionName = facetState.getConnectionName();
            ConnectionType facetConnectionType = facetState.getConnectionType();
            if (StringUtil.isNotEmpty(facetConnectionName) && facetConnectionType != null && (connectionType == null || connectionType == facetConnectionType)) {
                connectionTypesToLoad.add(facetConnectionType);
            }
        }
        // Fall back to all connection types when no facet narrows them down.
        if (ContainerUtil.isEmpty(connectionTypesToLoad)) {
            connectionTypesToLoad.add(ConnectionType.ALL);
        }

        // Uses the cached CLI list unless it is stale, without alternate-behavior scratch orgs.
        List<RaldeVoConnectionConfig> connectionConfigs = getConnectionConfigs(project, connectionTypesToLoad.toArray(new ConnectionType[0]));
        if (!ContainerUtil.isEmpty(connectionConfigs)) {
            Set<RaldeVoConnectionConfig> duplicateConnectionNameConnectionConfigs = new HashSet<>();
            for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                if (StringUtil.equalsIgnoreCase(connectionName, connectionConfig.getConnectionName())) {
                    // A null connectionType also matches a config whose type is null, and returns
                    // it at once.
                    if (connectionType == connectionConfig.getConnectionType()) {
                        return connectionConfig;
                    }
                    else if (connectionType == null) {
                        duplicateConnectionNameConnectionConfigs.add(connectionConfig);
                    }
                }
            }

            // Only filled when connectionType is null; a non-null type with no exact match ends in
            // null.
            if (duplicateConnectionNameConnectionConfigs.size() == 1) {
                return ContainerUtil.getFirstItem(duplicateConnectionNameConnectionConfigs);
            }
        }
        return null;
    }

    @Nullable
    public static RaldeVoConnectionConfig getConnection(@Nullable String connectionName, @Nullable ConnectionType connectionType) {
        // shouldLoadConnections treats a null project as ready, so this variant can start a CLI
        // refresh.
        return getConnection(null, connectionName, connectionType);
    }

    /**
     * Null-safe form of the instance check.
     */
    public static boolean isValid(@Nullable RaldeVoConnectionConfig connectionConfig) {
        return connectionConfig != null && connectionConfig.isValid();
    }

    /**
     * Sorts by connection name without regard to case, then by type in enum order MDAPI, SFDX,
     * OAUTH, ALL. A null config or null type is treated like ALL and sorts after the others with
     * the same name.
     */
    public static final Comparator<RaldeVoConnectionConfig> CONNECTION_NAME_COMPARATOR = (o1, o2) -> {
        // First sort by name...
        int compare = StringUtil.compare(o1 != null ? o1.getConnectionName() : null, o2 != null ? o2.getConnectionName() : null, true);
        if (compare != 0) {
            return compare;
        }
        // ...then sort by connection type..
        return (o1 != null && o1.getConnectionType() != null ? o1.getConnectionType() : ConnectionType.ALL)
                .compareTo(o2 != null && o2.getConnectionType() != null ? o2.getConnectionType() : ConnectionType.ALL);
    };

    // User-specified attributes

    // SFDX connection configs populated before the current cached CLI data are treated as invalid.
    long lastPopulated = 0;

    /**
     * Part of ConnectionId, so renaming moves the password-store key; the setter drops the client
     * on any change.
     */
    private String connectionName = null;

    private ConnectionType connectionType = null;

    /**
     * Starts empty rather than null, so storePassword and storeSecurityToken throw on a new
     * instance until a username is set.
     */
    private String username = "";

    private transient String workingPassword = null;

    private transient String workingSecurityToken = null;

    /**
     * Taken from the CLI org entry; not stored in settings.
     */
    private transient String accessToken = null;

    private transient String refreshToken = null;

    /**
     * Also decides the login URL when loginUrl is empty and which settings entries
     * getConnectionConfigs returns as metadata-API connections.
     */
    private OrganizationType organizationType = DEFAULT_ORGANIZATION_TYPE;

    /**
     * Null or empty means getLoginUrl derives the URL from organizationType.
     */
    private String loginUrl = null;

    private String apiVersion = "60.0";

    private boolean confirmWrites = DEFAULT_CONFIRM_WRITES;

    private ConfirmWritesDefaultResponse confirmWritesDefaultResponse = DEFAULT_CONFIRM_WRITES_DEFAULT_RESPONSE;

    private boolean disableDeployOnSaveWhenConfirmWrites = DEFAULT_DISABLE_DEPLOY_ON_SAVE_WHEN_CONFIRM_WRITES;

    private boolean checkForConflicts = DEFAULT_CHECK_FOR_CONFLICTS;

    private LoginSharingModel loginSharingModel = DEFAULT_LOGIN_SHARING_MODEL;

    private boolean workaroundForHttp411IssueEnabled = DEFAULT_WORKAROUND_FOR_HTTP_411_ISSUE_ENABLED;

    /**
     * Picks the executor type in createBatchProcessorExecutor.
     */
    private boolean useParallelProcessing = DEFAULT_USE_PARALLEL_PROCESSING;

    private String organizationNamespace = null;

    private boolean ensureFieldReadAccess = DEFAULT_ENSURE_FIELD_READ_ACCESS;

    private boolean treatAsDevHub = DEFAULT_TREAT_AS_DEV_HUB;

    /**
     * Swaps the effective connection type and adds scratch orgs to OAuth listings.
     */
    private boolean useAlternateBehavior = DEFAULT_USE_ALTERNATE_BEHAVIOR;

    // Generated attributes

    private transient String orgId;

    private transient String instanceUrl;

    private transient String createdOrgInstance;

    private transient String devHubUsername;

    private transient Date expirationDate;

    private transient Date lastUsedDate;

    private transient String status;

    /**
     * Copied from the CLI, while hasExpired computes expiry from expirationDate instead.
     */
    private transient boolean isExpired;

    private transient String createdBy;

    private transient Date createdDate;

    private transient String devHubOrgId;

    private transient String edition;

    private transient String connectedStatus;

    /**
     * Flag stored beside connectedStatus; this class only reads and writes it.
     */
    private transient boolean connectedStatusCached;

    /**
     * Volatile for the double-checked build in getClient; null means the next getClient builds a
     * new client.
     */
    private volatile ForceComApiClient client = null;

    /**
     * Snapshot taken when the client was built; proxySettingsChanged compares it with the current
     * settings.
     */
    private transient ProxySettings proxySettings = null;

    // Deprecated

    @Deprecated private String password = null;

    /**
     * Legacy encoded credentials kept in settings until
     * migrateCredentialsToPasswordSafeIfNecessary moves them to the password store.
     */
    @Deprecated private String securityToken = null;

    /**
     * Entries created by name alone are metadata-API connections.
     */
    public RaldeVoConnectionConfig(String connectionName) {
        super();
        setConnectionName(connectionName);
        setConnectionType(ConnectionType.MDAPI);
    }

    /**
     * The alias is preferred as the name, falling back to the username when it is empty, and
     * namespacePrefix is preferred over namespace. Field read access is enabled only for SCRATCH
     * orgs. The API version is fixed to the same value as the field default.
     */
    public RaldeVoConnectionConfig(@NotNull SfdxForceOrgListResponse.SfdxForceOrg forceOrg, @NotNull OrganizationType organizationType) {
        super();
        setConnectionName(StringUtil.isNotEmpty(forceOrg.alias) ? forceOrg.alias : forceOrg.username);
        setConnectionType(organizationType.getConnectionType());
        setUsername(forceOrg.username);
        setOrgId(forceOrg.orgId);
        setAccessToken(forceOrg.accessToken);
        setRefreshToken(forceOrg.refreshToken);
        setInstanceUrl(forceOrg.instanceUrl);
        setLoginUrl(forceOrg.loginUrl);
        setOrganizationNamespace(StringUtil.isNotEmpty(forceOrg.namespacePrefix) ? forceOrg.namespacePrefix : forceOrg.namespace);
        setCreatedOrgInstance(forceOrg.createdOrgInstance);
        setDevHubUsername(forceOrg.devHubUsername);
        setExpirationDate(forceOrg.expirationDate);
        setLastUsedDate(forceOrg.lastUsed);
        setStatus(forceOrg.status);
        setExpired(forceOrg.isExpired);
        setCreatedBy(forceOrg.createdBy);
        setCreatedDate(forceOrg.createdDate);
        setDevHubOrgId(forceOrg.devHubOrgId);
        setEdition(forceOrg.edition);
        setConnectedStatus(forceOrg.connectedStatus);
        setOrganizationType(organizationType);
        setApiVersion("60.0");
        setCheckForConflicts(DEFAULT_CHECK_FOR_CONFLICTS);
        setLoginSharingModel(DEFAULT_LOGIN_SHARING_MODEL);
        setEnsureFieldReadAccess(organizationType == OrganizationType.SCRATCH);
    }

    /**
     * Leaves every field at its default; connectionType stays null.
     */
    public RaldeVoConnectionConfig() {
        super();
    }

    /**
     * True for SFDX or OAUTH types, and for a config with no type that holds an access token.
     */
    public boolean isSfdx() {
        return ConnectionType.isOneOf(connectionType, ConnectionType.SFDX_CONNECTION_TYPES) || (connectionType == null && StringUtil.isNotEmpty(accessToken));
    }

    /**
     * Needs a name. CLI-based configs also need lastPopulated to equal the cache's populated time,
     * so a config built before a refresh or flush reports invalid.
     */
    public boolean isValid() {
        return StringUtil.isNotEmpty(connectionName) && (!isSfdx() || lastPopulated == RaldeVoSfdxCache.getInstance().getOrgListResponseLastPopulated());
    }

    /**
     * A null name makes isValid false, and the name change drops the client.
     */
    public void invalidate() {
        setConnectionName(null);
    }

    public ConnectionId getConnectionId() {
        return ConnectionId.create(connectionName, connectionType);
    }

    public String getConnectionName() {
        return connectionName;
    }

    /**
     * Every setter that clears the client does so only on an actual change, so writing the same
     * value keeps the existing client.
     */
    public void setConnectionName(String connectionName) {
        boolean changed = !StringUtil.equals(this.connectionName, connectionName);
        this.connectionName = connectionName;
        if (changed) {
            clearClient();
        }
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * Changes the password-store key through ConnectionId but, unlike most setters, leaves the
     * client in place.
     */
    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * With alternate behavior, SFDX becomes OAUTH and every other type, including MDAPI, OAUTH and
     * null, becomes SFDX; without it the stored type is returned.
     */
    public ConnectionType getEffectiveConnectionType() {
        return useAlternateBehavior ? connectionType == ConnectionType.SFDX ? ConnectionType.OAUTH : ConnectionType.SFDX : getConnectionType();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        boolean changed = !StringUtil.equals(this.username, username);
        this.username = username;
        if (changed) {
            clearClient();
        }
    }

    @Transient
    public String getWorkingPassword() {
        return workingPassword;
    }

    public void setWorkingPassword(String workingPassword) {
        this.workingPassword = workingPassword;
    }

    @Transient
    public String getWorkingSecurityToken() {
        return workingSecurityToken;
    }

    public void setWorkingSecurityToken(String workingSecurityToken) {
        this.workingSecurityToken = workingSecurityToken;
    }

    /**
     * Example: name "dev" with type MDAPI gives the class's simple name, then "::dev::MDAPI". A
     * null type gives the same key, so the two share stored credentials.
     */
    @NotNull
    private String getPasswordSafeServiceName() {
        return RaldeVoConnectionConfig.class.getSimpleName() + DELIMITER + getConnectionId().toExternalForm();
    }

    /**
     * Returns null when the password store has no entry for this service name and user.
     */
    @Nullable
    public String loadPassword() {
        String password = null;
        final CredentialAttributes credentialAttributes = new CredentialAttributes(getPasswordSafeServiceName() + DELIMITER + PASSWORD_KEY, username);
        final Credentials credentials = PasswordSafe.getInstance().get(credentialAttributes);
        if (credentials != null) {
            password = credentials.getPasswordAsString();
        }
        return password;
    }

    /**
     * An empty or null password stores null credentials, which removes the entry. The old value is
     * read first so the client is dropped only when the stored value really changes.
     */
    public void storePassword(@Nullable String password) {
        if (StringUtil.isEmpty(username)) {
            throw new IllegalStateException("Username must be populated.");
        }
        boolean changed = !StringUtil.equals(loadPassword(), password);
        final CredentialAttributes credentialAttributes = new CredentialAttributes(getPasswordSafeServiceName() + DELIMITER + PASSWORD_KEY, username);
        Credentials credentials = StringUtil.isNotEmpty(password) ? new Credentials(username, password) : null;
        PasswordSafe.getInstance().set(credentialAttributes, credentials);
        if (changed) {
            clearClient();
        }
    }

    /**
     * Same lookup as loadPassword, under the security-token suffix.
     */
    @Nullable
    public String loadSecurityToken() {
        String password = null;
        final CredentialAttributes credentialAttributes = new CredentialAttributes(getPasswordSafeServiceName() + DELIMITER + SECURITY_TOKEN_KEY, username);
        final Credentials credentials = PasswordSafe.getInstance().get(credentialAttributes);
        if (credentials != null) {
            password = credentials.getPasswordAsString();
        }
        return password;
    }

    public void storeSecurityToken(@Nullable String securityToken) {
        if (StringUtil.isEmpty(username)) {
            throw new IllegalStateException("Username must be populated.");
        }
        boolean changed = !StringUtil.equals(loadSecurityToken(), securityToken);
        // The literal suffix equals DELIMITER plus SECURITY_TOKEN_KEY, so this writes the entry
        // loadSecurityToken reads.
        final CredentialAttributes credentialAttributes = new CredentialAttributes(getPasswordSafeServiceName() + "::securityToken", username);
        Credentials credentials = StringUtil.isNotEmpty(securityToken) ? new Credentials(username, securityToken) : null;
        PasswordSafe.getInstance().set(credentialAttributes, credentials);
        if (changed) {
            clearClient();
        }
    }

    @Transient
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        boolean changed = !StringUtil.equals(this.accessToken, accessToken);
        this.accessToken = accessToken;
        if (changed) {
            clearClient();
        }
    }

    @Transient
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        boolean changed = !StringUtil.equals(this.refreshToken, refreshToken);
        this.refreshToken = refreshToken;
        if (changed) {
            clearClient();
        }
    }

    public OrganizationType getOrganizationType() {
        return organizationType;
    }

    /**
     * Enum constants are compared by identity; a change drops the client because the login URL can
     * depend on the type.
     */
    public void setOrganizationType(OrganizationType organizationType) {
        boolean changed = this.organizationType != organizationType;
        this.organizationType = organizationType;
        if (changed) {
            clearClient();
        }
    }

    /**
     * An explicit URL wins. Otherwise the organization type supplies it, and OTHER or a null type
     * falls back to the production default. Example: a SCRATCH, DEVHUB or OAUTH config with no
     * loginUrl returns the type's empty string.
     */
    public String getLoginUrl() {
        return StringUtil.isNotEmpty(loginUrl) ? loginUrl : organizationType != null && organizationType != OrganizationType.OTHER ? organizationType.getLoginUrl() : DEFAULT_ORGANIZATION_TYPE.getLoginUrl();
    }

    public void setLoginUrl(String loginUrl) {
        boolean changed = !StringUtil.equals(this.loginUrl, loginUrl);
        this.loginUrl = loginUrl;
        if (changed) {
            clearClient();
        }
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        boolean changed = !StringUtil.equals(this.apiVersion, apiVersion);
        this.apiVersion = apiVersion;
        if (changed) {
            clearClient();
        }
    }

    public boolean isConfirmWrites() {
        return confirmWrites;
    }

    /**
     * Settings from here to setUseAlternateBehavior, except the HTTP 411 workaround, keep the
     * current client.
     */
    public void setConfirmWrites(boolean confirmWrites) {
        this.confirmWrites = confirmWrites;
    }

    public ConfirmWritesDefaultResponse getConfirmWritesDefaultResponse() {
        return confirmWritesDefaultResponse;
    }

    public void setConfirmWritesDefaultResponse(ConfirmWritesDefaultResponse confirmWritesDefaultResponse) {
        this.confirmWritesDefaultResponse = confirmWritesDefaultResponse;
    }

    public boolean isDisableDeployOnSaveWhenConfirmWrites() {
        return disableDeployOnSaveWhenConfirmWrites;
    }

    public void setDisableDeployOnSaveWhenConfirmWrites(boolean disableDeployOnSaveWhenConfirmWrites) {
        this.disableDeployOnSaveWhenConfirmWrites = disableDeployOnSaveWhenConfirmWrites;
    }

    public boolean isCheckForConflicts() {
        return checkForConflicts;
    }

    public void setCheckForConflicts(boolean checkForConflicts) {
        this.checkForConflicts = checkForConflicts;
    }

    public LoginSharingModel getLoginSharingModel() {
        return loginSharingModel;
    }

    public void setLoginSharingModel(LoginSharingModel loginSharingModel) {
        this.loginSharingModel = loginSharingModel;
    }

    public boolean isWorkaroundForHttp411IssueEnabled() {
        return workaroundForHttp411IssueEnabled;
    }

    /**
     * The workaround changes how the client is built, so a change drops it.
     */
    public void setWorkaroundForHttp411IssueEnabled(boolean workaroundForHttp411IssueEnabled) {
        boolean changed = this.workaroundForHttp411IssueEnabled != workaroundForHttp411IssueEnabled;
        this.workaroundForHttp411IssueEnabled = workaroundForHttp411IssueEnabled;
        if (changed) {
            clearClient();
        }
    }

    public boolean isUseParallelProcessing() {
        return useParallelProcessing;
    }

    public void setUseParallelProcessing(boolean useParallelProcessing) {
        this.useParallelProcessing = useParallelProcessing;
    }

    /**
     * Uses the parallel executor when useParallelProcessing is set, otherwise the serial one, over
     * the same inputs.
     */
    @NotNull
    public <I, O> BatchProcessorExecutor<I, O> createBatchProcessorExecutor(@NotNull String name, @NotNull Collection<I> inputs) {
        return useParallelProcessing ? new ParallelBatchProcessorExecutor<>(name, inputs, 25) :
                new SerialBatchProcessorExecutor<>(name, inputs);
    }

    public String getOrganizationNamespace() {
        return organizationNamespace;
    }

    public void setOrganizationNamespace(String organizationNamespace) {
        this.organizationNamespace = organizationNamespace;
    }

    public boolean isEnsureFieldReadAccess() {
        return ensureFieldReadAccess;
    }

    public void setEnsureFieldReadAccess(boolean ensureFieldReadAccess) {
        this.ensureFieldReadAccess = ensureFieldReadAccess;
    }

    /**
     * Read by getDevHubConnectionConfigs to add or remove an OAuth org from the dev hub list.
     */
    public boolean isTreatAsDevHub() {
        return treatAsDevHub;
    }

    public void setTreatAsDevHub(boolean treatAsDevHub) {
        this.treatAsDevHub = treatAsDevHub;
    }

    public boolean isUseAlternateBehavior() {
        return useAlternateBehavior;
    }

    public void setUseAlternateBehavior(boolean useAlternateBehavior) {
        this.useAlternateBehavior = useAlternateBehavior;
    }

    @Transient
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        boolean changed = !StringUtil.equals(this.orgId, orgId);
        this.orgId = orgId;
        if (changed) {
            clearClient();
        }
    }

    @Transient
    public String getInstanceUrl() {
        return instanceUrl;
    }

    public void setInstanceUrl(String instanceUrl) {
        boolean changed = !StringUtil.equals(this.instanceUrl, instanceUrl);
        this.instanceUrl = instanceUrl;
        if (changed) {
            clearClient();
        }
    }

    @Transient
    public String getCreatedOrgInstance() {
        return createdOrgInstance;
    }

    public void setCreatedOrgInstance(String createdOrgInstance) {
        this.createdOrgInstance = createdOrgInstance;
    }

    @Transient
    public String getDevHubUsername() {
        return devHubUsername;
    }

    public void setDevHubUsername(String devHubUsername) {
        this.devHubUsername = devHubUsername;
    }

    @Transient
    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Whole days are counted by truncation. Example: 2 days 23 hours left gives 2 and returns
     * true, 3 days 1 hour gives 3 and returns false, and an expired date gives a negative count
     * and returns true. No date returns false.
     */
    public boolean expiresSoon() {
        if (expirationDate == null) {
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long timeUntilExpiration = expirationDate.getTime() - currentTimeMillis;
        return TimeUnit.MILLISECONDS.toDays(timeUntilExpiration) < 3;  // Expiring within three days counts as soon
    }

    /**
     * Strictly before the current time; no date counts as not expired.
     */
    public boolean hasExpired() {
        if (expirationDate == null) {
            return false;
        }

        Date now = new Date();
        return expirationDate.before(now);
    }

    @Transient
    public Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }

    @Transient
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Transient
    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    @Transient
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Transient
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Transient
    public String getDevHubOrgId() {
        return devHubOrgId;
    }

    public void setDevHubOrgId(String devHubOrgId) {
        boolean changed = !StringUtil.equals(this.devHubOrgId, devHubOrgId);
        this.devHubOrgId = devHubOrgId;
        if (changed) {
            clearClient();
        }
    }

    @Transient
    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    @Transient
    public String getConnectedStatus() {
        return connectedStatus;
    }

    public void setConnectedStatus(String connectedStatus) {
        this.connectedStatus = connectedStatus;
    }

    @Transient
    public boolean isConnectedStatusCached() {
        return connectedStatusCached;
    }

    public void setConnectedStatusCached(boolean connectedStatusCached) {
        this.connectedStatusCached = connectedStatusCached;
    }

    /**
     * Double-checked build: a client is created when none exists or the proxy settings differ from
     * the snapshot, and the snapshot is retaken right after. The volatile field is read once more
     * into a local for the return.
     */
    @Transient
    @NotNull
    public ForceComApiClient getClient() {
        if (client == null || proxySettingsChanged()) {
            synchronized (this) {
                if (client == null || proxySettingsChanged()) {
                     client = new ForceComApiClient(this);
                     proxySettings = new ProxySettings();
                }
            }
        }
        ForceComApiClient currentClient = client;
        return currentClient;
    }

    /**
     * With refresh set, the client is rebuilt from the current state first.
     */
    @Transient
    @NotNull
    public ForceComApiClient getClient(boolean refresh) {
        // Dropping the client first makes getClient build a new one from current settings and
        // proxy values.
        if (refresh) {
            clearClient();
        }
        return getClient();
    }

    /**
     * When writes need confirmation, a lock overlay is drawn on layer 1 above the type icon on
     * layer 0. A null type uses the MDAPI icon.
     */
    @NotNull
    public Icon getIcon() {
        if (isConfirmWrites()) {
            LayeredIcon layeredIcon = new LayeredIcon(2);
            layeredIcon.setIcon(connectionType != null ? connectionType.getIcon() : ConnectionType.MDAPI.getIcon(), 0);
            if (isConfirmWrites()) {
                layeredIcon.setIcon(AllIcons.Nodes.Locked, 1);
            }
            Icon retVal = layeredIcon;
            assert retVal != null;
            return retVal;
        }
        else {
            Icon retVal = connectionType != null ? connectionType.getIcon() : ConnectionType.MDAPI.getIcon();
            assert retVal != null;
            return retVal;
        }
    }

    /**
     * Locks the same monitor as getClient's synchronized block.
     */
    private synchronized void clearClient() {
        client = null;
    }

    /**
     * Compares the snapshot with a freshly built ProxySettings by equals; with no snapshot yet, it
     * reports a change, which makes getClient build a client.
     */
    public boolean proxySettingsChanged() {
        return proxySettings == null || !proxySettings.equals(new ProxySettings());
    }

    /**
     * Leaves out treatAsDevHub, tokens, passwords, lastPopulated and all CLI-generated attributes.
     * Two CLI entries with the same name, user and settings but different org IDs therefore
     * compare equal, and getConnectionConfigs keeps only the first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RaldeVoConnectionConfig connectionInfo = (RaldeVoConnectionConfig) o;

        return new EqualsBuilder()
                .append(connectionName, connectionInfo.connectionName)
                .append(connectionType, connectionInfo.connectionType)
                .append(username, connectionInfo.username)
                .append(organizationType, connectionInfo.organizationType)
                .append(useAlternateBehavior, connectionInfo.useAlternateBehavior)
                .append(loginUrl, connectionInfo.loginUrl)
                .append(apiVersion, connectionInfo.apiVersion)
                .append(confirmWrites, connectionInfo.confirmWrites)
                .append(confirmWritesDefaultResponse, connectionInfo.confirmWritesDefaultResponse)
                .append(disableDeployOnSaveWhenConfirmWrites, connectionInfo.disableDeployOnSaveWhenConfirmWrites)
                .append(checkForConflicts, connectionInfo.checkForConflicts)
                .append(loginSharingModel, connectionInfo.loginSharingModel)
                .append(workaroundForHttp411IssueEnabled, connectionInfo.workaroundForHttp411IssueEnabled)
                .append(useParallelProcessing, connectionInfo.useParallelProcessing)
                .append(organizationNamespace, connectionInfo.organizationNamespace)
                .append(ensureFieldReadAccess, connectionInfo.ensureFieldReadAccess)
                .isEquals();
    }

    /**
     * Uses exactly the fields equals compares, so equal configs hash alike in the sets used by the
     * static lookups.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(connectionName)
                .append(connectionType)
                .append(username)
                .append(organizationType)
                .append(useAlternateBehavior)
                .append(loginUrl)
                .append(apiVersion)
                .append(confirmWrites)
                .append(confirmWritesDefaultResponse)
                .append(disableDeployOnSaveWhenConfirmWrites)
                .append(checkForConflicts)
                .append(loginSharingModel)
                .append(workaroundForHttp411IssueEnabled)
                .append(useParallelProcessing)
                .append(organizationNamespace)
                .append(ensureFieldReadAccess)
                .toHashCode();
    }

    /**
     * Lists only settings fields; no password, token or working value is printed.
     */
    @Override
    public String toString() {
        return "RaldeVoConnectionConfig{" +
                "connectionName='" + connectionName + "'" +
                ", connectionType='" + connectionType + "'" +
                ", username='" + username + "'" +
                ", organizationType=" + organizationType +
                ", useAlternateBehavior=" + useAlternateBehavior +
                ", loginUrl='" + loginUrl + "'" +
                ", apiVersion='" + apiVersion + "'" +
                ", confirmWrites=" + confirmWrites +
                ", confirmWritesDefaultResponse=" + confirmWritesDefaultResponse +
                ", disableDeployOnSaveWhenConfirmWrites=" + disableDeployOnSaveWhenConfirmWrites +
                ", checkForConflicts=" + checkForConflicts +
                ", loginSharingModel=" + loginSharingModel +
                ", workaroundForHttp411IssueEnabled=" + workaroundForHttp411IssueEnabled +
                ", useParallelProcessing=" + useParallelProcessing +
                ", organizationNamespace=" + organizationNamespace +
                ", ensureFieldReadAccess=" + ensureFieldReadAccess +
                '}';
    }

    @Deprecated
    public String getPassword() {
        return password;
    }

    @Deprecated
    public void setPassword(String password) {
        this.password = password;
    }

    @Deprecated
    public String getSecurityToken() {
        return securityToken;
    }

    @Deprecated
    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Decodes each legacy field with PasswordUtil, stores the result in the password store and
     * nulls the field, returning true when either one moved so the caller knows settings changed.
     * A value that decodes to empty stays in place. An empty username makes the store calls throw
     * IllegalStateException.
     */
    public synchronized boolean migrateCredentialsToPasswordSafeIfNecessary() {
        boolean modified = false;
        if (StringUtil.isNotEmpty(password)) {
            String decodedPassword = PasswordUtil.decodePassword(password);
            if (StringUtil.isNotEmpty(decodedPassword)) {
                storePassword(decodedPassword);
                password = null;
                modified = true;
            }
        }
        if (StringUtil.isNotEmpty(securityToken)) {
            String decodedSecurityToken = PasswordUtil.decodePassword(securityToken);
            if (StringUtil.isNotEmpty(decodedSecurityToken)) {
                storeSecurityToken(decodedSecurityToken);
                securityToken = null;
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Display names are the texts shown for each choice.
     */
    public enum ConfirmWritesDefaultResponse {
        YES("Yes"),
        NO("No"),
        SAME_AS_LAST("Same as last response");

        private final String displayName;

        private ConfirmWritesDefaultResponse(@NotNull String displayName) {
            this.displayName = displayName;
        }

        @NotNull
        public String getDisplayName() {
            return this.displayName;
        }
    }

    /**
     * Shared icons, loaded once when this interface is first used. They resolve against
     * RaldeVoConnectionConfig's class resources.
     */
    interface ConnectionIcons {
        /**
         * Each ConnectionType constant takes one of these icons; ALL reuses CONNECTOR.
         */
        public static final Icon CONNECTOR = IconManager.getInstance().getIcon("/images/native_connection.svg", RaldeVoConnectionConfig.class);
        public static final Icon CONNECTOR_DX = IconManager.getInstance().getIcon("/images/connector_dx.png", RaldeVoConnectionConfig.class);
        public static final Icon CONNECTOR_OAUTH = IconManager.getInstance().getIcon("/images/oauth_connection.svg", RaldeVoConnectionConfig.class);
    }

    /**
     * Identifies a connection by name and type; used to build password-store keys.
     */
    public static class ConnectionId {
        public final String connectionName;
        public final ConnectionType connectionType;

        public static ConnectionId create(String connectionName, ConnectionType connectionType) {
            return new ConnectionId(connectionName, connectionType);
        }

        private ConnectionId(String connectionName, ConnectionType connectionType) {
            this.connectionName = connectionName;
            this.connectionType = connectionType;
        }

        /**
         * A null type is written as MDAPI, so ("dev", null) and ("dev", MDAPI) both give
         * "dev::MDAPI". A null name becomes the text "null" through string concatenation.
         */
        @NotNull
        public String toExternalForm() {
            String externalForm = this.connectionName;
            ConnectionType connectionType = this.connectionType;
            if (connectionType == null) {
                connectionType = ConnectionType.MDAPI;
            }
            externalForm = externalForm + "::" + connectionType.name();
            return externalForm;
        }

        /**
         * The name goes through EqualsBuilder and the type is compared by identity, then folded in
         * as a boolean. A null type and MDAPI are therefore unequal here even though they share an
         * external form.
         */
        public boolean equals(Object o) {
            boolean sameType = true;
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ConnectionId connectionId = (ConnectionId) o;
            EqualsBuilder equals = new EqualsBuilder().append(this.connectionName, connectionId.connectionName);
            if (this.connectionType != connectionId.connectionType) {
                sameType = false;
            }
            return equals.append(sameType, true).isEquals();
        }

        /**
         * Hashes the same two fields equals compares.
         */
        public int hashCode() {
            return new HashCodeBuilder(17, 37).append(this.connectionName).append(this.connectionType).toHashCode();
        }

        public String toString() {
            return "ConnectionId{connectionName='" + this.connectionName + '\'' + ", connectionType=" + this.connectionType + '}';
        }
    }

    /**
     * ALL is a query wildcard for the static lookups rather than a type a config normally carries.
     */
    public enum ConnectionType {
        MDAPI(ConnectionIcons.CONNECTOR),
        SFDX(ConnectionIcons.CONNECTOR_DX),
        OAUTH(ConnectionIcons.CONNECTOR_OAUTH),
        ALL(ConnectionIcons.CONNECTOR);

        /**
         * Types that can serve modules of one kind, as returned by forModulesIncludeCompatible:
         * metadata-API modules can use MDAPI or OAUTH, and CLI-based ones SFDX or OAUTH.
         */
        public static final ConnectionType[] MDAPI_CONNECTION_TYPES = new ConnectionType[]{MDAPI, OAUTH};
        public static final ConnectionType[] SCRATCH_ORG_CONNECTION_TYPES = new ConnectionType[]{SFDX};
        public static final ConnectionType[] SFDX_CONNECTION_TYPES = new ConnectionType[]{SFDX, OAUTH};
        private final Icon icon;

        private ConnectionType(@NotNull Icon icon) {
            this.icon = icon;
        }

        @NotNull
        public Icon getIcon() {
            return this.icon;
        }

        /**
         * A null type or a null array gives false; matches are by identity.
         */
        public static boolean isOneOf(@Nullable ConnectionType type, @Nullable ConnectionType... types) {
            if (!(types == null || type == null)) {
                for (ConnectionType candidate : types) {
                    if (candidate == type) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Nullable
        public static ConnectionType forModule(@Nullable Module module) {
            // Ignores alternate behavior, so sandbox source tracking and scratch-org raw
            // operations are never considered.
            return forModule(module, false);
        }

        // Manifest modules and scratch orgs using alternate behavior go through OAuth; scratch org modules and
        // sandboxes enabled for source tracking use SFDX; other SFDX projects depend on manifest and content selection.
        @Nullable
        public static ConnectionType forModule(@Nullable Module module, boolean considerAlternateBehavior) {
            // With considerAlternateBehavior false, any manifest module is OAUTH. With it true, a
            // manifest module becomes OAUTH only when its sandbox is not set for source tracking,
            // and a scratch org with alternate behavior is always OAUTH.
            if ((SfdxUtil.isSfdxManifestModule(module) && (!considerAlternateBehavior || !isSandboxEnabledForSourceTracking(module))) || (considerAlternateBehavior && isScratchOrgEnabledForRawOperations(module))) {
                return OAUTH;
            }
            // For a non-scratch module inside a CLI project, a missing manifest file and content
            // selection other than LOCAL_FILES give SFDX, and anything else gives OAUTH. A missing
            // facet or selection counts as DEFAULT.
            if (!SfdxUtil.isSfdxScratchOrgModule(module) && (!considerAlternateBehavior || !isSandboxEnabledForSourceTracking(module))) {
                if (SfdxUtil.getSfdxProject(module) != null) {
                    RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                    ModuleContents moduleContents = facetState != null ? facetState.getModuleContents() : null;
                    ModuleContents.ContentSelectionType contentSelectionType = moduleContents != null && moduleContents.getContentSelectionType() != null ? moduleContents.getContentSelectionType() : ModuleContents.ContentSelectionType.DEFAULT;
                    return (SfdxUtil.getSfdxManifestFile(module) == null && contentSelectionType != ModuleContents.ContentSelectionType.LOCAL_FILES) ? SFDX : OAUTH;
                } else if (module != null) {
                    // A module outside any CLI project is a metadata-API module; a null module has
                    // no type.
                    return MDAPI;
                } else {
                    return null;
                }
            }
            // Reached for scratch-org modules, and for sandboxes set for source tracking when
            // alternate behavior is considered.
            return SFDX;
        }

        /**
         * True only for an OAUTH-typed connection with alternate behavior whose login URL differs,
         * ignoring case, from the production, development and pre-release URLs. Example: such a
         * config with no login URL gets the OAUTH type's empty string from getLoginUrl, which
         * differs from all three and so counts.
         */
        public static boolean isSandboxEnabledForSourceTracking(@Nullable Module module) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection == null) {
                return false;
            }
            OrganizationType organizationType = connection.config().getOrganizationType();
            String loginUrl = connection.config().getLoginUrl();
            return (organizationType == OrganizationType.OAUTH && !StringUtil.equalsIgnoreCase(OrganizationType.PRODUCTION.getLoginUrl(), loginUrl) && !StringUtil.equalsIgnoreCase(OrganizationType.DEVELOPMENT.getLoginUrl(), loginUrl) && !StringUtil.equalsIgnoreCase(OrganizationType.PRE_RELEASE.getLoginUrl(), loginUrl)) && connection.config().isUseAlternateBehavior();
        }

        /**
         * A scratch-typed connection with alternate behavior; a module without a connection gives
         * false.
         */
        private static boolean isScratchOrgEnabledForRawOperations(@Nullable Module module) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            return connection != null && connection.config().getOrganizationType() == OrganizationType.SCRATCH && connection.config().isUseAlternateBehavior();
        }

        // Only returns compatible types when all modules share a single connection type.
        @NotNull
        public static ConnectionType[] forModulesIncludeCompatible(@Nullable Collection<Module> collection) {
            // A null or empty collection gives an empty array. Examples: only MDAPI modules give
            // MDAPI_CONNECTION_TYPES, only OAUTH or only SFDX modules give SFDX_CONNECTION_TYPES,
            // and MDAPI mixed with SFDX gives an empty array.
            ConnectionType[] connectionTypes = new ConnectionType[0];
            if (!ContainerUtil.isEmpty(collection)) {
                boolean hasMdapi = false;
                boolean hasOauth = false;
                boolean hasSfdx = false;
                for (Module module : collection) {
                    switch (forModule(module)) {
                        case MDAPI:
                            hasMdapi = true;
                            break;
                        case SFDX:
                            hasSfdx = true;
                            break;
                        case OAUTH:
                            hasOauth = true;
                            break;
                        default:
                            break;
                    }
                }
                if (hasMdapi && !hasOauth && !hasSfdx) {
                    connectionTypes = MDAPI_CONNECTION_TYPES;
                } else if (!hasMdapi && hasOauth && !hasSfdx) {
                    connectionTypes = SFDX_CONNECTION_TYPES;
                } else if (!hasMdapi && !hasOauth && hasSfdx) {
                    connectionTypes = SFDX_CONNECTION_TYPES;
                }
            }
            return connectionTypes;
        }
    }

    /**
     * Display names and descriptions are the texts shown for each choice.
     */
    public enum LoginSharingModel {
        DEDICATED("Dedicated Logins", "Each organization user has a distinct login."),
        SHARED("Shared Logins", "Organization users share logins.");

        private final String description;
        private final String displayName;

        private LoginSharingModel(@NotNull String displayName, @NotNull String description) {
            this.displayName = displayName;
            this.description = description;
        }

        @NotNull
        public String getDisplayName() {
            return this.displayName;
        }

        @NotNull
        public String getDescription() {
            return this.description;
        }
    }

    /**
     * Each organization type maps to the connection type it is reached through. Only the first
     * four carry a login URL; the others have an empty string, which getLoginUrl returns as-is
     * except for OTHER.
     */
    public enum OrganizationType {
        PRODUCTION("Production", "https://login.salesforce.com/", ConnectionType.MDAPI),
        DEVELOPMENT("Development", "https://login.salesforce.com/", ConnectionType.MDAPI),
        SANDBOX("Sandbox", "https://test.salesforce.com/", ConnectionType.MDAPI),
        PRE_RELEASE("Pre-release", "https://prerellogin.pre.salesforce.com/", ConnectionType.MDAPI),
        OTHER("Other", "", ConnectionType.MDAPI),
        DEVHUB("Dev Hub", "", ConnectionType.OAUTH),
        SCRATCH("Scratch", "", ConnectionType.SFDX),
        OAUTH("OAuth", "", ConnectionType.OAUTH);

        private final ConnectionType connectionType;
        private final String displayName;
        private final String loginUrl;

        private OrganizationType(@NotNull String displayName, @NotNull String loginUrl, @NotNull ConnectionType connectionType) {
            this.displayName = displayName;
            this.loginUrl = loginUrl;
            this.connectionType = connectionType;
        }

        @NotNull
        public String getDisplayName() {
            return this.displayName;
        }

        @NotNull
        public String getLoginUrl() {
            return this.loginUrl;
        }

        @NotNull
        public ConnectionType getConnectionType() {
            return this.connectionType;
        }

        /**
         * The organization types that connect through the given connection type; empty for null.
         */
        @NotNull
        public static List<OrganizationType> values(@Nullable ConnectionType connectionType) {
            // Filters by identity on the mapped type. Example: MDAPI gives the five metadata-API
            // types, OAUTH gives DEVHUB and OAUTH, and SFDX gives SCRATCH. No constant maps to ALL
            // or null, so both give an empty list.
            List<OrganizationType> organizationTypes = new ArrayList<>();
            for (OrganizationType organizationType : values()) {
                if (organizationType.connectionType == connectionType) {
                    organizationTypes.add(organizationType);
                }
            }
            return organizationTypes;
        }
    }
}
