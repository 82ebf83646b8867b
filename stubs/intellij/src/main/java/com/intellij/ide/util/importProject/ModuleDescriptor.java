// Stand-in for the IntelliJ Platform: a module to be created while importing a project, with its content and source roots.
package com.intellij.ide.util.importProject;

import com.intellij.ide.util.projectWizard.importSources.DetectedSourceRoot;
import com.intellij.openapi.module.ModuleType;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;

public class ModuleDescriptor {
    private final File contentRoot;
    private final ModuleType<?> moduleType;
    private final MultiMap<File, DetectedSourceRoot> sourceRoots = MultiMap.createLinkedSet();
    private String name;

    public ModuleDescriptor(File contentRoot, ModuleType<?> moduleType, Collection<? extends DetectedSourceRoot> sourceRoots) {
        this.contentRoot = contentRoot;
        this.moduleType = moduleType;
        this.name = contentRoot.getName();
        for (DetectedSourceRoot root : sourceRoots) addSourceRoot(contentRoot, root);
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public ModuleType<?> getModuleType() { return moduleType; }

    public void addSourceRoot(File contentRoot, DetectedSourceRoot sourceRoot) { sourceRoots.putValue(contentRoot, sourceRoot); }

    public String computeModuleFilePath() { return new File(contentRoot, name + ".iml").getPath(); }
}
