// Stand-in for the IntelliJ Platform: a module read from its .iml file (or made for the project folder).
package com.intellij.openapi.module.impl;

import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ModuleImpl extends ComponentManagerImpl implements Module {
    private final String name;
    private final Project project;
    private final File moduleFile;
    private final String typeName;

    public ModuleImpl(String name, Project project, File moduleFile, String typeName) {
        this.name = name;
        this.project = project;
        this.moduleFile = moduleFile;
        this.typeName = typeName;
        // The root manager is stored as user data under ModuleRootManager.KEY, whereas the
        // IntelliJ Platform provides it as a module service.
        putUserData(ModuleRootManager.KEY, new ModuleRootManager(this));
    }

    /**
     * The fileSpec is ignored here, so all component state of the module is stored in the one
     * module file.
     */
    @Override protected File storageFile(String fileSpec) { return moduleFile; }

    @Override protected String storageRootName() { return "module"; }

    @Override public String getName() { return name; }

    @Override public Project getProject() { return project; }

    @Override public String getModuleTypeName() { return typeName; }

    @Override public String getModuleFilePath() { return moduleFile.getPath(); }

    @Override public VirtualFile getModuleFile() { return VfsUtil.findFileByIoFile(moduleFile, false); }

    @Override public String toString() { return "Module '" + name + "'"; }
}
