// Stand-in for the IntelliJ Platform: a module as an element of Project Structure.
package com.intellij.openapi.roots.ui.configuration.projectRoot.daemon;

import com.intellij.openapi.module.Module;

public class ModuleProjectStructureElement extends ProjectStructureElement {
    private final Module module;

    public ModuleProjectStructureElement(Module module) { this.module = module; }

    public Module getModule() { return module; }
}
