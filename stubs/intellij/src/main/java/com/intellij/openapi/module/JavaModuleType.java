// Stand-in for the IntelliJ Platform: the Java module type.
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;

public final class JavaModuleType extends ModuleType<ModuleBuilder> {
    private static final JavaModuleType INSTANCE = new JavaModuleType();

    private JavaModuleType() { super("JAVA_MODULE"); }

    public static ModuleType<?> getModuleType() { return INSTANCE; }
}
