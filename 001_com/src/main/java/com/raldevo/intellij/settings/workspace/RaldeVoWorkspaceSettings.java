/*
 * Persists a project's plugin workspace state in the IDE workspace file, grouping
 * application-level, project-level and per-module settings. IntelliJ calls getState to serialize
 * the object and loadState to restore it. getInstance hands out the project's service instance,
 * and getModuleWorkspaceSettings fills the module map on demand.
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

/**
 * State is written under this name into the project's workspace file rather than into the shared
 * project files.
 */
@State(
  name = "RaldeVoWorkspaceSettings",
  storages = {
    @Storage(file = StoragePathMacros.WORKSPACE_FILE)
  }
)
public class RaldeVoWorkspaceSettings implements PersistentStateComponent<RaldeVoWorkspaceSettings> {
  private ApplicationWorkspaceSettings applicationWorkspaceSettings = new ApplicationWorkspaceSettings();
  private ProjectWorkspaceSettings projectWorkspaceSettings = new ProjectWorkspaceSettings();
  // Keyed by module name, as produced by getModuleWorkspaceSettings.
  private Map<String, ModuleWorkspaceSettings> moduleWorkspaceSettings = new HashMap<String, ModuleWorkspaceSettings>();

  // Synchronized on the class. A null project, or a null result from the service manager, yields a
  // new detached instance that this class never stores, so changes made to it are not persisted.
  public synchronized static RaldeVoWorkspaceSettings getInstance(@Nullable final Project project) {
    RaldeVoWorkspaceSettings raldeVoWorkspaceSettings = project != null ? ServiceManager.getService(project, RaldeVoWorkspaceSettings.class) : null;

    if (raldeVoWorkspaceSettings == null) {
      raldeVoWorkspaceSettings = new RaldeVoWorkspaceSettings();
    }

    return raldeVoWorkspaceSettings;
  }

  public ApplicationWorkspaceSettings getApplicationWorkspaceSettings() {
    return applicationWorkspaceSettings;
  }

  public void setApplicationWorkspaceSettings(final ApplicationWorkspaceSettings applicationWorkspaceSettings) {
    this.applicationWorkspaceSettings = applicationWorkspaceSettings;
  }

  public ProjectWorkspaceSettings getProjectWorkspaceSettings() {
    return projectWorkspaceSettings;
  }

  public void setProjectWorkspaceSettings(final ProjectWorkspaceSettings projectWorkspaceSettings) {
    this.projectWorkspaceSettings = projectWorkspaceSettings;
  }

  public Map<String, ModuleWorkspaceSettings> getModuleWorkspaceSettings() {
    return moduleWorkspaceSettings;
  }

  public void setModuleWorkspaceSettings(final Map<String, ModuleWorkspaceSettings> moduleWorkspaceSettings) {
    this.moduleWorkspaceSettings = moduleWorkspaceSettings;
  }

  // Keyed by Module.getName(), so a renamed module gets a new empty entry while the entry under
  // its old name stays in the map.
  @NotNull
  public ModuleWorkspaceSettings getModuleWorkspaceSettings(@NotNull final Module module) {
    ModuleWorkspaceSettings moduleWorkspaceSettings = this.moduleWorkspaceSettings.get(module.getName());

    if (moduleWorkspaceSettings == null) {
      moduleWorkspaceSettings = new ModuleWorkspaceSettings();
      this.moduleWorkspaceSettings.put(module.getName(), moduleWorkspaceSettings);
    }

    return moduleWorkspaceSettings;
  }

  // Returning this hands the whole object, with all three fields, to the serializer.
  @Nullable
  @Override
  public RaldeVoWorkspaceSettings getState() {
    return this;
  }

  // copyBean assigns the loaded values onto this same instance, so holders of this object see the
  // restored state. Sub-settings objects fetched before loading are replaced rather than updated.
  @Override
  public void loadState(final RaldeVoWorkspaceSettings raldeVoWorkspaceSettings){
    XmlSerializerUtil.copyBean(raldeVoWorkspaceSettings, this);
  }
}
