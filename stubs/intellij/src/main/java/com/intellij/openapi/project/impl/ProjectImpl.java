// Stand-in for the IntelliJ Platform: a project opened from a folder; its state files live in the folder's .idea.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.impl.ProjectFileIndexImpl;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ProjectImpl extends ComponentManagerImpl implements Project {
    private final File folder;

    public ProjectImpl(File folder) {
        this.folder = folder;
        registerService(ModuleManager.class.getName(), ModuleManager.class.getName());
        registerService(ProjectFileIndex.class.getName(), ProjectFileIndexImpl.class.getName());
        if (ApplicationManager.getApplication() instanceof ApplicationImpl) ((ApplicationImpl) ApplicationManager.getApplication()).getProjectServices().forEach(this::registerService);
    }

    @Override protected File storageFile(String fileSpec) {
        return new File(folder, ".idea" + File.separator + (StoragePathMacros.WORKSPACE_FILE.equals(fileSpec) ? "workspace.xml" : fileSpec));
    }

    @Override protected String storageRootName() { return "project"; }

    /**
     * Always the folder name here; the platform takes a name stored in the project's .idea/.name
     * file when one exists.
     */
    @Override public String getName() { return folder.getName(); }

    @Override public String getBasePath() { return folder.getPath().replace(File.separatorChar, '/'); }

    @Override public VirtualFile getBaseDir() { return VfsUtil.findFileByIoFile(folder, false); }

    @Override public boolean isOpen() { return !isDisposed(); }

    @Override public boolean isInitialized() { return !isDisposed(); }

    @Override public String toString() { return "Project '" + getName() + "' " + getBasePath(); }
}
