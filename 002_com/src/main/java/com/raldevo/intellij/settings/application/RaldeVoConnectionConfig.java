/*
 * Holds the settings for one Salesforce connection and builds the shared list of connections from
 * two sources. Connections stored in the application settings are the MDAPI kind, and those found
 * by the sfdx CLI are the SFDX kind. The CLI org list is read in getSfdxConnectionConfigs and
 * cached in static state along with a timestamp. Each SFDX-built instance copies that timestamp so
 * that isValid can reject it once the cache is rebuilt or flushed. Each instance also lazily
 * creates a ForceComApiClient. Setters that change login-related fields drop the client, and the
 * client is also rebuilt when the proxy settings change.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.sfdx.SfdxForceOrgListResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances serve two roles: user-edited connections kept in the application settings, and
 * read-only views of sfdx CLI orgs. An instance counts as SFDX purely because its access token is
 * non-empty.
 */
public class RaldeVoConnectionConfig {

    private static final Logger LOG = Logger.getInstance(RaldeVoConnectionConfig.class);

    /**
     * ALL is only a filter value for the lookups below and means both kinds together. No
     * OrganizationType maps to it.
     */
    public enum ConnectionType {
        MDAPI, SFDX, ALL
    }

    /**
     * Each type fixes its default login URL and its connection kind. MDAPI types carry a URL,
     * except OTHER, which relies on an explicit one. The three SFDX types carry an empty URL and
     * take theirs from the CLI org record.
     */
    public enum OrganizationType {
        PRODUCTION("Production", "https://login.salesforce.com/", ConnectionType.MDAPI),
        DEVELOPMENT("Development", "https://login.salesforce.com/", ConnectionType.MDAPI),
        SANDBOX("Sandbox", "https://test.salesforce.com/", ConnectionType.MDAPI),
        PRE_RELEASE("Pre-release", "https://prerellogin.pre.salesforce.com/", ConnectionType.MDAPI),
        OTHER("Other", "", ConnectionType.MDAPI),
        DEVHUB("Dev Hub", "", ConnectionType.SFDX),
        SCRATCH("Scratch", "", ConnectionType.SFDX),
        OAUTH("OAuth", "", ConnectionType.SFDX);

        private final String displayName;
        private final String loginUrl;
        private final ConnectionType connectionType;

        OrganizationType(@NotNull String displayName, @NotNull String loginUrl, @NotNull ConnectionType connectionType) {
            this.displayName = displayName;
            this.loginUrl = loginUrl;
            this.connectionType = connectionType;
        }

        @NotNull
        public String getDisplayName() {
            return displayName;
        }

        @NotNull
        public String getLoginUrl() {
            return loginUrl;
        }

        @NotNull
        public ConnectionType getConnectionType() {
            return connectionType;
        }
    }

    /**
     * The display name and description are only exposed through the getters below.
     */
    public enum LoginSharingModel {
        DEDICATED("Dedicated Logins","Each organization user has a distinct login."),
        SHARED("Shared Logins","Organization users share logins.");

        private final String displayName;
        private final String description;

        LoginSharingModel(@NotNull String displayName, @NotNull String description) {
            this.displayName = displayName;
            this.description = description;
        }

        @NotNull
        public String getDisplayName() {
            return displayName;
        }

        @NotNull
        public String getDescription() {
            return description;
        }
    }

    /**
     * Splits one CLI org-list response into three sorted lists of SFDX connections: scratch orgs,
     * Dev Hubs and other (OAuth) orgs. It is built only by getSfdxConnectionConfigs, after that
     * method has set the static timestamp.
     */
    private static class SfdxConnectionConfigs {

        private final List<RaldeVoConnectionConfig> scratchOrgConnectionConfigs;
        private final List<RaldeVoConnectionConfig> devHubOrgConnectionConfigs;
        private final List<RaldeVoConnectionConfig> oauthOrgConnectionConfigs;

