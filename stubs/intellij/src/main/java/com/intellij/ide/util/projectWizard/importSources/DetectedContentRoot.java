// Stand-in for the IntelliJ Platform: a content root found while importing a project, with the module types it suits.
package com.intellij.ide.util.projectWizard.importSources;

import com.intellij.openapi.module.ModuleType;

import java.io.File;

public class DetectedContentRoot extends DetectedProjectRoot {
    private final String rootTypeName;
    private final ModuleType<?> moduleType;
    private final ModuleType<?>[] typesToReplace;

    public DetectedContentRoot(File directory, String rootTypeName, ModuleType<?> moduleType, ModuleType<?>... typesToReplace) {
        super(directory);
        this.rootTypeName = rootTypeName;
        this.moduleType = moduleType;
        this.typesToReplace = typesToReplace;
    }

    @Override
    public String getRootTypeName() { return rootTypeName; }

    public ModuleType<?> getModuleType() { return moduleType; }

    public ModuleType<?>[] getTypesToReplace() { return typesToReplace; }
}
