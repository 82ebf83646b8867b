// Stand-in for the IntelliJ Platform: supplies the settings tabs of a module in Project Structure.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.ModuleConfigurationEditor;

public interface ModuleConfigurationEditorProvider {
    ModuleConfigurationEditor[] createEditors(ModuleConfigurationState state);
}
