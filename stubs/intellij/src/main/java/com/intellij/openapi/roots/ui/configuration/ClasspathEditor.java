// Stand-in for the IntelliJ Platform: the Dependencies tab of a module's settings.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.ModuleConfigurationEditor;

public class ClasspathEditor implements ModuleConfigurationEditor {
    public ClasspathEditor(ModuleConfigurationState state) {}
}
