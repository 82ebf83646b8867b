// Stand-in for the IntelliJ Platform: the Project Structure settings (nothing pending to apply in the stand-in).
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

public class ProjectStructureConfigurable {
    private static final ProjectStructureConfigurable INSTANCE = new ProjectStructureConfigurable();

    public static ProjectStructureConfigurable getInstance(Project project) { return INSTANCE; }

    public void apply() throws ConfigurationException {}
}
