/*
 * Holds one named connection's settings (login endpoint, credentials, API version, build
 * preferences and per-source-root build history) and lazily builds the API client from them.
 * Setters for any value the client is built from drop the cached client. getClient then rebuilds
 * it on next use, or when the IDE proxy settings no longer match the snapshot taken at the last
 * build. Password and security token are kept in PasswordUtil-encoded form and decoded only when
 * the client is created. getNamespaceMap combines the connection's development packages with
 * module facet settings to map namespaces across project modules. Connections are equal by name
 * alone.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildViewToggles;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnection {

    private static final Logger LOG = Logger.getInstance(RaldeVoConnection.class);

    /**
     * These defaults serve as field initializers; DEFAULT_ORGANIZATION_TYPE is also the login
     * endpoint fallback in getLoginUrl.
     */
    public static final OrganizationType DEFAULT_ORGANIZATION_TYPE = OrganizationType.PRODUCTION;
    public static final boolean DEFAULT_CHECK_FOR_CONFLICTS = false;
    public static final LoginSharingModel DEFAULT_LOGIN_SHARING_MODEL = LoginSharingModel.DEDICATED;
    public static final boolean DEFAULT_USE_PARALLEL_PROCESSING = true;
    public static final boolean DEFAULT_APPLY_CLASS_OVERLAYS = true;
    public static final boolean DEFAULT_SHOW_ADVANCED = false;

    /*
        The proxy login is looked up reflectively, first as a getProxyLogin() method and
        then as a PROXY_LOGIN field, since the available accessor differs between platform versions.
     */
    @Nullable
    public static String getProxyLogin() {

        HttpConfigurable proxyConfigurable = HttpConfigurable.getInstance();
        try {
            Method proxyLoginMethod = HttpConfigurable.class.getDeclaredMethod("getProxyLogin");
            if(proxyLoginMethod != null) {
                Object obj = proxyLoginMethod.invoke(proxyConfigurable);
                // A successful method call ends the lookup: a non-String result yields null
                // without trying the field.
                return obj instanceof String ? (String) obj : null;
            }
        } catch (Exception e) {
            // Method not usable, try the field
        }
        try {
            Field proxyLoginField = HttpConfigurable.class.getDeclaredField("PROXY_LOGIN");
            if(proxyLoginField != null) {
                Object obj = proxyLoginField.get(proxyConfigurable);
                return obj instanceof String ? (String) obj : null;
            }
        } catch (Exception e) {
            // Field not usable either
        }
        if(LOG.isDebugEnabled()) {
            LOG.debug("Failed to determine the value for proxy login via method or field.");
        }
        // Null here means neither accessor could be read, so ProxySettings records a null proxy
        // username.
        return null;
    }

    /**
     * Proxy configuration captured right after the current client was built; proxySettingsChanged
     * compares it with a fresh snapshot to decide whether getClient must rebuild.
     */
    private ProxySettings proxySettings = null;
    private String name = "";
    private OrganizationType organizationType = DEFAULT_ORGANIZATION_TYPE;
    /**
     * Null or empty means the login URL is derived from organizationType in getLoginUrl.
     */
    private String loginUrl = null;
    private String username = "";
    /**
     * password and securityToken hold PasswordUtil-encoded text; the encode and decode methods
     * convert to and from plain values.
     */
    private String password = "";
    private String securityToken = "";
    private String apiVersion = "38.0";
    private boolean checkForConflicts = DEFAULT_CHECK_FOR_CONFLICTS;
    private LoginSharingModel loginSharingModel = DEFAULT_LOGIN_SHARING_MODEL;
    private boolean workaroundForHttp411IssueEnabled = false;
    private String defaultModuleName = "";
    private List<DevelopmentPackageExt> developmentPackages = new LinkedList<DevelopmentPackageExt>();
    private String organizationNamespace = null;
    private String offlineSymbolTablePath = null;
    private Date offlineSymbolTableGenerationDate = null;
    private String lastBuildScope;
    /**
     * Keyed by BuildOperation.name() and kept in insertion order.
     */
    private Map<String, BuildViewToggles> lastBuildViewToggles = new LinkedHashMap<String, BuildViewToggles>();
    private Set<String> lastCustomSelectionUrls = new LinkedHashSet<String>();
    /**
     * Keys are stored upper-cased so that path lookups ignore case. The setter may leave this
     * null, and setBuildSuccessDate recreates it on demand.
     */
    private Map<String, Date> buildSuccessDatesBySourceRootRelativePath = new HashMap<String, Date>();
    private boolean useParallelProcessing = DEFAULT_USE_PARALLEL_PROCESSING;
    private boolean applyClassOverlays = DEFAULT_APPLY_CLASS_OVERLAYS;
    private boolean showAdvanced = DEFAULT_SHOW_ADVANCED;
    /**
     * Cached client, volatile so that the unlocked null check in getClient sees an instance fully
     * built by another thread.
     */
    private volatile ForceComApiClient client = null;

    public RaldeVoConnection(String name) {
        this.name = name;
    }

    public RaldeVoConnection() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrganizationType getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(OrganizationType organizationType) {
        this.organizationType = organizationType;
        // The login URL can be derived from the organization type, so the cached client is
        // discarded.
        clearClient();
    }

    public String getLoginUrl() {
        // An explicit login URL wins. Otherwise a missing type or OTHER (whose own URL is empty)
        // falls back to the default type's URL. For example, with no loginUrl, SANDBOX returns the
        // SANDBOX URL while OTHER returns the PRODUCTION URL.
        if (StringUtil.isNotEmpty(loginUrl)) {
            return loginUrl;
        } else if (organizationType == null || organizationType == OrganizationType.OTHER) {
            return DEFAULT_ORGANIZATION_TYPE.getLoginUrl();
        } else {
            return organizationType.getLoginUrl();
        }
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
        clearClient();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        clearClient();
    }

    /**
     * Returns the plain password decoded from the stored form; getClient builds the client from
     * this value.
     */
    public String decodePassword() {
        return PasswordUtil.decodePassword(password);
    }

    /**
     * Encodes and then stores through setPassword, so the cached client is dropped as well.
     */
    public void encodePassword(String plainPassword) {
        setPassword(PasswordUtil.encodePassword(plainPassword));
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        clearClient();
    }

    public String decodeSecurityToken() {
        return PasswordUtil.decodePassword(securityToken);
    }

    /**
     * Like encodePassword, this goes through the setter and so also drops the cached client.
     */
    public void encodeSecurityToken(String plainToken) {
        setSecurityToken(PasswordUtil.encodePassword(plainToken));
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        clearClient();
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        // The version string is passed straight to the client constructor, so changing it forces a
        // rebuild.
        this.apiVersion = apiVersion;
        clearClient();
    }

    public boolean isCheckForConflicts() {
        return checkForConflicts;
    }

    public void setCheckForConflicts(boolean checkForConflicts) {
        // Not a client input, so the cached client is kept.
        this.checkForConflicts = checkForConflicts;
    }

    public LoginSharingModel getLoginSharingModel() {
        return loginSharingModel;
    }

    public void setLoginSharingModel(LoginSharingModel loginSharingModel) {
        // Also not used to build the client; changing it leaves the cached client in place.
        this.loginSharingModel = loginSharingModel;
    }

    public boolean isWorkaroundForHttp411IssueEnabled() {
        return workaroundForHttp411IssueEnabled;
    }

    public void setWorkaroundForHttp411IssueEnabled(boolean workaroundForHttp411IssueEnabled) {
        this.workaroundForHttp411IssueEnabled = workaroundForHttp411IssueEnabled;
        // The client receives the inverse of this flag, so toggling it requires a new client.
        clearClient();
    }

    public String getOrganizationNamespace() {
        return organizationNamespace;
    }

    public void setOrganizationNamespace(String organizationNamespace) {
        this.organizationNamespace = organizationNamespace;
    }

    public String getDefaultModuleName() {
        return defaultModuleName;
    }

    public void setDefaultModuleName(String defaultModuleName) {
        this.defaultModuleName = defaultModuleName;
    }

    /**
     * Returns the live list, so changes made by callers are seen by getNamespaceMap.
     */
    public List<DevelopmentPackageExt> getDevelopmentPackages() {
        return developmentPackages;
    }

    public void setDevelopmentPackages(List<DevelopmentPackageExt> developmentPackages) {
        this.developmentPackages = developmentPackages;
    }

    public String getOfflineSymbolTablePath() {
        return offlineSymbolTablePath;
    }

    public void setOfflineSymbolTablePath(String offlineSymbolTablePath) {
        this.offlineSymbolTablePath = offlineSymbolTablePath;
    }

    public Date getOfflineSymbolTableGenerationDate() {
        return offlineSymbolTableGenerationDate;
    }

    public void setOfflineSymbolTableGenerationDate(Date offlineSymbolTableGenerationDate) {
        this.offlineSymbolTableGenerationDate = offlineSymbolTableGenerationDate;
    }

    public String getLastBuildScope() {
        return lastBuildScope;
    }

    public void setLastBuildScope(String lastBuildScope) {
        this.lastBuildScope = lastBuildScope;
    }

    public Map<String, BuildViewToggles> getLastBuildViewToggles() {
        return lastBuildViewToggles;
    }

    public void setLastBuildViewToggles(Map<String, BuildViewToggles> lastBuildViewToggles) {
        this.lastBuildViewToggles = lastBuildViewToggles;
    }

    @Nullable
    public BuildViewToggles getLastBuildViewToggles(@NotNull BuildOperation buildOperation) {
        // Returns null when no toggles were saved for this operation.
        return lastBuildViewToggles.get(buildOperation.name());
    }

    public void setLastBuildViewToggles(@NotNull BuildOperation buildOperation, @NotNull BuildViewToggles buildViewToggles) {
        // Replaces any toggles saved earlier for the same operation.
        lastBuildViewToggles.put(buildOperation.name(), buildViewToggles);
    }

    public Set<String> getLastCustomSelectionUrls() {
        return lastCustomSelectionUrls;
    }

    public void setLastCustomSelectionUrls(Set<String> lastCustomSelectionUrls) {
        this.lastCustomSelectionUrls = lastCustomSelectionUrls;
    }

    public Map<String, Date> getBuildSuccessDatesBySourceRootRelativePath() {
        return buildSuccessDatesBySourceRootRelativePath;
    }

    public void setBuildSuccessDatesBySourceRootRelativePath(Map<String, Date> buildSuccessDatesBySourceRootRelativePath) {
        this.buildSuccessDatesBySourceRootRelativePath = buildSuccessDatesBySourceRootRelativePath;
    }

    public Date getBuildSuccessDate(@NotNull String sourceRootRelativePath) {

        // Upper-cases the path, so "src/Main" and "SRC/main" both look up the key "SRC/MAIN".
        if (buildSuccessDatesBySourceRootRelativePath != null) {
            return buildSuccessDatesBySourceRootRelativePath.get(sourceRootRelativePath.toUpperCase());
        } else {
            return null;
        }
    }

    public void setBuildSuccessDate(@NotNull String sourceRootRelativePath, @NotNull Date buildSuccessDate) {

        // Recreates the map if the setter left it null, so recording a date never fails on a
        // missing map.
        if (buildSuccessDatesBySourceRootRelativePath == null) {
            buildSuccessDatesBySourceRootRelativePath = new HashMap<String, Date>();
        }
        buildSuccessDatesBySourceRootRelativePath.put(sourceRootRelativePath.toUpperCase(), buildSuccessDate);
    }

    public void removeBuildSuccessDate(@NotNull String sourceRootRelativePath) {
        if (buildSuccessDatesBySourceRootRelativePath != null) {
            // A null map means nothing was recorded, so there is nothing to remove.
            buildSuccessDatesBySourceRootRelativePath.remove(sourceRootRelativePath.toUpperCase());
        }
    }

    public boolean isUseParallelProcessing() {
        return useParallelProcessing;
    }

    public void setUseParallelProcessing(boolean useParallelProcessing) {
        this.useParallelProcessing = useParallelProcessing;
        // Passed to the client constructor, so the cached client is discarded.
        clearClient();
    }

    public boolean isApplyClassOverlays() {
        return applyClassOverlays;
    }

    public void setApplyClassOverlays(boolean applyClassOverlays) {
        this.applyClassOverlays = applyClassOverlays;
    }

    public boolean isShowAdvanced() {
        return showAdvanced;
    }

    public void setShowAdvanced(boolean showAdvanced) {
        this.showAdvanced = showAdvanced;
    }

    /**
     * Maps each upper-cased development namespace to the organization namespace and merges in
     * module-level entries. Returns an empty map when the organization namespace is empty. A
     * package with an empty namespace, or one equal to the organization's ignoring case, maps the
     * organization namespace to itself. For example, org "abc" with package namespaces "" and
     * "dev" gives "ABC"→"abc" and "DEV"→"abc".
     */
    public Map<String, String> getNamespaceMap(@NotNull Project project) {
        Map<String, String> namespaceMap = new HashMap<String, String>();

        final String organizationNamespace = getOrganizationNamespace();
        if (StringUtil.isNotEmpty(organizationNamespace)) {
            List<DevelopmentPackageExt> developmentPackages = getDevelopmentPackages();
            for (DevelopmentPackageExt developmentPackage : developmentPackages) {
                String devNamespace = developmentPackage.getNamespace();
                if (StringUtil.isEmpty(devNamespace) || StringUtil.equalsIgnoreCase(organizationNamespace, devNamespace)) {
                    devNamespace = organizationNamespace;
                }
                namespaceMap.put(devNamespace.toUpperCase(), organizationNamespace);
                final String developmentPackageModuleName = developmentPackage.getModuleName();
                // Module names match ignoring case; the matching module's dependency entries are
                // merged in and overwrite any earlier entry with the same key.
                for (Module module : ModuleManager.getInstance(project).getModules()) {
                    if (StringUtil.equalsIgnoreCase(developmentPackageModuleName, module.getName())) {
                        namespaceMap.putAll(getNamespaceMap(module));
                    }
                }
            }
        }

        return namespaceMap;
    }

    /**
     * Maps each dependency module's upper-cased official namespace to its development namespace,
     * using the facet states from RaldeVoModuleFacetState.getAll. An empty official namespace, or
     * one equal to the development namespace ignoring case, falls back to the development
     * namespace. For example, official "" with development "ns" gives "NS"→"ns".
     */
    private Map<String, String> getNamespaceMap(@NotNull Module module) {
        Map<String, String> namespaceMap = new HashMap<String, String>();

        Map<Module, RaldeVoModuleFacetState> modulesMap = RaldeVoModuleFacetState.getAll(module.getProject());
        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        Module[] depModules = moduleRootManager.getDependencies();
        if (depModules != null && depModules.length > 0) {
            for (Module depModule : depModules) {
                // Dependencies without facet state are skipped entirely, including their own
                // dependencies.
                RaldeVoModuleFacetState moduleSettings = modulesMap.get(depModule);
                if (null != moduleSettings) {
                    String developmentNamespace = moduleSettings.getDevelopmentNamespace(module.getProject());
                    if (StringUtil.isNotEmpty(developmentNamespace)) {
                        String officialNamespace = moduleSettings.getOfficialNamespace(module.getProject());
                        if (StringUtil.isEmpty(officialNamespace) || StringUtil.equalsIgnoreCase(officialNamespace, developmentNamespace)) {
                            officialNamespace = developmentNamespace;
                        }
                        // Entries from deeper dependencies are merged after this one, so they win
                        // for the same key.
                        namespaceMap.put(officialNamespace.toUpperCase(), developmentNamespace);
                    }
                    // And do all of the ones from the dependency modules
                    namespaceMap.putAll(getNamespaceMap(depModule));
                }
            }
        }

        return namespaceMap;
    }

    /**
     * Double-checked locking: the outer check avoids the lock on the common path, and the inner
     * check stops two threads from both building a client. A rebuild happens when a setter cleared
     * the client or when the IDE proxy settings differ from those captured at the last build.
     */
    public ForceComApiClient getClient() {
        if (client == null || proxySettingsChanged()) {
            synchronized (this) {
                if (client == null || proxySettingsChanged()) {
                    // Credentials are decoded only here, at build time; the HTTP 411 workaround
                    // flag is passed inverted.
                    client = new ForceComApiClient(getLoginUrl(), getUsername(), decodePassword(),
                            decodeSecurityToken(), getApiVersion(), !isWorkaroundForHttp411IssueEnabled(),
                            isUseParallelProcessing());
                    // The snapshot is taken after the client is built, so later checks compare
                    // against the proxy settings in force for this client.
                    proxySettings = new ProxySettings();
                }
            }
        }

        return client;
    }

    /**
     * Synchronized so that clearing cannot interleave with the rebuild inside getClient's lock.
     */
    private synchronized void clearClient() {
        client = null;
    }

    public boolean proxySettingsChanged() {
        // Each call reads the current IDE proxy settings anew, including the reflective proxy
        // login lookup. Having no snapshot yet counts as a change.
        if (proxySettings == null || !proxySettings.equals(new ProxySettings())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes on name only, matching equals.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass() != RaldeVoConnection.class) {
            return false;
        }
        final RaldeVoConnection other = (RaldeVoConnection) obj;
        // Only the name is compared: two connections with the same name but different credentials
        // are equal, so RaldeVoConnectionsListModel.removeConnection removes by name.
        return StringUtil.equals(name, other.name);
    }

    @Override
    public String toString() {
        return new StringBuilder("RaldeVoConnection: ").append(name).toString();
    }

    /**
     * Choices shown by LoginSharingModelCellRenderer, with the display name as text and the
     * description as tooltip; the value is stored on the connection and not passed to the client.
     */
    public enum LoginSharingModel {
        DEDICATED("Dedicated Logins", "Each organization user has a distinct login."),
        SHARED("Shared Logins", "Organization users share logins.");

        private final String displayName;
        private final String description;

        private LoginSharingModel(String displayName, String description) {
            this.displayName = displayName;
            this.description = description;
        }

        public final String getDisplayName() {
            return displayName;
        }

        public final String getDescription() {
            return description;
        }

    }

    /**
     * Each type carries a display name and a login URL; OTHER has an empty URL, which getLoginUrl
     * replaces with the default type's URL.
     */
    public enum OrganizationType {
        PRODUCTION("Production", "https://login.salesforce.com/"),
        DEVELOPMENT("Development", "https://login.salesforce.com/"),
        SANDBOX("Sandbox", "https://test.salesforce.com/"),
        PRE_RELEASE("Pre-release", "https://prerellogin.pre.salesforce.com/"),
        OTHER("Other", "");

        private final String displayName;
        private final String loginUrl;

        private OrganizationType(String displayName, String loginUrl) {
            this.displayName = displayName;
            this.loginUrl = loginUrl;
        }

        public final String getDisplayName() {
            return displayName;
        }

        public final String getLoginUrl() {
            return loginUrl;
        }

    }

    /**
     * Immutable snapshot of the IDE proxy configuration, used only to detect changes between
     * client builds.
     */
    static class ProxySettings {

        private final boolean useProxy;
        private final String proxyHost;
        private final int proxyPort;
        private final boolean socksProxy;
        private final String proxyExceptions;
        private final String proxyUsername;
        private final String proxyPassword;

        public ProxySettings() {
            // Reads the shared HttpConfigurable at construction, so each new instance reflects the
            // settings current at that moment.
            HttpConfigurable http = HttpConfigurable.getInstance();
            this.useProxy = http.USE_HTTP_PROXY;
            this.proxyHost = http.PROXY_HOST;
            this.proxyPort = http.PROXY_PORT;
            this.socksProxy = http.PROXY_TYPE_IS_SOCKS;
            this.proxyExceptions = http.PROXY_EXCEPTIONS;
            this.proxyUsername = RaldeVoConnection.getProxyLogin();
            // Kept in plain form as returned by HttpConfigurable, so equals compares the actual
            // password.
            this.proxyPassword = http.getPlainProxyPassword();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            ProxySettings that = (ProxySettings) obj;

            if (useProxy != that.useProxy) {
                return false;
            }
            if (proxyPort != that.proxyPort) {
                return false;
            }
            if (socksProxy != that.socksProxy) {
                return false;
            }
            // Strings match when both are null or equal; all seven fields must match for the
            // snapshots to be equal.
            if (proxyHost != null ? !proxyHost.equals(that.proxyHost) : that.proxyHost != null) {
                return false;
            }
            if (proxyExceptions != null ? !proxyExceptions.equals(that.proxyExceptions) : that.proxyExceptions != null) {
                return false;
            }
            if (proxyUsername != null ? !proxyUsername.equals(that.proxyUsername) : that.proxyUsername != null) {
                return false;
            }
            if (proxyPassword != null ? !proxyPassword.equals(that.proxyPassword) : that.proxyPassword != null) {
                return false;
            }

            return true;
        }

    }

}
