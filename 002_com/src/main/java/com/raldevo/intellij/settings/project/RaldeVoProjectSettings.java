/*
 * Stores project-level settings as a persistent state component. The platform gets the bean from
 * getState and pushes saved values back in through loadState, which copies them onto this
 * registered instance. The sorted connection list is the active data. Deprecated fields are still
 * exposed through getters and setters, so they stay bean properties that the serializer can
 * handle.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Project-level state, persisted in raldeVo.xml under the name RaldeVoSettings.
 */
@State(name = "RaldeVoSettings", storages = {@Storage(file = "raldeVo.xml")})
public class RaldeVoProjectSettings implements PersistentStateComponent<RaldeVoProjectSettings> {
	// Kept sorted by connection name whenever it is replaced through setConnections.
	private List<RaldeVoConnection> connections = new LinkedList<>();

	// Falls back to a new, unregistered instance when the project is null or has no service. Each
	// such call returns a separate object, so changes made to it are not seen by later calls.
	public static synchronized RaldeVoProjectSettings getInstance(@Nullable Project project) {
		RaldeVoProjectSettings projectSettings = (project != null) ? ServiceManager.getService(project, RaldeVoProjectSettings.class) : null;

		if (projectSettings == null) {
			projectSettings = new RaldeVoProjectSettings();
		}

		return projectSettings;
	}

	public List<RaldeVoConnection> getConnections() {
		// Returns the live list, so callers that modify it change the stored settings.
		return connections;
	}

	public void setConnections(List<RaldeVoConnection> connections) {
		// Copies the input, so the caller's list is never sorted or shared. A null argument throws
		// a NullPointerException from the LinkedList constructor.
		this.connections = new LinkedList<>(connections);
		this.connections.sort(RaldeVoConnection.CONNECTION_NAME_COMPARATOR);
	}

	@Override
	@Nullable
	public RaldeVoProjectSettings getState() {
		// The component is its own state object, so the serializer reads the getters of this
		// instance directly.
		return this;
	}

	@Override
	public void loadState(RaldeVoProjectSettings projectSettings) {
		// Copies loaded values onto this object rather than replacing it, so anyone holding the
		// service instance sees the restored data.
		XmlSerializerUtil.copyBean(projectSettings, this);
	}

	// A value of -1 means no connection has been selected.
	@Deprecated private int selectedConnectionIndex = -1;
	@Deprecated private Set<String> ignoredModuleNames = new LinkedHashSet<>();
	@Deprecated private AnonymousApexSettings anonymousApexSettings = new AnonymousApexSettings();
	@Deprecated private SoqlQuerySettings soqlQuerySettings = new SoqlQuerySettings();
	@Deprecated private LogViewerSettings logViewerSettings = new LogViewerSettings();
	@Deprecated private Map<String, MetadataContents> metadataContents = new LinkedHashMap<>();

	@Deprecated
	public int getSelectedConnectionIndex() {
		return selectedConnectionIndex;
	}

	@Deprecated
	public void setSelectedConnectionIndex(int selectedConnectionIndex) {
		this.selectedConnectionIndex = selectedConnectionIndex;
	}

	@Deprecated
	public Set<String> getIgnoredModuleNames() {
		return ignoredModuleNames;
	}

	@Deprecated
	public void setIgnoredModuleNames(Set<String> ignoredModuleNames) {
		// The copy into a LinkedHashSet keeps the caller's insertion order and drops duplicate
		// names.
		this.ignoredModuleNames = new LinkedHashSet<>(ignoredModuleNames);
	}

	@Deprecated
	public AnonymousApexSettings getAnonymousApexSettings() {
		return anonymousApexSettings;
	}

	@Deprecated
	public void setAnonymousApexSettings(AnonymousApexSettings anonymousApexSettings) {
		this.anonymousApexSettings = anonymousApexSettings;
	}

	@Deprecated
	public SoqlQuerySettings getSoqlQuerySettings() {
		return soqlQuerySettings;
	}

	@Deprecated
	public void setSoqlQuerySettings(SoqlQuerySettings soqlQuerySettings) {
		this.soqlQuerySettings = soqlQuerySettings;
	}

	@Deprecated
	public LogViewerSettings getLogViewerSettings() {
		return logViewerSettings;
	}

	@Deprecated
	public void setLogViewerSettings(LogViewerSettings logViewerSettings) {
		this.logViewerSettings = logViewerSettings;
	}

	@Deprecated
	public Map<String, MetadataContents> getMetadataContents() {
		return metadataContents;
	}

	@Deprecated
	public void setMetadataContents(Map<String, MetadataContents> metadataContents) {
		// The copy into a LinkedHashMap keeps insertion order and detaches the stored map from the
		// caller's.
		this.metadataContents = new LinkedHashMap<>(metadataContents);
	}
}
