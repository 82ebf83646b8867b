// Stand-in for the IntelliJ Platform: creates a module of one type from the new project/module wizard.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class ModuleBuilder {
    private final List<ModuleBuilderListener> listeners = new ArrayList<>();
    private String moduleFilePath;
    private String contentEntryPath;

    public abstract ModuleType<?> getModuleType();

    public void addListener(ModuleBuilderListener listener) { listeners.add(listener); }

    public boolean isAvailable() { return true; }

    /**
     * Null in this stub; IntelliJ defaults to the module type's id.
     */
    public String getBuilderId() { return null; }

    public String getPresentableName() { return null; }

    public String getDescription() { return null; }

    public Icon getNodeIcon() { return null; }

    public String getGroupName() { return getPresentableName(); }

    public String getParentGroup() { return null; }

    public void setModuleFilePath(String path) { moduleFilePath = path; }

    public void setContentEntryPath(String path) { contentEntryPath = path; }

    public String getContentEntryPath() { return contentEntryPath; }

    public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) { return null; }

    public ModuleWizardStep modifySettingsStep(SettingsStep settingsStep) { return null; }

    public void setupRootModel(ModifiableRootModel modifiableRootModel) throws ConfigurationException {}

    // The content entry of the content entry path; null without one.
    protected ContentEntry doAddContentEntry(ModifiableRootModel modifiableRootModel) {
        return contentEntryPath == null ? null : modifiableRootModel.addContentEntry(VfsUtil.fileToUrl(new File(contentEntryPath)));
    }

    /**
     * Ignores the name and opens the folder, unlike IntelliJ, which creates a new project of that
     * name at that path.
     */
    public Project createProject(String name, String path) { return ProjectManager.getInstance().loadAndOpenProject(path); }

    public Module createModule(ModifiableModuleModel moduleModel) {
        Module module = moduleModel.newModule(moduleFilePath, getModuleType().getId());
        ModifiableRootModel rootModel = ModuleRootManager.getInstance(module).getModifiableModel();
        try {
            setupRootModel(rootModel);
        } catch (ConfigurationException e) {
            // Wrapped as unchecked here; IntelliJ's createModule declares ConfigurationException
            // instead.
            throw new IllegalStateException(e.getMessage(), e);
        }
        rootModel.commit();
        for (ModuleBuilderListener listener : listeners) listener.moduleCreated(module);
        return module;
    }
}
