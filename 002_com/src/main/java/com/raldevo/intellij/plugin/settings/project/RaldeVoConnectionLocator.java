package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.model.SfdxProject;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A simple helper class to find Illuminated Cloud connections.
 */
public class RaldeVoConnectionLocator
{
	/**
	 * Static helpers only; never instantiated.
	 */
	private RaldeVoConnectionLocator()
	{
	}

	/**
	 * Returns the list of the connections defined for provided project
	 *
	 * @param project The project to get connections for
	 *
	 * @return The list of connections defined for provided project, or an empty list if there are none
	 */
	@NotNull
	public static List<RaldeVoConnection> getConnections(@Nullable Project project)
	{
		if (project != null)
		{
			final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
			if (projectSettings != null)
			{
				final List<RaldeVoConnection> connections = projectSettings.getConnections();
				if (!ContainerUtil.isEmpty(connections))
				{
					// Ensure we set the project field of the connection
					for (RaldeVoConnection connection : connections)
					{
						connection.setProject(project);
					}

					return connections;
				}
			}
		}

		// Null project, missing settings or an empty list all give an empty list, never null.
		return Collections.emptyList();
	}

	/**
	 * Returns the connection with the provided name or null if none found.
	 * <p>
	 * Callers can pass in null for the connection type, in which case a connection is only returned
	 * if exactly one connection with the provided name exists.
	 *
	 * @param project        The project to scope the search to
	 * @param connectionName The name of the connection to find
	 * @param connectionType The connection type to match
	 *
	 * @return The connection if found or null if no connection found.
	 */
	@Nullable
	public static RaldeVoConnection getConnection(@Nullable Project project, @Nullable String connectionName, @Nullable final ConnectionType connectionType)
	{
		if (project != null && connectionName != null)
		{
			// Settings are fetched here only to test for null; getConnections fetches them again.
			final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
			if (projectSettings != null)
			{
				final List<RaldeVoConnection> connections = getConnections(project);
				if (!ContainerUtil.isEmpty(connections))
				{
					final Set<RaldeVoConnection> connectionsWithNoCompares = new HashSet<>();
					for (RaldeVoConnection connection : connections)
					{
						if (StringUtil.equals(connectionName, connection.getConnectionName()))
						{
							if (connectionType == connection.getConnectionType())
							{
								// Ensure set the project field of the connection
								connection.setProject(project);
								return connection;
							}
							else if (connectionType == null)
							{
								connectionsWithNoCompares.add(connection);
							}
						}
					}

					if (connectionsWithNoCompares.size() == 1)
					{
						// No type was given and only one connection has that name
						return ContainerUtil.getFirstItem(connectionsWithNoCompares);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Gets a connection from the provided module (searches the project-level settings).
	 *
	 * @param module The module to get the connection for
	 *
	 * @return The connection if one can be found, or null if no matching connection can be found
	 */
	@Nullable
	public static RaldeVoConnection getConnection(@Nullable Module module)
	{
		if (module != null)
		{
			final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
			if (state != null)
			{
				// A null connection type in the facet state accepts any connection whose name is
				// unique.
				final RaldeVoConnection connection = getConnection(module.getProject(), state.getConnectionName(), state.getConnectionType());
				if (connection != null)
				{
					// Use the source API version of the SFDX project
					if (connection.getConnectionType() == ConnectionType.SFDX)
					{
						final SfdxProject project = SfdxUtil.getSfdxProject(module);
						if (project != null)
						{
							if (StringUtil.isNotEmpty(project.sourceApiVersion))
							{
								// Mutates the shared config, overwriting its API version on every
								// lookup whenever sourceApiVersion is non-empty.
								connection.config().setApiVersion(project.sourceApiVersion);
							}
						}
					}
				}

				// A null result here still means the facet state was found but no connection
				// matched.
				return connection;
			}
		}
		return null;
	}
}
