// Stand-in for the IntelliJ Platform: the base of the web module type.
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;

public class WebModuleTypeBase<T extends ModuleBuilder> extends ModuleType<T> {
    private static final WebModuleTypeBase<ModuleBuilder> INSTANCE = new WebModuleTypeBase<>("WEB_MODULE");

    protected WebModuleTypeBase(String id) { super(id); }

    public static WebModuleTypeBase<?> getInstance() { return INSTANCE; }
}