        private SfdxConnectionConfigs(@NotNull SfdxForceOrgListResponse orgListResponse) {
            scratchOrgConnectionConfigs = new LinkedList<>();
            devHubOrgConnectionConfigs = new LinkedList<>();
            oauthOrgConnectionConfigs = new LinkedList<>();

            // Parse scratch orgs
            List<SfdxForceOrgListResponse.SfdxForceOrg> scratchOrgs = orgListResponse.result != null && !ContainerUtil.isEmpty(orgListResponse.result.scratchOrgs) ? new ArrayList<>(orgListResponse.result.scratchOrgs) : Collections.emptyList();
            // Scratch orgs are ordered case-insensitively by alias, or by username when the alias
            // is empty. For example, alias "Beta" and a blank-alias org with username "alpha@x"
            // sort as alpha@x, Beta.
            scratchOrgs.sort((SfdxForceOrgListResponse.SfdxForceOrg scratchOrg1, SfdxForceOrgListResponse.SfdxForceOrg scratchOrg2) -> {
                String scratchOrg1Name = StringUtil.isNotEmpty(scratchOrg1.alias) ? scratchOrg1.alias : scratchOrg1.username;
                String scratchOrg2Name = StringUtil.isNotEmpty(scratchOrg2.alias) ? scratchOrg2.alias : scratchOrg2.username;
                return StringUtil.compare(scratchOrg1Name, scratchOrg2Name, true);
            });
            for (SfdxForceOrgListResponse.SfdxForceOrg scratchOrg : scratchOrgs) {
                RaldeVoConnectionConfig scratchOrgConnectionConfig = new RaldeVoConnectionConfig(scratchOrg, OrganizationType.SCRATCH);
                scratchOrgConnectionConfigs.add(scratchOrgConnectionConfig);
                // The static timestamp read here must already hold the new populate time. If it
                // were set after construction, every new entry would carry the old stamp and
                // isValid would report it stale straight away.
                scratchOrgConnectionConfig.sfdxConnectionConfigLastPopulated = sfdxConnectionConfigsLastPopulated;
            }

            // Parse other orgs
            List<SfdxForceOrgListResponse.SfdxForceOrg> nonScratchOrgs = orgListResponse.result != null && !ContainerUtil.isEmpty(orgListResponse.result.nonScratchOrgs) ? new ArrayList<>(orgListResponse.result.nonScratchOrgs) : Collections.emptyList();
            // For non-scratch orgs, Dev Hubs come before other orgs, the default Dev Hub comes
            // before other Dev Hubs, and ties are broken by name. For example, non-hub "beta", hub
            // "alpha" and default hub "zeta" sort as zeta, alpha, beta.
            nonScratchOrgs.sort((SfdxForceOrgListResponse.SfdxForceOrg nonScratchOrg1, SfdxForceOrgListResponse.SfdxForceOrg nonScratchOrg2) -> {
                // DevHub first
                boolean isDevHub1 = nonScratchOrg1.isDevHub;
                boolean isDevHub2 = nonScratchOrg2.isDevHub;
                if (isDevHub1 && !isDevHub2) {
                    return -1;
                } else if (!isDevHub1 && isDevHub2) {
                    return 1;
                }

                // Then default DevHub
                boolean isDefaultDevHub1 = isDevHub1 && nonScratchOrg1.isDefaultDevHubUsername;
                boolean isDefaultDevHub2 = isDevHub2 && nonScratchOrg2.isDefaultDevHubUsername;
                if (isDevHub1 && isDevHub2) {
                    if (isDefaultDevHub1 && !isDefaultDevHub2) {
                        return -1;
                    } else if (!isDefaultDevHub1 && isDefaultDevHub2) {
                        return 1;
                    }
                }

                // Then compare by alias or username
                String scratchOrg1Name = StringUtil.isNotEmpty(nonScratchOrg1.alias) ? nonScratchOrg1.alias : nonScratchOrg1.username;
                String scratchOrg2Name = StringUtil.isNotEmpty(nonScratchOrg2.alias) ? nonScratchOrg2.alias : nonScratchOrg2.username;
                return StringUtil.compare(scratchOrg1Name, scratchOrg2Name, true);
            });
            for (SfdxForceOrgListResponse.SfdxForceOrg nonScratchOrg : nonScratchOrgs) {
                // The isDevHub flag decides both the organization type and which list the config
                // joins. Every non-scratch org that is not a hub is filed as OAUTH.
                OrganizationType organizationType = nonScratchOrg.isDevHub ? OrganizationType.DEVHUB : OrganizationType.OAUTH;
                RaldeVoConnectionConfig nonScratchOrgConnectionConfig = new RaldeVoConnectionConfig(nonScratchOrg, organizationType);
                if (nonScratchOrg.isDevHub) {
                    devHubOrgConnectionConfigs.add(nonScratchOrgConnectionConfig);
                } else {
                    oauthOrgConnectionConfigs.add(nonScratchOrgConnectionConfig);
                }
                nonScratchOrgConnectionConfig.sfdxConnectionConfigLastPopulated = sfdxConnectionConfigsLastPopulated;
            }
        }

