// Stand-in for the IntelliJ Platform: the general module type.
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;

public final class GeneralModuleType extends ModuleType<ModuleBuilder> {
    public static final GeneralModuleType INSTANCE = new GeneralModuleType();

    private GeneralModuleType() { super("GENERAL_MODULE"); }
}
