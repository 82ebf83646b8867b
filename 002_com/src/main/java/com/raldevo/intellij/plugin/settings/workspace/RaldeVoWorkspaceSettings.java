/*
 * Project-level persistent component that stores workspace settings in the project's workspace
 * file: one project-wide settings object and a map of per-module settings keyed by module name.
 * The platform reads the state through getState, which returns this object itself. It restores the
 * state through loadState, which copies the loaded bean's properties into this instance. Callers
 * reach it through getInstance and then the per-module helper, which creates entries on demand.
 */
package com.raldevo.intellij.plugin.settings.workspace;

import com.intellij.openapi.components.PersistentStateComponent;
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

@State(
        name = "RaldeVoWorkspaceSettings",
        storages = {
                @Storage(StoragePathMacros.WORKSPACE_FILE)
        }
)
public class RaldeVoWorkspaceSettings implements PersistentStateComponent<RaldeVoWorkspaceSettings> {
    private ProjectWorkspaceSettings projectWorkspaceSettings = new ProjectWorkspaceSettings();
    private Map<String, ModuleWorkspaceSettings> moduleWorkspaceSettings = new HashMap<String, ModuleWorkspaceSettings>();

    // Falls back to a new unregistered instance when the project is null, is disposed or yields no
    // service, so callers always get an object, but changes made to that fallback are not stored
    // with any project.
    public static synchronized RaldeVoWorkspaceSettings getInstance(@Nullable final Project project) {
        RaldeVoWorkspaceSettings instance = (null != project && !project.isDisposed() ?
                project.getService(RaldeVoWorkspaceSettings.class) :
                null);
        if (null == instance) {
            instance = new RaldeVoWorkspaceSettings();
        }
        return instance;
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

    // Looks up by module name and stores a new default entry on first access, so a renamed module
    // starts over with fresh settings.
    @NotNull
    public ModuleWorkspaceSettings getModuleWorkspaceSettings(@NotNull final Module module) {
        ModuleWorkspaceSettings result = moduleWorkspaceSettings.get(module.getName());
        if (null == result) {
            result = new ModuleWorkspaceSettings();
            moduleWorkspaceSettings.put(module.getName(), result);
        }
        return result;
    }

    @Nullable
    @Override
    public RaldeVoWorkspaceSettings getState() {
        return this;
    }

    // Copies the properties of the deserialized bean into this registered instance instead of
    // replacing it, so references obtained earlier from getInstance stay current.
    @Override
    public void loadState(@NotNull final RaldeVoWorkspaceSettings workspaceSettings) {
        XmlSerializerUtil.copyBean(workspaceSettings, this);
    }
}