        @NotNull
        private List<RaldeVoConnectionConfig> getScratchOrgConnectionConfigs() {
            return scratchOrgConnectionConfigs;
        }

        @NotNull
        private List<RaldeVoConnectionConfig> getDevHubOrgConnectionConfigs() {
            return devHubOrgConnectionConfigs;
        }

        @NotNull
        private List<RaldeVoConnectionConfig> getOauthOrgConnectionConfigs() {
            return oauthOrgConnectionConfigs;
        }
    }

    /**
     * Orders connections case-insensitively by name. A null config is compared as if its name were
     * null, so the comparator does not throw on null elements.
     */
    public static final Comparator<RaldeVoConnectionConfig> CONNECTION_NAME_COMPARATOR = (RaldeVoConnectionConfig connectionConfig1, RaldeVoConnectionConfig connectionConfig2) -> {
        String connectionName1 = connectionConfig1 != null ? connectionConfig1.getConnectionName() : null;
        String connectionName2 = connectionConfig2 != null ? connectionConfig2.getConnectionName() : null;
        return StringUtil.compare(connectionName1, connectionName2, true);
    };

    /**
     * These defaults feed both the field initialisers and the SFDX constructor, so a change here
     * affects new manual and CLI-derived connections alike.
     */
    public static final OrganizationType DEFAULT_ORGANIZATION_TYPE = OrganizationType.PRODUCTION;
    public static final boolean DEFAULT_CHECK_FOR_CONFLICTS = false;
    public static final RaldeVoConnectionConfig.LoginSharingModel DEFAULT_LOGIN_SHARING_MODEL = RaldeVoConnectionConfig.LoginSharingModel.DEDICATED;
    public static final boolean DEFAULT_WORKAROUND_FOR_HTTP_411_ISSUE_ENABLED = false;
    public static final boolean DEFAULT_USE_PARALLEL_PROCESSING = true;
    public static final boolean DEFAULT_ENSURE_FIELD_READ_ACCESS = true;

    /**
     * Last parsed CLI org list, shared by all callers and guarded by the class lock in
     * getSfdxConnectionConfigs and flushSfdxConnectionConfigs. It stays null until the first
     * successful listing and after a flush.
     */
    @Nullable
    private static SfdxConnectionConfigs sfdxConnectionConfigs = null;
    /**
     * Time in milliseconds when sfdxConnectionConfigs was last built, with 0 meaning never or
     * flushed. It is compared against the sfdx config file's modification time to decide whether
     * to re-list. It is also the value SFDX instances must match to stay valid.
     */
    private static long sfdxConnectionConfigsLastPopulated = 0;

    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs(@Nullable Project project, @NotNull ConnectionType connectionType) {
        List<RaldeVoConnectionConfig> allConnectionConfigs = new LinkedList<>();

        // Non-SFDX org connections
        if (ConnectionType.MDAPI == connectionType || ConnectionType.ALL == connectionType) {
            List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoApplicationSettings.getInstance().getConnectionConfigs();
            if (connectionConfigs != null) {
                ContainerUtil.addAllNotNull(allConnectionConfigs, connectionConfigs);
            }
        }

        // SFDX-managed scratch org connections
        if (ConnectionType.SFDX == connectionType || ConnectionType.ALL == connectionType) {
            SfdxConnectionConfigs sfdxConnectionConfigs = getSfdxConnectionConfigs(project);
            List<RaldeVoConnectionConfig> scratchOrgConnectionConfigs = sfdxConnectionConfigs != null ? sfdxConnectionConfigs.getScratchOrgConnectionConfigs() : Collections.emptyList();
            ContainerUtil.addAllNotNull(allConnectionConfigs, scratchOrgConnectionConfigs);
        }

        return allConnectionConfigs;
    }

