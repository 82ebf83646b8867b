// Stand-in for the IntelliJ Platform: the module settings being edited in Project Structure.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.roots.ModifiableRootModel;

public interface ModuleConfigurationState {
    ModifiableRootModel getRootModel();
}
