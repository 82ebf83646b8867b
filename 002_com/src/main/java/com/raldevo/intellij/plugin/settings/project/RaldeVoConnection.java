/*
 * Holds a project's reference to one connection by name and type, and resolves its full
 * application-level config on demand through config(). config() caches the resolved config in a
 * volatile field. When lookup fails it returns a shared invalid placeholder, and the next call
 * tries the lookup again. getOfficialToOrganizationNamespaceMap combines that config with the
 * development packages, the project modules and their dependencies' facet states to map official
 * namespaces to the organization namespace. Equality, hashing and the workspace settings lookup
 * key on the connection name, and the deprecated fields are plain bean properties that no other
 * method here reads.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.LoginSharingModel;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.OrganizationType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
public class RaldeVoConnection
{
	// Stays null when built by the single-argument factory. workspace() then returns detached
	// settings, and config() passes null to the connection lookup.
	private transient Project        project            = null;
	// Null means not resolved yet. setConnectionName and clearConfig reset it so that the next
	// config() call looks the connection up again.
	private volatile   RaldeVoConnectionConfig    connectionConfig   = null;
	private            String        connectionName     = null;
	private            ConnectionType connectionType     = null;
	private            String        defaultModuleName  = null;
	private            String        defaultOfficialNamespace  = null;
	private            List<DevelopmentPackageExt> developmentPackages = new LinkedList<>();
	private            String        offlineSymbolTablePath  = null;


	// Compares by connection name ignoring case. A null connection is compared as a null name
	// instead of throwing.
	public static final Comparator<RaldeVoConnection> CONNECTION_NAME_COMPARATOR
			= (connection, otherConnection) ->
			StringUtil.compare(connection != null ? connection.getConnectionName() : null, otherConnection != null ? otherConnection.getConnectionName() : null, true);


	// Seeds the cache with the given config, so a config() call made while that config is valid
	// and its name unchanged returns it without a lookup or lock.
	@NotNull
	public static RaldeVoConnection forConnectionConfig(@Nullable Project project, @NotNull RaldeVoConnectionConfig connectionConfig)
	{
		final RaldeVoConnection connection = new RaldeVoConnection();
		connection.project          = project;
		connection.connectionName   = connectionConfig.getConnectionName();
		connection.connectionType   = connectionConfig.getConnectionType();
		connection.connectionConfig = connectionConfig;
		return connection;
	}

	@NotNull
	public static RaldeVoConnection forConnectionConfig(@NotNull RaldeVoConnectionConfig config)
	{
		return forConnectionConfig(null, config);
	}

	void setProject(@NotNull Project project)
	{
		this.project = project;
	}

	public ConnectionId getConnectionId()
	{
		return ConnectionId.create(connectionName, connectionType);
	}

	public String getConnectionName()
	{
		return connectionName;
	}

	// Dropping the cached config here makes the next config() call resolve the new name rather
	// than keep the old connection's config.
	public void setConnectionName(final String connectionName)
	{
		this.connectionName = connectionName;
		this.connectionConfig = null;
	}

	public ConnectionType getConnectionType()
	{
		return connectionType;
	}

	// Unlike setConnectionName, this keeps the cached config; config() reloads only on a name
	// mismatch or an invalid config.
	public void setConnectionType(final ConnectionType connectionType)
	{
		this.connectionType = connectionType;
	}

	public String getDefaultModuleName()
	{
		return defaultModuleName;
	}

	public void setDefaultModuleName(final String defaultModuleName)
	{
		this.defaultModuleName = defaultModuleName;
	}

	public String getDefaultOfficialNamespace()
	{
		return defaultOfficialNamespace;
	}

	public void setDefaultOfficialNamespace(final String defaultOfficialNamespace)
	{
		this.defaultOfficialNamespace = defaultOfficialNamespace;
	}

	public List<DevelopmentPackageExt> getDevelopmentPackages()
	{
		return developmentPackages;
	}

	// Stores the given list reference as is; the namespace map iterates whatever list is held
	// here.
	public void setDevelopmentPackages(final List<DevelopmentPackageExt> developmentPackages)
	{
		this.developmentPackages = developmentPackages;
	}

	public String getOfflineSymbolTablePath()
	{
		return offlineSymbolTablePath;
	}

	public void setOfflineSymbolTablePath(final String offlineSymbolTablePath)
	{
		this.offlineSymbolTablePath = FileUtil.toCanonicalPath(offlineSymbolTablePath);
	}

	// Returns an empty map when the organization namespace is empty; otherwise every value is that
	// namespace. Example: org "acme", default official "abc", no packages gives {abc=acme}. With
	// nothing else added, the result is {acme=acme}.
	@NotNull
	public Map<String, String> getOfficialToOrganizationNamespaceMap(@NotNull Project project)
	{
		final Map<String, String>    map                     = new HashMap<String, String>();
		final String                 organizationNamespace   = config().getOrganizationNamespace();
		if (StringUtil.isNotEmpty(organizationNamespace))
		{
			// The default official namespace counts only when there are no development packages;
			// with any package it is ignored.
			if (StringUtil.isNotEmpty(getDefaultOfficialNamespace()) && ContainerUtil.isEmpty(getDevelopmentPackages()))
			{
				map.put(getDefaultOfficialNamespace(), organizationNamespace);
			}
			for (DevelopmentPackageExt developmentPackage : getDevelopmentPackages())
			{
				String       namespace  = developmentPackage.getNamespace();
				// A blank namespace, or one equal to the organization namespace in any case,
				// becomes the organization namespace, giving an identity entry.
				if (StringUtil.isEmpty(namespace) || StringUtil.equalsIgnoreCase(organizationNamespace, namespace))
					namespace = organizationNamespace;
				map.put(namespace, organizationNamespace);
				final String moduleName = developmentPackage.getModuleName();
				// Every project module is scanned for each package, and a module name matching the
				// package's module name (ignoring case) merges that module's dependency mappings.
				// Later puts overwrite earlier ones with the same key.
				for (Module module : ModuleManager.getInstance(project).getModules())
				{
					if (StringUtil.equalsIgnoreCase(moduleName, module.getName()))
					{
						map.putAll(getOfficialToOrganizationNamespaceMap(module));
					}
				}
			}
			// Ensures a non-empty organization namespace always yields at least the identity
			// mapping.
			if (map.isEmpty()) map.put(organizationNamespace, organizationNamespace);
		}
		return map;
	}

	// Walks the module's dependencies that carry a facet state and reads each state's namespaces
	// as seen from the given module. It then recurses into that dependency, so the result covers
	// the whole dependency chain.
	@NotNull
	private Map<String, String> getOfficialToOrganizationNamespaceMap(@NotNull Module module)
	{
		final Map<String, String> map = new HashMap<String, String>();
		// Facet states for the whole project are fetched again on every recursive call.
		final Map<Module, RaldeVoModuleFacetState> states = RaldeVoModuleFacetState.getAll(module.getProject());
		final Module[] dependencies = ModuleRootManager.getInstance(module).getDependencies();
		if (dependencies != null)
		{
			for (Module dependency : dependencies)
			{
				final RaldeVoModuleFacetState state = states.get(dependency);
				if (state != null)
				{
					final String organizationNamespace = state.getOrganizationNamespace(module);
					if (StringUtil.isNotEmpty(organizationNamespace))
					{
						String officialNamespace = state.getOfficialNamespace(module);
						// Same normalization as for packages: a blank official namespace, or one
						// equal to the organization namespace, maps to the organization namespace
						// itself.
						if (StringUtil.isEmpty(officialNamespace) || StringUtil.equalsIgnoreCase(organizationNamespace, officialNamespace))
							officialNamespace = organizationNamespace;
						map.put(officialNamespace, organizationNamespace);
					}
					// Recursion runs even when this dependency has no organization namespace, so
					// deeper dependencies still contribute.
					map.putAll(getOfficialToOrganizationNamespaceMap(dependency));
				}
			}
		}
		return map;
	}

	// A reload is considered only if the cache is empty, holds a non-SFDX config, or connection
	// loading is enabled for the project. It also needs the cached config to fail validation or
	// carry a different name. An SFDX config therefore stays cached while loading is disabled.
	@NotNull
	public RaldeVoConnectionConfig config()
	{
		if ((connectionConfig == null || !connectionConfig.isSfdx() || RaldeVoConnectionConfig.shouldLoadConnections(project))
				&& (!RaldeVoConnectionConfig.isValid(connectionConfig) || !StringUtil.equals(connectionConfig.getConnectionName(), connectionName)))
		{
			synchronized (this)
			{
				// Rechecked under the lock so concurrent callers perform the lookup only once per
				// stale cache.
				if (!RaldeVoConnectionConfig.isValid(connectionConfig) || !StringUtil.equals(connectionConfig.getConnectionName(), connectionName))
				{
					connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName, connectionType);
					if (connectionConfig == null)
					{
						// The field is left null here, so each later call retries the lookup while
						// still returning the same placeholder for that name.
						return InvalidConnectionConfig.getInstance(connectionName);
					}
				}
			}
		}
		return connectionConfig;
	}

	// Forces the next config() call to resolve the connection again, for example after
	// application-level connections change.
	public void clearConfig()
	{
		synchronized(this)
		{
			connectionConfig = null;
		}
	}

	// Looks up settings by connection name in the project's workspace settings. With no project,
	// or a missing settings layer, it returns a new instance that is not stored anywhere, so
	// changes to it are not kept.
	@NotNull
	public ConnectionWorkspaceSettings workspace()
	{
		if (project != null)
		{
			final RaldeVoWorkspaceSettings raldeVoWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
			if (raldeVoWorkspaceSettings != null)
			{
				final ProjectWorkspaceSettings projectWorkspaceSettings = raldeVoWorkspaceSettings.getProjectWorkspaceSettings();
				if (projectWorkspaceSettings != null)
				{
					final ConnectionWorkspaceSettings connectionWorkspaceSettings = projectWorkspaceSettings.getConnectionWorkspaceSettings(connectionName);
					return connectionWorkspaceSettings;
				}
			}
		}
		return new ConnectionWorkspaceSettings();
	}

	// Identity is name plus type only, compared case-sensitively, unlike the comparator. The
	// cached config, namespaces and packages do not affect equality or the hash code.
	@Override
	public boolean equals(final Object o)
	{
		if	(this == o) return true;
		if	(o == null || getClass() != o.getClass()) return false;

		final RaldeVoConnection that = (RaldeVoConnection)o;

		return new EqualsBuilder()
				.append(connectionName, that.connectionName)
		        .append(connectionType, that.connectionType)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(connectionName)
				.append(connectionType)
				.toHashCode();
	}

	// Calling config() here can trigger a connection lookup and take this object's lock.
	@Override
	public String toString()
	{
		return "RaldeVoConnection: " + config();
	}



	// These deprecated fields are kept only as bean properties. config(), the namespace maps and
	// workspace() never read them.
	@Deprecated
	private String name = "", username = "", password = "", securityToken = "";
	@Deprecated
	private OrganizationType organizationType = RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE;
	@Deprecated
	private String loginUrl = null;
	@Deprecated
	private String apiVersion = "60.0";
	@Deprecated
	private boolean checkForConflicts = false;
	@Deprecated
	private LoginSharingModel loginSharingModel = RaldeVoConnectionConfig.DEFAULT_LOGIN_SHARING_MODEL;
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
	private Map<String, Date> buildSuccessDatesBySourceRootRelativePath = new HashMap<>();

	@Deprecated
	public String getName()
	{
		return name;
	}

	@Deprecated
	public void setName(String name)
	{
		this.name = name;
	}

	@Deprecated
	public String getUsername()
	{
		return username;
	}

	@Deprecated
	public void setUsername(String username)
	{
		this.username = username;
	}

	@Deprecated
	public String getPassword()
	{
		return password;
	}

	@Deprecated
	public void setPassword(String password)
	{
		this.password = password;
	}

	@Deprecated
	public String getSecurityToken()
	{
		return securityToken;
	}

	@Deprecated
	public void setSecurityToken(String securityToken)
	{
		this.securityToken = securityToken;
	}

	@Deprecated
	public OrganizationType getOrganizationType()
	{
		return organizationType;
	}

	@Deprecated
	public void setOrganizationType(OrganizationType organizationType)
	{
		this.organizationType = organizationType;
	}

	// An explicit login URL wins. Otherwise the organization type's URL is used, unless the type
	// is null or OTHER, in which case the default type's URL is used.
	@Deprecated
	public String getLoginUrl()
	{
		return StringUtil.isNotEmpty(loginUrl) ? loginUrl : organizationType != null && organizationType != OrganizationType.OTHER ?
				organizationType.getLoginUrl() : RaldeVoConnectionConfig.DEFAULT_ORGANIZATION_TYPE.getLoginUrl();
	}

	@Deprecated
	public void setLoginUrl(String loginUrl)
	{
		this.loginUrl = loginUrl;
	}

	@Deprecated
	public String getApiVersion()
	{
		return apiVersion;
	}

	@Deprecated
	public void setApiVersion(String apiVersion)
	{
		this.apiVersion = apiVersion;
	}

	@Deprecated
	public boolean isCheckForConflicts()
	{
		return checkForConflicts;
	}

	@Deprecated
	public void setCheckForConflicts(boolean checkForConflicts)
	{
		this.checkForConflicts = checkForConflicts;
	}

	@Deprecated
	public LoginSharingModel getLoginSharingModel()
	{
		return loginSharingModel;
	}

	@Deprecated
	public void setLoginSharingModel(LoginSharingModel loginSharingModel)
	{
		this.loginSharingModel = loginSharingModel;
	}

	@Deprecated
	public boolean isWorkaroundForHttp411IssueEnabled()
	{
		return workaroundForHttp411IssueEnabled;
	}

	@Deprecated
	public void setWorkaroundForHttp411IssueEnabled(boolean workaroundForHttp411IssueEnabled)
	{
		this.workaroundForHttp411IssueEnabled = workaroundForHttp411IssueEnabled;
	}

	@Deprecated
	public boolean isUseParallelProcessing()
	{
		return useParallelProcessing;
	}

	@Deprecated
	public void setUseParallelProcessing(boolean useParallelProcessing)
	{
		this.useParallelProcessing = useParallelProcessing;
	}

	@Deprecated
	public String getOrganizationNamespace()
	{
		return organizationNamespace;
	}

	@Deprecated
	public void setOrganizationNamespace(String organizationNamespace)
	{
		this.organizationNamespace = organizationNamespace;
	}

	@Deprecated
	public String getLastBuildScope()
	{
		return lastBuildScope;
	}

	@Deprecated
	public void setLastBuildScope(String lastBuildScope)
	{
		this.lastBuildScope = lastBuildScope;
	}

	// Returns the live map, so callers that mutate it change this object's state.
	@Deprecated
	public Map<String, BuildViewToggles> getLastBuildViewToggles()
	{
		return lastBuildViewToggles;
	}

	@Deprecated
	public void setLastBuildViewToggles(Map<String, BuildViewToggles> lastBuildViewToggles)
	{
		this.lastBuildViewToggles = lastBuildViewToggles;
	}

	@Deprecated
	public Set<String> getLastCustomSelectionUrls()
	{
		return lastCustomSelectionUrls;
	}

	@Deprecated
	public void setLastCustomSelectionUrls(Set<String> lastCustomSelectionUrls)
	{
		this.lastCustomSelectionUrls = lastCustomSelectionUrls;
	}

	// Returns the live map rather than a copy, and the setter stores the caller's map reference.
	@Deprecated
	public Map<String, Date> getBuildSuccessDatesBySourceRootRelativePath()
	{
		return buildSuccessDatesBySourceRootRelativePath;
	}

	@Deprecated
	public void setBuildSuccessDatesBySourceRootRelativePath(Map<String, Date> buildSuccessDatesBySourceRootRelativePath)
	{
		this.buildSuccessDatesBySourceRootRelativePath = buildSuccessDatesBySourceRootRelativePath;
	}
}
