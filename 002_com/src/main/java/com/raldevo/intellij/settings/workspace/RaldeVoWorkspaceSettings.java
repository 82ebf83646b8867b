/*
 * Serves as a project-level persistent component, stored in the workspace file, that groups
 * application, project and per-module workspace settings, with modules keyed by name. getState
 * returns the instance itself, and loadState copies a deserialized instance into it. Callers
 * obtain it through getInstance and fetch module entries through
 * getModuleWorkspaceSettings(Module), which creates missing entries on demand.
 */
package com.raldevo.intellij.settings.workspace;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "RaldeVoWorkspaceSettings", storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class RaldeVoWorkspaceSettings implements PersistentStateComponent<RaldeVoWorkspaceSettings> {
	private ApplicationWorkspaceSettings applicationWorkspaceSettings;
	private ProjectWorkspaceSettings projectWorkspaceSettings;
	private Map<String, ModuleWorkspaceSettings> moduleWorkspaceSettings;

	public RaldeVoWorkspaceSettings() {
		applicationWorkspaceSettings = new ApplicationWorkspaceSettings();
		projectWorkspaceSettings = new ProjectWorkspaceSettings();
		moduleWorkspaceSettings = new HashMap<String, ModuleWorkspaceSettings>();
	}

	/**
	 * Get the RaldeVoWorkspaceSettings instance for the specified Project or create one if none currently exists.
	 */
	public static synchronized RaldeVoWorkspaceSettings getInstance(@Nullable Project project) {
		// When project is null, or the service lookup returns null, a fresh instance is returned.
		// That instance is not the registered component, so changes to it are not persisted.
		RaldeVoWorkspaceSettings workspaceSettings = project != null ? ServiceManager.getService(project, RaldeVoWorkspaceSettings.class) : null;

		if(workspaceSettings == null) {
			workspaceSettings = new RaldeVoWorkspaceSettings();
		}

		return workspaceSettings;
	}

	public ApplicationWorkspaceSettings getApplicationWorkspaceSettings() {
		return applicationWorkspaceSettings;
	}

	public void setApplicationWorkspaceSettings(ApplicationWorkspaceSettings applicationWorkspaceSettings) {
		this.applicationWorkspaceSettings = applicationWorkspaceSettings;
	}

	public ProjectWorkspaceSettings getProjectWorkspaceSettings() {
		return projectWorkspaceSettings;
	}

	public void setProjectWorkspaceSettings(ProjectWorkspaceSettings projectWorkspaceSettings) {
		this.projectWorkspaceSettings = projectWorkspaceSettings;
	}

	public Map<String, ModuleWorkspaceSettings> getModuleWorkspaceSettings() {
		return moduleWorkspaceSettings;
	}

	public void setModuleWorkspaceSettings(Map<String, ModuleWorkspaceSettings> moduleWorkspaceSettings) {
		this.moduleWorkspaceSettings = moduleWorkspaceSettings;
	}

	/**
	 * Get the ModuleWorkspaceSettings instance for the specified Module or create one if it doesn't exist.
	 */
	@NotNull
	public ModuleWorkspaceSettings getModuleWorkspaceSettings(@NotNull Module module) {
		// The lookup is by module name, so a renamed module finds no entry and receives a new,
		// empty one.
		ModuleWorkspaceSettings moduleWorkspaceSettings = this.moduleWorkspaceSettings.get(module.getName());

		if(moduleWorkspaceSettings == null) {
			moduleWorkspaceSettings = new ModuleWorkspaceSettings();
			// Storing the new entry makes later calls return the same object and lets it be saved
			// with this component.
			this.moduleWorkspaceSettings.put(module.getName(), moduleWorkspaceSettings);
		}

		return moduleWorkspaceSettings;
	}

	@Nullable
	@Override
	public RaldeVoWorkspaceSettings getState() {
		// Returning this lets the serializer write this instance's own bean properties.
		return this;
	}

	@Override
	public void loadState(RaldeVoWorkspaceSettings workspaceSettings) {
		// Properties are copied into this instance rather than replacing it, so references already
		// held to this object stay current.
		XmlSerializerUtil.copyBean(workspaceSettings, this);
	}
}
