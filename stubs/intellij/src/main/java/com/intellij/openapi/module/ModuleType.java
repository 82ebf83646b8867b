// Stand-in for the IntelliJ Platform: the type of a module (every module is of the general type here).
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;

import javax.swing.Icon;

public class ModuleType<T extends ModuleBuilder> {
    private final String id;

    protected ModuleType(String id) { this.id = id; }

    public static ModuleType<?> get(Module module) { return GeneralModuleType.INSTANCE; }

    public String getId() { return id; }

    public Icon getIcon() { return null; }
}
