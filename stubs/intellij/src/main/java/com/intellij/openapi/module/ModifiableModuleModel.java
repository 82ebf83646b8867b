// Stand-in for the IntelliJ Platform: edits to a project's module list, applied on commit.
package com.intellij.openapi.module;

import com.intellij.openapi.module.impl.ModuleImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModifiableModuleModel {
    private final ModuleManager manager;
    private final List<Module> modules;

    ModifiableModuleModel(ModuleManager manager) {
        this.manager = manager;
        this.modules = new ArrayList<>(manager.modules);
    }

    public Module[] getModules() { return modules.toArray(Module.EMPTY_ARRAY); }

    public Module newModule(String filePath, String moduleTypeId) {
        File file = new File(filePath);
        String name = file.getName().endsWith(".iml") ? file.getName().substring(0, file.getName().length() - 4) : file.getName();
        Module module = new ModuleImpl(name, manager.project, file, moduleTypeId);
        modules.add(module);
        return module;
    }

    public Module loadModule(java.nio.file.Path file) throws java.io.IOException {
        Module module = manager.readModule(file.toFile());
        modules.add(module);
        return module;
    }

    public void commit() {
        manager.modules.clear();
        manager.modules.addAll(modules);
    }

    /**
     * Does nothing here, so uncommitted new modules are simply dropped with the model; the
     * platform disposes them.
     */
    public void dispose() {}

    public void disposeModule(Module module) { modules.remove(module); }
}
