// Stand-in for the IntelliJ Platform: hears a module builder create its module.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.module.Module;

public interface ModuleBuilderListener {
    void moduleCreated(Module module);
}
