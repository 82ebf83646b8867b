/*
 * Provides static lookups of a project's configured connections from RaldeVoProjectSettings. Each
 * connection handed out has its project set first. The by-name lookup scans the list returned by
 * getConnections. The module lookup takes the connection name from the module's facet state, and
 * for SFDX connections it writes the sfdx project's API version and namespace, when present, into
 * the config returned by connection.config().
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.SfdxProject;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionLocator {
	/**
	 * The private constructor means the class is only used through its static methods.
	 */
	private RaldeVoConnectionLocator() {
	}

	@org.jetbrains.annotations.NotNull
	public static List<RaldeVoConnection> getConnections(@Nullable Project project) {
		if (null != project) {
			final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
			if (null != projectSettings) {
				// The settings' own list is returned as is, not copied, and every call sets the
				// project on each connection again.
				List<RaldeVoConnection> connections = projectSettings.getConnections();
				if (!ContainerUtil.isEmpty(connections)) {

					for (RaldeVoConnection connection : connections) {
						connection.setProject(project);
					}

					return connections;
				}
			}
		}

		// A null project or an empty connection list both give an immutable empty list.
		return Collections.emptyList();
	}

	@Nullable
	public static RaldeVoConnection getConnection(@Nullable Project project, @Nullable String connectionName) {
		if (null != project && null != connectionName) {
			final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
			if (null != projectSettings) {
				List<RaldeVoConnection> connections = getConnections(project);
				if (!ContainerUtil.isEmpty(connections)) {
					for (RaldeVoConnection connection : connections) {
						// The match is exact and case-sensitive, and the first connection with
						// that name wins. A null name returns null before any lookup.
						if (StringUtil.equals(connectionName, connection.getConnectionName())) {
							connection.setProject(project);
							return connection;
						}
					}
				}
			}
		}

		return null;
	}

	@Nullable
	public static RaldeVoConnection getConnection(@Nullable Module module) {
		if (null != module) {
			RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
			if (null != facetState) {
				RaldeVoConnection connection = getConnection(module.getProject(), facetState.getConnectionName());
				// Only SFDX configs are changed, and a blank sourceApiVersion or namespace leaves
				// the existing value in place.
				if (connection != null && connection.config().isSfdx()) {
					SfdxProject sfdxProject = SfdxUtil.getSfdxProject(module);
					if (sfdxProject != null) {
						if (StringUtil.isNotEmpty(sfdxProject.sourceApiVersion)) {
							connection.config().setApiVersion(sfdxProject.sourceApiVersion);
						}
						if (StringUtil.isNotEmpty(sfdxProject.namespace)) {
							connection.config().setOrganizationNamespace(sfdxProject.namespace);
						}
					}
				}

				// This can be null when the facet names no connection that exists. A module
				// without facet state also gives null.
				return connection;
			}
		}

		return null;
	}
}
