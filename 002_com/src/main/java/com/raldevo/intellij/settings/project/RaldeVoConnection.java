/*
 * Holds one project's settings for a named connection: the connection name, default module,
 * default official namespace, development packages and offline symbol table path, plus deprecated
 * fields with their own defaults. The full connection config is looked up lazily by name through
 * config() and cached in a volatile field. When that lookup finds nothing, config() falls back to
 * a per-name placeholder whose isValid() returns false. The namespace-map methods read the
 * organization namespace from that config, then walk the development packages, the matching
 * project modules and their facet-bearing dependencies to build a map from upper-case official
 * namespaces to organization namespaces. Equality and hashing depend only on the connection name.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.builder.BuildViewToggles;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class RaldeVoConnection {

    /** The {@link Comparator} for {@link RaldeVoConnection}s based on their {@link RaldeVoConnection#getConnectionName()} method. */
    public static final Comparator<RaldeVoConnection> CONNECTION_NAME_COMPARATOR = new Comparator<RaldeVoConnection>() {

        @Override
        public int compare(RaldeVoConnection connection1, RaldeVoConnection connection2) {
            // A null connection is compared as a null name, and StringUtil.compare with ignoreCase
            // true makes "abc" and "ABC" compare as equal.
            String connectionName1 = connection1 != null ? connection1.getConnectionName() : null;
            String connectionName2 = connection2 != null ? connection2.getConnectionName() : null;
            return StringUtil.compare(connectionName1, connectionName2, true);
        }
    };

    /** The containing project. */
    private transient Project project = null;

    /** The cached {@link RaldeVoConnectionConfig}. */
    private volatile RaldeVoConnectionConfig connectionConfig = null;

    /** The {@link RaldeVoConnectionConfig#getConnectionName()} of that {@link RaldeVoConnectionConfig}. */
    private String connectionName = null;

    /** The name of the default module. */
    private String defaultModuleName = null;

    /** The default official namespace. */
    private String defaultOfficialNamespace = null;

    /** The list of {@link DevelopmentPackageExt} configurations. */
    private List<DevelopmentPackageExt> developmentPackages = new LinkedList<>();

    /** The path to the offline symbol table. */
    private String offlineSymbolTablePath = null;

    /**
     * The project field is transient, so it is not stored with the other fields. Until this is
     * called, config() passes a null project to the lookup and workspace() returns fresh in-memory
     * settings.
     */
    void setProject(@NotNull Project project) {
        this.project = project;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
        // Clearing the cache makes the next config() call resolve the config for the new name,
        // although config() also rechecks the cached name on its own.
        connectionConfig = null;
    }

    public String getDefaultModuleName() {
        return defaultModuleName;
    }

    public void setDefaultModuleName(String defaultModuleName) {
        this.defaultModuleName = defaultModuleName;
    }

    public String getDefaultOfficialNamespace() {
        return defaultOfficialNamespace;
    }

    public void setDefaultOfficialNamespace(String defaultOfficialNamespace) {
        this.defaultOfficialNamespace = defaultOfficialNamespace;
    }

    public List<DevelopmentPackageExt> getDevelopmentPackages() {
        // This returns the live list, not a copy, so changes made by callers are seen by the
        // namespace-map methods.
        return developmentPackages;
    }

    public void setDevelopmentPackages(List<DevelopmentPackageExt> developmentPackages) {
        this.developmentPackages = developmentPackages;
    }

    public String getOfflineSymbolTablePath() {
        return offlineSymbolTablePath;
    }

    public void setOfflineSymbolTablePath(String offlineSymbolTablePath) {
        // The path is stored in the canonical form PathUtil produces, so the getter may not return
        // the exact string that was passed in.
        this.offlineSymbolTablePath = PathUtil.getCanonicalPath(offlineSymbolTablePath);
    }

    /** Construct a map of official to organization namespaces. */
    @NotNull
    public Map<String, String> getOfficialToOrganizationNamespaceMap(@NotNull Project project) {
        // Keys are official namespaces in upper case and values are the organization namespace
        // from config(). With an empty organization namespace the map stays empty. Example:
        // organization "abc", default official namespace "xyz" and no development packages give
        // {"XYZ"="abc"}.
        Map<String, String> officialToOrganizationNamespaceMap = new HashMap<>();

        // Get the organization namespace (from the org)
        String organizationNamespace = config().getOrganizationNamespace();
        if (StringUtil.isNotEmpty(organizationNamespace)) {

            // The default official namespace only applies when no development packages are configured
            if (StringUtil.isNotEmpty(getDefaultOfficialNamespace()) && ContainerUtil.isEmpty(getDevelopmentPackages())) {
                officialToOrganizationNamespaceMap.put(getDefaultOfficialNamespace().toUpperCase(), organizationNamespace);
            }

            // Map the namespace of each development package
            for (DevelopmentPackageExt developmentPackage : getDevelopmentPackages()) {
                String officialNamespace = developmentPackage.getNamespace();
                // A package with no namespace, or with one equal to the organization namespace
                // ignoring case, maps to the organization namespace itself. For example, namespace
                // "" with organization "abc" gives the key "ABC".
                if (StringUtil.isEmpty(officialNamespace)
                || StringUtil.equalsIgnoreCase(organizationNamespace, officialNamespace)) {
                    officialNamespace = organizationNamespace;
                }
                officialToOrganizationNamespaceMap.put(officialNamespace.toUpperCase(), organizationNamespace);

                // Find the package's module in the project
                String moduleName = developmentPackage.getModuleName();
                // Every module whose name equals the package's module name, ignoring case, adds
                // its dependency entries. putAll overwrites any earlier entry with the same key,
                // including the one just added for this package.
                ModuleManager moduleManager = ModuleManager.getInstance(project);
                Module [] modules = moduleManager.getModules();
                for (Module aModule : modules) {
                    if (StringUtil.equalsIgnoreCase(moduleName, aModule.getName())) {
                        // Get all of the transitive dependencies of the modules and extract their namespaces
                        officialToOrganizationNamespaceMap.putAll(getOfficialToOrganizationNamespaceMap(aModule));
                    }
                }
            }

            // The map can only be empty here when there are no development packages and no default
            // official namespace, since each package adds an entry above. For organization "abc"
            // the result is then {"ABC"="abc"}.
            if (officialToOrganizationNamespaceMap.isEmpty()) {
                // Default official namespace to the organization namespace if no default is specified
                officialToOrganizationNamespaceMap.put(organizationNamespace.toUpperCase(), organizationNamespace);
            }
        }

        return officialToOrganizationNamespaceMap;
    }

    /** Construct a map of official to organization namespaces. */
    @NotNull
    private Map<String, String> getOfficialToOrganizationNamespaceMap(@NotNull Module module) {
        // Entries come only from direct dependencies of the module that have a facet state. A
        // dependency without one is neither mapped nor followed to its own dependencies.
        Map<String, String> officialToOrganizationNamespaceMap = new HashMap<>();

        Project project = module.getProject();
        // Facet states are keyed by Module, so the lookup below uses each dependency Module as the
        // key.
        Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);

        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        Module [] dependencies = moduleRootManager.getDependencies();
        if (dependencies != null && dependencies.length > 0) {
            for (Module dependency : dependencies) {
                // For each dependency ...

                // Get the facet state for the dependency
                RaldeVoModuleFacetState facetState = facetStatesByModule.get(dependency);
                // The recursion into this dependency runs inside this block even when its
                // organization namespace is empty. Its entries are merged after this dependency's
                // own entry, so a deeper dependency with the same upper-case key replaces the
                // value put here.
                if (facetState != null) {

                    // Get the organization namespace for this dependency respective to the primary dependent module
                    String organizationNamespace = facetState.getOrganizationNamespace(module);

                    if (StringUtil.isNotEmpty(organizationNamespace)) {

                        // Get the official namespace for the dependency respective to the primary dependent module
                        String officialNamespace = facetState.getOfficialNamespace(module);
                        // This uses the same normalization as for development packages: an empty
                        // official namespace, or one equal to the organization namespace ignoring
                        // case, falls back to the organization namespace.
                        if (StringUtil.isEmpty(officialNamespace) || StringUtil.equalsIgnoreCase(organizationNamespace, officialNamespace)) {
                            officialNamespace = organizationNamespace;
                        }

                        officialToOrganizationNamespaceMap.put(officialNamespace.toUpperCase(), organizationNamespace);
                    }

                    // Get the namespaces of the transitive dependencies
                    officialToOrganizationNamespaceMap.putAll(getOfficialToOrganizationNamespaceMap(dependency));
                }
            }
        }

        return officialToOrganizationNamespaceMap;
    }

    /**
     * A convenience method for obtaining the {@link RaldeVoConnectionConfig}.
     *
     * Note: The {@link RaldeVoConnectionConfig} is cached and resolved on demand when the cached instance is invalid
     *       or belongs to a different connection name.
     * */
    @NotNull
    public RaldeVoConnectionConfig config() {
        // This is double-checked locking. The unlocked check on the volatile field lets the common
        // case skip synchronization, and the recheck inside the lock keeps two threads from both
        // running the lookup. The cache counts as stale when the config fails isValid or its name
        // differs from connectionName.
        if (!RaldeVoConnectionConfig.isValid(connectionConfig)
        ||  !StringUtil.equals(connectionConfig.getConnectionName(), connectionName)) {
            synchronized (this) {
                if (!RaldeVoConnectionConfig.isValid(connectionConfig)
                        ||  !StringUtil.equals(connectionConfig.getConnectionName(), connectionName)) {
                    // If there's no currently-cached connection or the currently-cached connection is not for our connectionName ...
                    connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
                    // After a failed lookup the field is left null, so the next call reaches these
                    // checks again. Callers receive a placeholder for the same name whose
                    // isValid() returns false, never null.
                    if (connectionConfig == null) {
                        //noinspection ConstantConditions
                        return InvalidConnectionConfig.getInstance(connectionName); // Return this as "temporarily invalid" - until a "real" connection is selected/resolved
                    }
                }
            }
        }
        //noinspection ConstantConditions
        return connectionConfig;
    }

    /**
     * Resolves the workspace settings for a connection - or a temporary set of in-memory settings to avoid crashes when using this unexpectedly without a workspace or connection.
     * */
    @NotNull
    public ConnectionWorkspaceSettings workspace() {

        // If the project, the workspace settings or the project workspace settings are absent, a
        // new ConnectionWorkspaceSettings is returned on each call, so changes made to it are not
        // kept for later calls.
        if (project != null) {

            // Resolve the workspace settings using the project workspace settings (connection name)...
            RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
            if (workspaceSettings != null) {

                // ... from the RaldeVo workspace settings ...
                ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
                if (projectWorkspaceSettings != null) {
                    // The lookup goes by connectionName, so it depends on the name and not on the
                    // cached config.
                    return projectWorkspaceSettings.getConnectionWorkspaceSettings(connectionName);
                }
            }
        }

        // Fall back to in-memory settings
        return new ConnectionWorkspaceSettings();
    }

    /**
     * Equality uses only connectionName, as hashCode does, so two connections with the same name
     * but different packages or namespaces are equal. The getClass comparison means a subclass
     * instance never equals a plain instance.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        } else {
            RaldeVoConnection that = (RaldeVoConnection) other;
            return new EqualsBuilder().
                    append(connectionName, that.connectionName).
                    isEquals();
        }
    }

    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(connectionName).
                toHashCode();
    }

    public String toString() {
        // This calls config(), so printing may trigger a lookup, and when none is found it shows
        // the placeholder config.
        return "RaldeVoConnection: " + config();
    }

    /** An always-invalid instance of {@link RaldeVoConnectionConfig} representing an invalid connection config when one is not selected. */
    private static class InvalidConnectionConfig extends RaldeVoConnectionConfig {

        /**
         * There is one placeholder per connection name, including null, since HashMap accepts a
         * null key. Repeated failed lookups for the same name return the same instance.
         */
        private static final Map<String, InvalidConnectionConfig> INVALID_CONNECTION_CONFIGS = new HashMap<>();

        /**
         * The unlocked read serves names already cached, and the recheck under the class lock
         * keeps two threads from creating different placeholders for one name.
         */
        public static InvalidConnectionConfig getInstance(String connectionName) {
            InvalidConnectionConfig invalidConnectionConfig = INVALID_CONNECTION_CONFIGS.get(connectionName);
            if (invalidConnectionConfig == null) {
                synchronized (InvalidConnectionConfig.class) {
                    invalidConnectionConfig = INVALID_CONNECTION_CONFIGS.get(connectionName);
                    if (invalidConnectionConfig == null) {
                        invalidConnectionConfig = new InvalidConnectionConfig(connectionName);
                        INVALID_CONNECTION_CONFIGS.put(connectionName, invalidConnectionConfig);
                    }
                }
            }
            return invalidConnectionConfig;
        }

        private InvalidConnectionConfig(String connectionName) {
            super(connectionName);
        }

        @Override
        public boolean isValid() {
            // This reports the placeholder as invalid regardless of its connection name.
            return false;
        }
    }

    /**
     * These are deprecated connection fields with their initial defaults. Within this class they
     * are reached only through the deprecated accessors below.
     */
    @Deprecated
    private String name = "";

    @Deprecated
    private String username = "";

    @Deprecated
    private String password = "";

    @Deprecated
    private String securityToken = "";

    @Deprecated
    private RaldeVoConnectionConfig.OrganizationType organizationType = RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE;

    @Deprecated
    private String loginUrl = null;

    @Deprecated
    private String apiVersion = "43.0";

    @Deprecated
    private boolean checkForConflicts = false;

    @Deprecated
    private RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL;

    @Deprecated
    private boolean workaroundForHttp411IssueEnabled = false;

    @Deprecated
    private boolean useParallelProcessing = true;

    @Deprecated
    private String organizationNamespace = null;

    @Deprecated
    private String lastBuildScope;

    @Deprecated
    private Map<String, BuildViewToggles> lastBuildViewToggles = new LinkedHashMap<>();

    @Deprecated
    private Set<String> lastCustomSelectionUrls = new LinkedHashSet<>();

    @Deprecated
    private Map<String, Date> buildSuccessDatesBySourceRootRelativePath = new HashMap<String, Date>();

    @Deprecated
    public String getName() {
        return name;
    }

    @Deprecated
    public void setName(String name) {
        this.name = name;
    }

    @Deprecated
    public String getUsername() {
        return username;
    }

    @Deprecated
    public void setUsername(String username) {
        this.username = username;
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

    @Deprecated
    public RaldeVoConnectionConfig.OrganizationType getOrganizationType() {
        return organizationType;
    }

    @Deprecated
    public void setOrganizationType(RaldeVoConnectionConfig.OrganizationType organizationType) {
        this.organizationType = organizationType;
    }

    @Deprecated
    public String getLoginUrl() {
        // The login URL falls back in order: a non-empty stored loginUrl, then the login URL of
        // organizationType unless it is null or OTHER, then the login URL of
        // DEFAULT_ORGANIZATION_TYPE. So with no stored URL and type OTHER, the default type's URL
        // is returned.
        return StringUtil.isNotEmpty(loginUrl) ? loginUrl : (organizationType != null && organizationType != RaldeVoConnectionConfig.OrganizationType.OTHER) ? organizationType.getLoginUrl() : RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE.getLoginUrl();
    }

    @Deprecated
    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    @Deprecated
    public String getApiVersion() {
        return apiVersion;
    }

    @Deprecated
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    @Deprecated
    public boolean isCheckForConflicts() {
        return checkForConflicts;
    }

    @Deprecated
    public void setCheckForConflicts(boolean checkForConflicts) {
        this.checkForConflicts = checkForConflicts;
    }

    @Deprecated
    public RaldeVoConnectionConfig.LoginSharingModel getLoginSharingModel() {
        return loginSharingModel;
    }

    @Deprecated
    public void setLoginSharingModel(RaldeVoConnectionConfig.LoginSharingModel loginSharingModel) {
        this.loginSharingModel = loginSharingModel;
    }

    @Deprecated
    public boolean isWorkaroundForHttp411IssueEnabled() {
        return workaroundForHttp411IssueEnabled;
    }

    @Deprecated
    public void setWorkaroundForHttp411IssueEnabled(boolean workaroundForHttp411IssueEnabled) {
        this.workaroundForHttp411IssueEnabled = workaroundForHttp411IssueEnabled;
    }

    @Deprecated
    public boolean isUseParallelProcessing() {
        return useParallelProcessing;
    }

    @Deprecated
    public void setUseParallelProcessing(boolean useParallelProcessing) {
        this.useParallelProcessing = useParallelProcessing;
    }

    @Deprecated
    public String getOrganizationNamespace() {
        return organizationNamespace;
    }

    @Deprecated
    public void setOrganizationNamespace(String organizationNamespace) {
        this.organizationNamespace = organizationNamespace;
    }

    @Deprecated
    public String getLastBuildScope() {
        return lastBuildScope;
    }

    @Deprecated
    public void setLastBuildScope(String lastBuildScope) {
        this.lastBuildScope = lastBuildScope;
    }

    @Deprecated
    public Map<String, BuildViewToggles> getLastBuildViewToggles() {
        // This returns the live map, so changes made by callers alter this object's state.
        return lastBuildViewToggles;
    }

    @Deprecated
    public void setLastBuildViewToggles(Map<String, BuildViewToggles> lastBuildViewToggles) {
        this.lastBuildViewToggles = lastBuildViewToggles;
    }

    @Deprecated
    public Set<String> getLastCustomSelectionUrls() {
        return lastCustomSelectionUrls;
    }

    @Deprecated
    public void setLastCustomSelectionUrls(Set<String> lastCustomSelectionUrls) {
        this.lastCustomSelectionUrls = lastCustomSelectionUrls;
    }

    @Deprecated
    public Map<String, Date> getBuildSuccessDatesBySourceRootRelativePath() {
        // This returns the live map rather than a copy, keyed by source-root-relative path.
        return buildSuccessDatesBySourceRootRelativePath;
    }

    @Deprecated
    public void setBuildSuccessDatesBySourceRootRelativePath(Map<String, Date> buildSuccessDatesBySourceRootRelativePath) {
        this.buildSuccessDatesBySourceRootRelativePath = buildSuccessDatesBySourceRootRelativePath;
    }
}
