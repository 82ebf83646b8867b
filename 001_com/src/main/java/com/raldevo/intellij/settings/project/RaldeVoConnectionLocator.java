/*
 * Static lookups that find a project's connections from RaldeVoProjectSettings, either all of
 * them, one by name, or one through a module's facet state. Each connection is bound to its
 * project through setProject before it is returned. The module lookup goes through the name
 * lookup. For SFDX connections it also replaces the config's API version and namespace with the
 * values from the module's SfdxProject.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.SfdxProject;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionLocator
{
	private RaldeVoConnectionLocator() { /* Do Nothing */ }

	/**
	 * A null project, missing settings or an empty list all give Collections.emptyList(), which
	 * cannot be modified.
	 */
	@NotNull public static List<RaldeVoConnection> getConnections( @Nullable Project project )
	{
		if ( project != null )
		{
			RaldeVoProjectSettings state;
			if ( (state = RaldeVoProjectSettings.getInstance( project )) != null )
			{
				List<RaldeVoConnection> connections;
				if ( !ContainerUtil.isEmpty( connections = state.getConnections() ) )
				{
					for ( RaldeVoConnection connection : connections )
						connection.setProject( project );

					return connections;
				}
			}
		}
		return Collections.emptyList();
	}

	@Nullable public static RaldeVoConnection getConnection( @Nullable Project project, @Nullable String connectionName )
	{
		if ( project != null && connectionName != null )
		{
			RaldeVoProjectSettings state;
			if ( (state = RaldeVoProjectSettings.getInstance( project )) != null )
			{
				List<RaldeVoConnection> connections;
				// Returns the first connection whose name equals connectionName exactly, case
				// included; any later connection with the same name is never reached.
				if ( !ContainerUtil.isEmpty( connections = RaldeVoConnectionLocator.getConnections( project ) ) )
				{
					for ( RaldeVoConnection connection : connections )
					{
						if ( StringUtil.equals( connectionName, connection.getConnectionName() ) )
						{
							connection.setProject( project );
							return connection;
						}
					}
				}
			}
		}
		return null;
	}

	@Nullable public static RaldeVoConnection getConnection( @Nullable Module module )
	{
		if ( module != null )
		{
			RaldeVoModuleFacetState facetState;
			if ( (facetState = RaldeVoModuleFacetState.get( module )) != null )
			{
				RaldeVoConnection connection;
				// A name with no match gives null, and a non-SFDX connection is returned
				// unchanged.
				if ( (connection = RaldeVoConnectionLocator.getConnection( module.getProject(), facetState.getConnectionName() )) != null && connection.config().isSfdx() )
				{
					SfdxProject sfdxProject;
					if ( (sfdxProject = SfdxUtil.getSfdxProject( module )) != null )
					{
						// Only non-empty SfdxProject values replace the config's API version and
						// namespace; empty ones leave the config's current values.
						if ( StringUtil.isNotEmpty( sfdxProject.sourceApiVersion ) )
							connection.config().setApiVersion( sfdxProject.sourceApiVersion );

						if ( StringUtil.isNotEmpty( sfdxProject.namespace ) )
							connection.config().setOrganizationNamespace( sfdxProject.namespace );
					}
				}
				return connection;
			}
		}
		return null;
	}
}
