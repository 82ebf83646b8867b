// Stand-in for the IntelliJ Platform: the type of a module (only its icon is asked for).
package com.intellij.openapi.module;

import javax.swing.Icon;

public class ModuleType {
    private static final ModuleType GENERAL = new ModuleType();

    public static ModuleType get(Module module) { return GENERAL; }

    public Icon getIcon() { return null; }
}