    @NotNull
    public static List<RaldeVoConnectionConfig> getConnectionConfigs() {
        // Without a project, nothing can trigger a CLI call, because only the stored
        // application-setting connections are read.
        return getConnectionConfigs(null, ConnectionType.MDAPI);
    }

    @NotNull
    public static List<RaldeVoConnectionConfig> getDevHubConnectionConfigs(@Nullable Project project) {
        SfdxConnectionConfigs sfdxConnectionConfigs = getSfdxConnectionConfigs(project);
        return sfdxConnectionConfigs != null ? sfdxConnectionConfigs.getDevHubOrgConnectionConfigs() : Collections.emptyList();
    }

    @Nullable
    private static synchronized SfdxConnectionConfigs getSfdxConnectionConfigs(@Nullable Project project) {
        if (LicenseValidator.isProductEnabled() && SfdxUtil.hasSfdxConfig()) {
            long sfdxConfigLastModified = SfdxUtil.getSfdxConfigLastModified();
            // With a 0 timestamp, as after a flush, any positive modification time triggers a
            // re-list. An unchanged file keeps the cached lists and their stamps, so existing SFDX
            // instances remain valid.
            if (sfdxConfigLastModified > sfdxConnectionConfigsLastPopulated && (project == null ||(ProjectManagerEx.getInstanceEx().isProjectOpened(project) && project.isInitialized() && !DumbService.isDumb(project)))) {
                LOG.info("Retrieving org list from sfdx CLI.");

                SfdxForceOrgListResponse orgListResponse = null;
                try {
                    // A progress UI is shown only when there is a window to host it: the project's
                    // frame, or a dialog that currently has focus. Otherwise the CLI runs with no
                    // indicator.
                    boolean useProgressIndicator = (project != null && WindowManager.getInstance().getIdeFrame(project) != null) || DialogWrapper.findInstanceFromFocus() != null;
                    if (useProgressIndicator) {

                        // Already running in a background task
                        ProgressIndicator progressIndicator = ProgressManager.getInstance().getProgressIndicator();
                        // Reusing the caller's indicator avoids nesting a modal task inside a task
                        // that is already running. doGetSfdxConnectionConfigs restores that
                        // indicator's state afterwards.
                        if (progressIndicator != null) {
                            orgListResponse = doGetSfdxConnectionConfigs(project, progressIndicator);

                            // Run on a background thread while blocking UI
                        } else {
                            Ref<SfdxForceOrgListResponse> orgListResponseRef = Ref.create();
                            // The modal task is not cancellable, and ProgressManager.run blocks
                            // until it finishes. The Ref carries the result out of the anonymous
                            // task, and it holds null if the task produced nothing.
                            ProgressManager.getInstance().run(new Task.Modal(project, "Listing Salesforce DX Connections", false) {
                                public void run(@NotNull ProgressIndicator progressIndicator) {
                                    orgListResponseRef.set(doGetSfdxConnectionConfigs(project, progressIndicator));
                                }
                            });

                            orgListResponse = (SfdxForceOrgListResponse)orgListResponseRef.get();
                        }
                    } else {
                        orgListResponse = doGetSfdxConnectionConfigs(project, null);
                    }
                } catch (Exception e) {
                    // After an error the response stays null, so the cache and its timestamp are
                    // left as they were and the next call retries the listing.
                    RaldeVoExceptionUtil.handleError(project, e);
                }
                if (orgListResponse != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Loaded the following org information from sfdx CLI:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(orgListResponse));
                    }
                    // The timestamp is taken after the CLI returns, so a config file modified
                    // while the listing was running may not trigger another refresh.
                    sfdxConnectionConfigsLastPopulated = System.currentTimeMillis();
                    sfdxConnectionConfigs = new SfdxConnectionConfigs(orgListResponse);
                }
            }
        }

        return sfdxConnectionConfigs;
    }

    /**
     * Resetting both fields forces the next lookup to re-list once the product is enabled and an
     * sfdx config exists. Every existing SFDX instance carries a non-zero stamp, so each one fails
     * isValid from now on.
     */
    static synchronized void flushSfdxConnectionConfigs() {
        sfdxConnectionConfigsLastPopulated = 0;
        sfdxConnectionConfigs = null;
    }

    @Nullable
    private static SfdxForceOrgListResponse doGetSfdxConnectionConfigs(@Nullable Project project, @Nullable ProgressIndicator progressIndicator) {
        String originalText = progressIndicator != null ? progressIndicator.getText() : null;
        double originalFraction = progressIndicator != null ? progressIndicator.getFraction() : 0;
        boolean originalIndeterminate = progressIndicator != null ? progressIndicator.isIndeterminate() : false;
        try {
            if (progressIndicator != null) {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Listing Salesforce DX connections");
            }
            LOG.info("Retrieving org list information from sfdx CLI.");

            SfdxForceOrgListResponse orgListResponse = SfdxUtil.runSfdxForceOrgList(project);
            if (LOG.isDebugEnabled()) {
                LOG.debug("CLI returned:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(orgListResponse));
            }
            return orgListResponse;
        } finally {
            if (progressIndicator != null) {
                progressIndicator.setText(originalText);
                progressIndicator.setFraction(originalFraction);
                progressIndicator.setIndeterminate(originalIndeterminate);
            }
        }
    }

    @Nullable
    public static RaldeVoConnectionConfig getConnection(@Nullable Project project, @Nullable String connectionName) {
        ConnectionType connectionType = project != null ? (SfdxUtil.isSfdxProject(project) ? ConnectionType.SFDX : ConnectionType.MDAPI) : ConnectionType.ALL;
        List<RaldeVoConnectionConfig> connectionConfigs = getConnectionConfigs(project, connectionType);
        if (!ContainerUtil.isEmpty(connectionConfigs)) {
            for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                // A name match alone is not enough: the config's SFDX-ness must also agree with
                // SfdxUtil.isSfdxProject(project). This keeps a stored connection and a scratch
                // org with the same name from answering for the wrong kind of project.
                if (StringUtil.equals(connectionName, connectionConfig.getConnectionName()) && ((connectionConfig.isSfdx() == SfdxUtil.isSfdxProject(project)))) {
                    return connectionConfig;
                }
            }
        }
        return null;
    }

    @Nullable
    public static RaldeVoConnectionConfig getConnection(@Nullable String connectionName) {
        return getConnection(null, connectionName);
    }

    /**
     * Null-tolerant form of the instance isValid, so callers can pass a lookup result directly.
     */
    public static boolean isValid(@Nullable RaldeVoConnectionConfig connectionConfig) {
        return connectionConfig != null && connectionConfig.isValid();
    }

    /**
     * Transient fields hold runtime data from the CLI or a login, so serializers that honour the
     * modifier do not persist them. They are also left out of equals, hashCode and toString.
     */
    private transient long sfdxConnectionConfigLastPopulated = 0;
    private String connectionName = null;
    private transient String orgId = null;
    private String username = "";
    private String password = "";
    private String securityToken = "";
    private transient String accessToken = null;
    private transient String refreshToken = null;
    private OrganizationType organizationType = DEFAULT_ORGANIZATION_TYPE;
    private String loginUrl = null;
    private transient String instanceUrl = null;
    /**
     * The API version is a plain string, and changing it rebuilds the client through
     * setApiVersion.
     */
    private String apiVersion = "43.0";
    private boolean checkForConflicts = DEFAULT_CHECK_FOR_CONFLICTS;
    private LoginSharingModel loginSharingModel = DEFAULT_LOGIN_SHARING_MODEL;
    private boolean workaroundForHttp411IssueEnabled = DEFAULT_WORKAROUND_FOR_HTTP_411_ISSUE_ENABLED;
    private boolean useParallelProcessing = DEFAULT_USE_PARALLEL_PROCESSING;
    private String organizationNamespace = null;
    private boolean ensureFieldReadAccess = DEFAULT_ENSURE_FIELD_READ_ACCESS;

    /**
     * Volatile so that the unsynchronised first check in getClient sees a client fully built by
     * another thread.
     */
    private volatile ForceComApiClient client = null;
    private transient ProxySettings proxySettings = null;

    public RaldeVoConnectionConfig(String connectionName) {
        setConnectionName(connectionName);
    }

    /**
     * Builds a read-only SFDX view of a CLI org. The name is the alias, or the username when the
     * alias is empty. The access token set here is what makes isSfdx true. Fields not copied from
     * the org record take the class defaults.
     */
    public RaldeVoConnectionConfig(@NotNull SfdxForceOrgListResponse.SfdxForceOrg forceOrg, @NotNull RaldeVoConnectionConfig.OrganizationType organizationType) {
        String connectionName = StringUtil.isNotEmpty(forceOrg.alias) ? forceOrg.alias : forceOrg.username;
        setConnectionName(connectionName);
        setOrgId(forceOrg.orgId);
        setUsername(forceOrg.username);
        setAccessToken(forceOrg.accessToken);
        setRefreshToken(forceOrg.refreshToken);
        setOrganizationType(organizationType);
        setLoginUrl(forceOrg.loginUrl);
        setInstanceUrl(forceOrg.instanceUrl);
        setApiVersion("43.0");
        setCheckForConflicts(DEFAULT_CHECK_FOR_CONFLICTS);
        setLoginSharingModel(DEFAULT_LOGIN_SHARING_MODEL);
        setEnsureFieldReadAccess(DEFAULT_ENSURE_FIELD_READ_ACCESS);
    }

    public RaldeVoConnectionConfig() {
    }

    /**
     * An access token is only set by the SFDX constructor or by setAccessToken, so stored
     * connections normally return false here.
     */
    public boolean isSfdx() {
        return StringUtil.isNotEmpty(accessToken);
    }

    /**
     * A blank name always makes the config invalid. An SFDX config is valid only while its stamp
     * equals the current cache stamp, so a config from an older listing, or any config after a
     * flush, is rejected.
     */
    public boolean isValid() {
        return StringUtil.isNotEmpty(connectionName) && (!isSfdx() || sfdxConnectionConfigLastPopulated == sfdxConnectionConfigsLastPopulated); // Only allow SFDX connections if not stale
    }

    /**
     * Clearing the name makes isValid false and, through setConnectionName, drops the cached
     * client.
     */
    public void invalidate() {
        setConnectionName(null);
    }

    public String getConnectionName() {
        return connectionName;
    }

    /**
     * Only a real change drops the client. Setting the same name again keeps it, and null compares
     * equal to null.
     */
    public void setConnectionName(String connectionName) {
        boolean changed = !StringUtil.equals(this.connectionName, connectionName);
        this.connectionName = connectionName;

        if (changed) {
            clearClient();
        }
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        boolean changed = !StringUtil.equals(this.password, password);
        this.password = password;

        if (changed) {
            clearClient();
        }
    }

    /**
     * The stored password is in encoded form, and PasswordUtil turns it back. Callers that need
     * the plain value use this, while getPassword returns the encoded form.
     */
    public String decodePassword() {
        return PasswordUtil.decodePassword(getPassword());
    }

    /**
     * Pairs with decodePassword: the value is encoded first and then stored through setPassword,
     * which drops the client if the stored text changed.
     */
    public void encodePassword(String password) {
        setPassword(PasswordUtil.encodePassword(password));
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        boolean changed = !StringUtil.equals(this.securityToken, securityToken);
        this.securityToken = securityToken;

        if (changed) {
            clearClient();
        }
    }

    public String decodeSecurityToken() {
        return PasswordUtil.decodePassword(getSecurityToken());
    }

    public void encodeSecurityToken(String securityToken) {
        setSecurityToken(PasswordUtil.encodePassword(securityToken));
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Unlike the login setters, the token setters and setInstanceUrl do not drop the client, so a
     * client that already exists keeps whatever it read when it was built.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public OrganizationType getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(OrganizationType organizationType) {
        this.organizationType = organizationType;
    }

    public String getLoginUrl() {
        // An explicit URL wins. Otherwise the type's default is used, except that a null type or
        // OTHER falls back to PRODUCTION's URL. A DEVHUB, SCRATCH or OAUTH config with no explicit
        // URL returns its type's empty string.
        return StringUtil.isNotEmpty(loginUrl) ? loginUrl : (organizationType != null && organizationType != OrganizationType.OTHER ? organizationType.getLoginUrl() : DEFAULT_ORGANIZATION_TYPE.getLoginUrl());
    }

    public void setLoginUrl(String loginUrl) {
        boolean changed = !StringUtil.equals(this.loginUrl, loginUrl);
        this.loginUrl = loginUrl;

        if (changed) {
            clearClient();
        }
    }

    public String getInstanceUrl() {
        return instanceUrl;
    }

    public void setInstanceUrl(String instanceUrl) {
        this.instanceUrl = instanceUrl;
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

    public void setWorkaroundForHttp411IssueEnabled(boolean workaroundForHttp411IssueEnabled) {
        // Booleans are compared directly, so only a real toggle drops the client.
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
        return client;
    }

    /**
     * Only the client is dropped and the proxy snapshot is kept. The null client alone is enough
     * to make the next getClient build a new one.
     */
    private synchronized void clearClient() {
        client = null;
    }

    /**
     * Creates a new ProxySettings on every call and compares it by equals. No snapshot yet counts
     * as changed.
     */
    public boolean proxySettingsChanged() {
        return proxySettings == null || !proxySettings.equals(new ProxySettings());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RaldeVoConnectionConfig that = (RaldeVoConnectionConfig) o;

        return new EqualsBuilder()
                .append(connectionName, that.connectionName)
                .append(username, that.username)
                .append(password, that.password)
                .append(securityToken, that.securityToken)
                .append(organizationType, that.organizationType)
                .append(loginUrl, that.loginUrl)
                .append(apiVersion, that.apiVersion)
                .append(checkForConflicts, that.checkForConflicts)
                .append(loginSharingModel, that.loginSharingModel)
                .append(workaroundForHttp411IssueEnabled, that.workaroundForHttp411IssueEnabled)
                .append(useParallelProcessing, that.useParallelProcessing)
                .append(organizationNamespace, that.organizationNamespace)
                .append(ensureFieldReadAccess, that.ensureFieldReadAccess)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(connectionName)
                .append(username)
                .append(password)
                .append(securityToken)
                .append(organizationType)
                .append(loginUrl)
                .append(apiVersion)
                .append(checkForConflicts)
                .append(loginSharingModel)
                .append(workaroundForHttp411IssueEnabled)
                .append(useParallelProcessing)
                .append(organizationNamespace)
                .append(ensureFieldReadAccess)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "RaldeVoConnectionConfig{" +
                "connectionName='" + connectionName + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", organizationType=" + organizationType +
                ", loginUrl='" + loginUrl + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", checkForConflicts=" + checkForConflicts +
                ", loginSharingModel=" + loginSharingModel +
                ", workaroundForHttp411IssueEnabled=" + workaroundForHttp411IssueEnabled +
                ", useParallelProcessing=" + useParallelProcessing +
                ", organizationNamespace=" + organizationNamespace +
                ", ensureFieldReadAccess=" + ensureFieldReadAccess +
                '}';
    }
}
