// Stand-in for the IntelliJ Platform: the modules of a project being imported from existing sources.
package com.intellij.ide.util.importProject;

import java.util.ArrayList;
import java.util.List;

public class ProjectDescriptor {
    private List<ModuleDescriptor> modules = new ArrayList<>();

    public List<ModuleDescriptor> getModules() { return modules; }

    public void setModules(List<ModuleDescriptor> modules) { this.modules = modules; }
}
