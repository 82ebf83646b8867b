// Stand-in for the IntelliJ Platform: the Sources tab of a module's settings.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.ModuleConfigurationEditor;

public class JavaContentEntriesEditor implements ModuleConfigurationEditor {
    public JavaContentEntriesEditor(String moduleName, ModuleConfigurationState state) {}
}
