/*
 * Builds and caches connection settings for Salesforce orgs. Each settings object comes either
 * from the application's saved list or from orgs reported by the sfdx CLI. Static lookups merge
 * the saved configs with scratch-org or dev-hub configs from a process-wide cache. That cache is
 * reloaded only when the sfdx config file is newer than the last load time, and the same time
 * stamp lets instances tell whether they are stale. Each instance also lazily builds and caches a
 * ForceComApiClient. Setters that change connection-relevant values drop that client, and
 * getClient rebuilds it, also after proxy settings change.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.sfdx.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfig {
    private static final Logger LOG = Logger.getInstance(RaldeVoConnectionConfig.class);

    /**
     * Orders configs by connection name, ignoring case; a null config is compared as if its name
     * were null.
     */
    public static final Comparator<RaldeVoConnectionConfig> CONNECTION_NAME_COMPARATOR = (o1, o2) -> StringUtil.compare(o1 != null?o1.getConnectionName():null, o2 != null?o2.getConnectionName():null, true);

    /**
     * These defaults match the literal values the constructors assign to the same fields.
     */
    public static final OrganizationType DEFAULT_ORGANIZATION_TYPE = OrganizationType.PRODUCTION;
    public static final boolean DEFAULT_CHECK_FOR_CONFLICTS = false;
    public static final LoginSharingModel DEFAULT_LOGIN_SHARING_MODEL = LoginSharingModel.DEDICATED;
    public static final boolean DEFAULT_WORKAROUND_FOR_HTTP_411_ISSUE_ENABLED = false;
    public static final boolean DEFAULT_USE_PARALLEL_PROCESSING = true;
    public static final boolean DEFAULT_ENSURE_FIELD_READ_ACCESS = true;

    /**
     * Process-wide cache of CLI-derived configs, read and replaced only inside the synchronized
     * static methods; stays null until a CLI load returns a non-null response.
     */
    private static SfdxConnectionConfigs sfdxConnectionConfigs = null;
    /**
     * Milliseconds at which the cache was last filled, or 0 when never filled or flushed; reloads
     * happen only when the sfdx config file is modified later than this.
     */
    static long sfdxConnectionConfigsLastPopulated = 0L;

    /**
     * Compared with the static stamp in isValid, so an sfdx-backed config counts as valid only if
     * it belongs to the current cache generation.
     */
    transient long sfdxConnectionConfigLastPopulated;
    private String connectionName;
    private transient String orgId;
    private String username;
    /**
     * Holds the PasswordUtil-encoded form; decodePassword and encodePassword convert to and from
     * plain text.
     */
    private String password;
    private String securityToken;
    /**
     * A non-empty access token is what marks a config as sfdx-backed (see isSfdx).
     */
    private transient String accessToken;
    private transient String refreshToken;
    private OrganizationType organizationType;
    private String loginUrl;
    private transient String instanceUrl;
    private String apiVersion;
    private boolean checkForConflicts;
    private LoginSharingModel loginSharingModel;
    private boolean workaroundForHttp411IssueEnabled;
    private boolean useParallelProcessing;
    private String organizationNamespace;
    private boolean ensureFieldReadAccess;
    /**
     * Volatile so the double-checked locking in getClient sees a fully built client, or null after
     * clearClient.
     */
    private volatile ForceComApiClient client;
    /**
     * Snapshot of the proxy settings taken when the client was built; getClient compares it with
     * fresh settings to decide whether to rebuild.
     */
    private transient ProxySettings proxySettings;

    /**
     * Returns a new list on every call, so callers may modify it. Null entries from either source
     * are skipped by addAllNotNull. Throws IllegalArgumentException if connectionType is null.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs(@Nullable Project project, @NotNull ConnectionType connectionType, boolean allowDownload) {
        if(connectionType == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"connectionType", "com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "getConnectionConfigs"}));
        } else {
            LinkedList connectionConfigs = new LinkedList();
            List mdapiConnectionConfigs;
            // MDAPI and ALL include the saved application configs, and these always come first in
            // the result.
            if((ConnectionType.MDAPI.equals(connectionType) || ConnectionType.ALL.equals(connectionType)) && (mdapiConnectionConfigs = RaldeVoApplicationSettings.getInstance().getConnectionConfigs()) != null) {
                ContainerUtil.addAllNotNull(connectionConfigs, mdapiConnectionConfigs);
            }

            // Only scratch-org configs are added here; dev-hub configs are reached only through
            // getDevHubConnectionConfigs. If no cache can be obtained, nothing is added.
            if(ConnectionType.SFDX.equals(connectionType) || ConnectionType.ALL.equals(connectionType)) {
                SfdxConnectionConfigs sfdxConnectionConfigs;
                ContainerUtil.addAllNotNull(connectionConfigs, (sfdxConnectionConfigs = getSfdxConnectionConfigs(project, allowDownload)) != null?sfdxConnectionConfigs.getScratchOrgConnectionConfigs():Collections.emptyList());
            }

            return connectionConfigs;
        }
    }

    /**
     * Passes allowDownload as false. The CLI may still run on a refresh, but without a progress
     * indicator or modal dialog.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs(@Nullable Project project, @NotNull ConnectionType connectionType) {
        if(connectionType == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"connectionType", "com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "getConnectionConfigs"}));
        } else {
            List connectionConfigs = getConnectionConfigs(project, connectionType, false);
            if(connectionConfigs == null) {
                throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", new Object[]{"com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "getConnectionConfigs"}));
            } else {
                return connectionConfigs;
            }
        }
    }

    /**
     * Lists only the saved MDAPI configs, with no project, so the sfdx CLI is never consulted.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs() {
        List connectionConfigs = getConnectionConfigs((Project)null, ConnectionType.MDAPI);
        if(connectionConfigs == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", new Object[]{"com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "getConnectionConfigs"}));
        } else {
            return connectionConfigs;
        }
    }

    /**
     * Yields an empty list when no sfdx cache exists, rather than null.
     */
    @NotNull
    public static List<RaldeVoConnectionConfig> getDevHubConnectionConfigs(@Nullable Project project, boolean allowDownload) {
        SfdxConnectionConfigs sfdxConnectionConfigs;
        List devHubConnectionConfigs = (sfdxConnectionConfigs = getSfdxConnectionConfigs(project, allowDownload)) != null?sfdxConnectionConfigs.getDevHubOrgConnectionConfigs():Collections.emptyList();
        if(devHubConnectionConfigs == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", new Object[]{"com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "getDevHubConnectionConfigs"}));
        } else {
            return devHubConnectionConfigs;
        }
    }

    /**
     * Reloads at most once per change of the sfdx config file. Otherwise, or when no sfdx config
     * exists, it returns the cached value, which may be null. For example, with the file modified
     * at 2000 and the stamp at 1000, a load runs and a successful response sets the stamp to the
     * current time. A failed or null load leaves both cache and stamp unchanged, so the next call
     * tries again.
     */
    @Nullable
    private static synchronized SfdxConnectionConfigs getSfdxConnectionConfigs(@Nullable Project project, boolean allowDownload) {
        long sfdxConfigLastModified;
        if(SfdxUtil.hasSfdxConfig()) {
            // A refresh is skipped while a given project is closed, not yet initialized, or in
            // dumb mode; the stale cache is returned instead.
            if((sfdxConfigLastModified = SfdxUtil.getSfdxConfigLastModified()) > sfdxConnectionConfigsLastPopulated && (project == null || ProjectManagerEx.getInstanceEx().isProjectOpened(project) && project.isInitialized() && !DumbService.isDumb(project))) {
                LOG.info("Retrieving org list from sfdx CLI.");
                SfdxForceOrgListResponse sfdxOrgListResponse = null;

                try {
                    if(allowDownload) {
                        ProgressIndicator ref;
                        if((ref = ProgressManager.getInstance().getProgressIndicator()) != null) {
                            sfdxOrgListResponse = doGetSfdxConnectionConfigs(project, ref);
                        } else {
                            // No indicator is active on this thread, so the load runs in a modal
                            // task that cannot be cancelled. The result comes back through a Ref
                            // because the anonymous task cannot assign the local variable.
                            Ref ref1 = Ref.create();
                            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Salesforce DX Connections", false) {
                                public final void run(@NotNull ProgressIndicator progressIndicator) {
                                    if(progressIndicator == null) {
                                        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"progressIndicator", "com/raldevo/intellij/settings/application/RaldeVoConnectionConfig$1", "run"}));
                                    } else {
                                        ref1.set(RaldeVoConnectionConfig.doGetSfdxConnectionConfigs(project, progressIndicator));
                                    }
                                }
                            });
                            sfdxOrgListResponse = (SfdxForceOrgListResponse)ref1.get();
                        }
                    } else {
                        // Without allowDownload, the CLI still runs synchronously but shows no
                        // progress.
                        sfdxOrgListResponse = doGetSfdxConnectionConfigs(project, (ProgressIndicator)null);
                    }
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }

                if(sfdxOrgListResponse != null) {
                    if(LOG.isDebugEnabled()) {
                        LOG.debug((new StringBuilder()).append("Loaded the following org information from sfdx CLI:\n").append(RaldeVoDebugUtil.DEBUG_GSON.toJson(sfdxOrgListResponse)).toString());
                    }

                    // The stamp and the cache are replaced together only on success. Instances
                    // whose own stamp does not match the new value then report isValid as false.
                    sfdxConnectionConfigsLastPopulated = System.currentTimeMillis();
                    sfdxConnectionConfigs = new SfdxConnectionConfigs(sfdxOrgListResponse);
                }
            }

            return sfdxConnectionConfigs;
        } else {
            return sfdxConnectionConfigs;
        }
    }

    /**
     * Resetting the stamp to 0 makes the next lookup reload whenever an sfdx config exists with a
     * later modification time.
     */
    static synchronized void flushSfdxConnectionConfigs() {
        sfdxConnectionConfigsLastPopulated = 0L;
        sfdxConnectionConfigs = null;
    }

    /**
     * Runs the sfdx org list command and returns its parsed response. The caller's indicator text,
     * fraction and indeterminate flag are saved first and put back afterwards.
     */
    @Nullable
    static SfdxForceOrgListResponse doGetSfdxConnectionConfigs(@Nullable Project project, @Nullable ProgressIndicator progressIndicator) {
        // These values are captured before the indicator is changed so the finally block can
        // restore them exactly.
        String pinnedText = progressIndicator != null?progressIndicator.getText():null;
        double fraction = progressIndicator != null?progressIndicator.getFraction():0.0D;
        boolean indeterminate = progressIndicator != null?progressIndicator.isIndeterminate():false;

        SfdxForceOrgListResponse response;
        try {
            if(progressIndicator != null) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Listing Salesforce DX connections");
            }

            LOG.info("Retrieving org list information from sfdx CLI.");
            SfdxForceOrgListResponse forceOrgListResponse = SfdxUtil.runSfdxForceOrgList(project);
            if(LOG.isDebugEnabled()) {
                LOG.debug((new StringBuilder()).append("CLI returned:\n").append(RaldeVoDebugUtil.DEBUG_GSON.toJson(forceOrgListResponse)).toString());
            }

            response = forceOrgListResponse;
        } finally {
            if(progressIndicator != null) {
                progressIndicator.setText(pinnedText);
                progressIndicator.setFraction(fraction);
                progressIndicator.setIndeterminate(indeterminate);
            }

        }

        return response;
    }

    /**
     * Scans every config (MDAPI and scratch orgs, without a progress UI) and returns the first one
     * whose name matches. A config is skipped unless its sfdx-ness equals whether the project is
     * an sfdx project. A null name matches only a config whose name is null.
     */
    @Nullable
    public static RaldeVoConnectionConfig getConnection(@Nullable Project project, @Nullable String connectionName) {
        List connectionConfigs;
        if(!ContainerUtil.isEmpty((connectionConfigs = getConnectionConfigs(project, ConnectionType.ALL)))) {
            Iterator iterator = connectionConfigs.iterator();

            while(iterator.hasNext()) {
                RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig)iterator.next();
                // For example, a saved config named "dev" is not returned for an sfdx project,
                // even when a scratch org of that name is absent.
                if(StringUtil.equals(connectionName, connectionConfig.getConnectionName()) && connectionConfig.isSfdx() == SfdxUtil.isSfdxProject(project)) {
                    return connectionConfig;
                }
            }
        }

        return null;
    }

    @Nullable
    public static RaldeVoConnectionConfig getConnection(@Nullable String connectionName) {
        return getConnection((Project)null, connectionName);
    }

    public static boolean isValid(@Nullable RaldeVoConnectionConfig connection) {
        return connection != null && connection.isValid();
    }

    /**
     * The field defaults are assigned first; the name is then applied through setConnectionName,
     * so the usual client-clearing rule applies.
     */
    public RaldeVoConnectionConfig(String connectionName) {
        this.sfdxConnectionConfigLastPopulated = 0L;
        this.connectionName = null;
        this.orgId = null;
        this.username = "";
        this.password = "";
        this.securityToken = "";
        this.accessToken = null;
        this.refreshToken = null;
        this.organizationType = DEFAULT_ORGANIZATION_TYPE;
        this.loginUrl = null;
        this.instanceUrl = null;
        this.apiVersion = "44.0";
        this.checkForConflicts = false;
        this.loginSharingModel = DEFAULT_LOGIN_SHARING_MODEL;
        this.workaroundForHttp411IssueEnabled = false;
        this.useParallelProcessing = true;
        this.organizationNamespace = null;
        this.ensureFieldReadAccess = true;
        this.client = null;
        this.proxySettings = null;
        this.setConnectionName(connectionName);
    }

    /**
     * Builds an sfdx-backed config from one CLI org entry. Its access token makes isSfdx true, and
     * the password and security token stay empty. Throws IllegalArgumentException if either
     * argument is null.
     */
    public RaldeVoConnectionConfig(@NotNull SfdxForceOrgListResponse.SfdxForceOrg forceOrg, @NotNull OrganizationType organizationType) {
        if(forceOrg == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"forceOrg", "com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "<init>"}));
        } else if(organizationType == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[]{"organizationType", "com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "<init>"}));
        } else {
            this.sfdxConnectionConfigLastPopulated = 0L;
            this.connectionName = null;
            this.orgId = null;
            this.username = "";
            this.password = "";
            this.securityToken = "";
            this.accessToken = null;
            this.refreshToken = null;
            this.organizationType = DEFAULT_ORGANIZATION_TYPE;
            this.loginUrl = null;
            this.instanceUrl = null;
            this.apiVersion = "44.0";
            this.checkForConflicts = false;
            this.loginSharingModel = DEFAULT_LOGIN_SHARING_MODEL;
            this.workaroundForHttp411IssueEnabled = false;
            this.useParallelProcessing = true;
            this.organizationNamespace = null;
            this.ensureFieldReadAccess = true;
            this.client = null;
            this.proxySettings = null;
            // The org alias is used as the connection name when present; otherwise the username is
            // used.
            this.setConnectionName(StringUtil.isNotEmpty(forceOrg.alias)?forceOrg.alias:forceOrg.username);
            this.setOrgId(forceOrg.orgId);
            this.setUsername(forceOrg.username);
            this.setAccessToken(forceOrg.accessToken);
            this.setRefreshToken(forceOrg.refreshToken);
            this.setOrganizationType(organizationType);
            this.setLoginUrl(forceOrg.loginUrl);
            this.setInstanceUrl(forceOrg.instanceUrl);
            this.setApiVersion("44.0");
            this.setCheckForConflicts(false);
            this.setLoginSharingModel(DEFAULT_LOGIN_SHARING_MODEL);
            this.setEnsureFieldReadAccess(true);
        }
    }

    /**
     * Creates a config with every field at its default and a null connection name, so isValid is
     * false until a name is set.
     */
    public RaldeVoConnectionConfig() {
        this.sfdxConnectionConfigLastPopulated = 0L;
        this.connectionName = null;
        this.orgId = null;
        this.username = "";
        this.password = "";
        this.securityToken = "";
        this.accessToken = null;
        this.refreshToken = null;
        this.organizationType = DEFAULT_ORGANIZATION_TYPE;
        this.loginUrl = null;
        this.instanceUrl = null;
        this.apiVersion = "44.0";
        this.checkForConflicts = false;
        this.loginSharingModel = DEFAULT_LOGIN_SHARING_MODEL;
        this.workaroundForHttp411IssueEnabled = false;
        this.useParallelProcessing = true;
        this.organizationNamespace = null;
        this.ensureFieldReadAccess = true;
        this.client = null;
        this.proxySettings = null;
    }

    public boolean isSfdx() {
        return StringUtil.isNotEmpty(this.accessToken);
    }

    /**
     * False when the name is null or empty. It is also false for an sfdx config whose own stamp
     * differs from the static one. For example, with accessToken "x", an instance stamp of 0 and a
     * static stamp of 5000, it returns false; the same config without a token returns true.
     */
    public boolean isValid() {
        return !StringUtil.isNotEmpty(this.connectionName) || this.isSfdx() && this.sfdxConnectionConfigLastPopulated != sfdxConnectionConfigsLastPopulated?false:true;
    }

    /**
     * Clearing the name makes isValid return false and drops any cached client.
     */
    public void invalidate() {
        this.setConnectionName((String)null);
    }

    //getters setters

    public String getConnectionName() {
        return this.connectionName;
    }

    /**
     * Setters of this form compare the old and new values with null-aware equality and clear the
     * cached client only when the value actually changes. The next getClient call then builds a
     * client from the new settings.
     */
    public void setConnectionName(String connectionName) {
        boolean isClientDirty = !StringUtil.equals(this.connectionName, connectionName);
        this.connectionName = connectionName;
        if(isClientDirty) {
            this.clearClient();
        }
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        boolean isClientDirty = !StringUtil.equals(this.username, username);
        this.username = username;
        if(isClientDirty) {
            this.clearClient();
        }
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        boolean isClientDirty = !StringUtil.equals(this.password, password);
        this.password = password;
        if(isClientDirty) {
            this.clearClient();
        }
    }

    /**
     * Returns the plain-text password by decoding the stored field.
     */
    public String decodePassword() {
        return PasswordUtil.decodePassword(this.getPassword());
    }

    /**
     * Encodes before storing and goes through setPassword, so a changed password also drops the
     * cached client.
     */
    public void encodePassword(String password) {
        this.setPassword(PasswordUtil.encodePassword(password));
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public void setSecurityToken(String securityToken) {
        boolean isClientDirty = !StringUtil.equals(this.securityToken, securityToken);
        this.securityToken = securityToken;
        if(isClientDirty) {
            this.clearClient();
        }
    }

    public String decodeSecurityToken() {
        return PasswordUtil.decodePassword(this.getSecurityToken());
    }

    public void encodeSecurityToken(String securityToken) {
        this.setSecurityToken(PasswordUtil.encodePassword(securityToken));
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public OrganizationType getOrganizationType() {
        return this.organizationType;
    }

    public void setOrganizationType(OrganizationType organizationType) {
        this.organizationType = organizationType;
    }

    public String getLoginUrl() {
        // An explicit login URL wins. Otherwise the organization type's URL is used, except for a
        // null or OTHER type, which falls back to the PRODUCTION default's URL.
        return StringUtil.isNotEmpty(this.loginUrl)?this.loginUrl:(this.organizationType != null && this.organizationType != OrganizationType.OTHER?this.organizationType.getLoginUrl():DEFAULT_ORGANIZATION_TYPE.getLoginUrl());
    }

    public void setLoginUrl(String loginUrl) {
        boolean isClientDirty = !StringUtil.equals(this.loginUrl, loginUrl);
        this.loginUrl = loginUrl;
        if(isClientDirty) {
            this.clearClient();
        }
    }

    public String getInstanceUrl() {
        return this.instanceUrl;
    }

    public void setInstanceUrl(String instanceUrl) {
        this.instanceUrl = instanceUrl;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        boolean isClientDirty = !StringUtil.equals(this.apiVersion, apiVersion);
        this.apiVersion = apiVersion;
        if(isClientDirty) {
            this.clearClient();
        }
    }

    public boolean isCheckForConflicts() {
        return this.checkForConflicts;
    }

    public void setCheckForConflicts(boolean checkForConflicts) {
        this.checkForConflicts = checkForConflicts;
    }

    public LoginSharingModel getLoginSharingModel() {
        return this.loginSharingModel;
    }

    public void setLoginSharingModel(LoginSharingModel loginSharingModel) {
        this.loginSharingModel = loginSharingModel;
    }

    public boolean isWorkaroundForHttp411IssueEnabled() {
        return this.workaroundForHttp411IssueEnabled;
    }

    /**
     * Flipping this flag drops the cached client, since the flag is applied when the client is
     * built.
     */
    public void setWorkaroundForHttp411IssueEnabled(boolean workaroundForHttp411IssueEnabled) {
        boolean isClientDirty = this.workaroundForHttp411IssueEnabled != workaroundForHttp411IssueEnabled;
        this.workaroundForHttp411IssueEnabled = workaroundForHttp411IssueEnabled;
        if(isClientDirty) {
            this.clearClient();
        }

    }

    public boolean isUseParallelProcessing() {
        return this.useParallelProcessing;
    }

    public void setUseParallelProcessing(boolean useParallelProcessing) {
        this.useParallelProcessing = useParallelProcessing;
    }

    public String getOrganizationNamespace() {
        return this.organizationNamespace;
    }

    public void setOrganizationNamespace(String organizationNamespace) {
        this.organizationNamespace = organizationNamespace;
    }

    public boolean isEnsureFieldReadAccess() {
        return this.ensureFieldReadAccess;
    }

    public void setEnsureFieldReadAccess(boolean ensureFieldReadAccess) {
        this.ensureFieldReadAccess = ensureFieldReadAccess;
    }

    /**
     * Lazily builds the client with double-checked locking on this instance. It rebuilds when
     * there is no client or when the proxy settings differ from the snapshot taken at the last
     * build.
     */
    @NotNull
    public ForceComApiClient getClient() {
        // The unsynchronized check avoids taking the lock on the common path where a current
        // client already exists.
        if(this.client == null || this.proxySettingsChanged()) {
            synchronized(this) {
                if(this.client == null || this.proxySettingsChanged()) {
                    this.client = new ForceComApiClient(this);
                    // The proxy snapshot is taken right after building, so later
                    // proxySettingsChanged calls compare against the settings in force at build
                    // time.
                    this.proxySettings = new ProxySettings();
                }
            }
        }

        // Read the volatile field once so a concurrent clearClient() can't null it between check and return
        ForceComApiClient client = this.client;
        if(client == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", new Object[]{"com/raldevo/intellij/settings/application/RaldeVoConnectionConfig", "getClient"}));
        } else {
            return client;
        }
    }

    /**
     * Synchronized on the same monitor as the building block in getClient, so a clear cannot
     * interleave with a rebuild.
     */
    private synchronized void clearClient() {
        this.client = null;
    }

    /**
     * True when no snapshot exists yet or the snapshot no longer equals freshly read proxy
     * settings; the first getClient call therefore always builds a client.
     */
    public boolean proxySettingsChanged() {
        return this.proxySettings != null && this.proxySettings.equals(new ProxySettings())?false:true;
    }

    /**
     * Compares only the persisted settings. Transient values such as the org id, tokens, instance
     * URL, client and proxy snapshot are ignored, so two configs that differ only in those are
     * equal.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            RaldeVoConnectionConfig that = (RaldeVoConnectionConfig)o;
            return (new EqualsBuilder()).append(this.connectionName, that.connectionName).append(this.username, that.username).append(this.password, that.password).append(this.securityToken, that.securityToken).append(this.organizationType, that.organizationType).append(this.loginUrl, that.loginUrl).append(this.apiVersion, that.apiVersion).append(this.checkForConflicts, that.checkForConflicts).append(this.loginSharingModel, that.loginSharingModel).append(this.workaroundForHttp411IssueEnabled, that.workaroundForHttp411IssueEnabled).append(this.useParallelProcessing, that.useParallelProcessing).append(this.organizationNamespace, that.organizationNamespace).append(this.ensureFieldReadAccess, that.ensureFieldReadAccess).isEquals();
        } else {
            return false;
        }
    }

    /**
     * Uses exactly the fields compared in equals, which keeps the two methods consistent for
     * hashed collections.
     */
    public int hashCode() {
        return (new HashCodeBuilder(17, 37)).append(this.connectionName).append(this.username).append(this.password).append(this.securityToken).append(this.organizationType).append(this.loginUrl).append(this.apiVersion).append(this.checkForConflicts).append(this.loginSharingModel).append(this.workaroundForHttp411IssueEnabled).append(this.useParallelProcessing).append(this.organizationNamespace).append(this.ensureFieldReadAccess).toHashCode();
    }

    public String toString() {
        return "RaldeVoConnectionConfig{connectionName=\'" + this.connectionName + '\'' + ", username=\'" + this.username + '\'' + ", password=\'" + this.password + '\'' + ", securityToken=\'" + this.securityToken + '\'' + ", organizationType=" + this.organizationType + ", loginUrl=\'" + this.loginUrl + '\'' + ", apiVersion=\'" + this.apiVersion + '\'' + ", checkForConflicts=" + this.checkForConflicts + ", loginSharingModel=" + this.loginSharingModel + ", workaroundForHttp411IssueEnabled=" + this.workaroundForHttp411IssueEnabled + ", useParallelProcessing=" + this.useParallelProcessing + ", organizationNamespace=" + this.organizationNamespace + ", ensureFieldReadAccess=" + this.ensureFieldReadAccess + '}';
    }
}
