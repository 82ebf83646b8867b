// Stand-in for the IntelliJ Platform: the Modules page of Project Structure (nothing pending to apply in the stand-in).
package com.intellij.openapi.roots.ui.configuration.projectRoot;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

public class ModuleStructureConfigurable {
    private static final ModuleStructureConfigurable INSTANCE = new ModuleStructureConfigurable();

    public static ModuleStructureConfigurable getInstance(Project project) { return INSTANCE; }

    public void apply() throws ConfigurationException {}

    public void disposeUIResources() {}
}
