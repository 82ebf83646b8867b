// Stand-in for the IntelliJ Platform: the project's file index, from its modules' content, source and exclude roots.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public class ProjectFileIndexImpl implements ProjectFileIndex {
    private final Project project;

    public ProjectFileIndexImpl(Project project) { this.project = project; }

    /** The innermost content root or (with sources) source folder holding the file. */
    private Object innermost(VirtualFile file, boolean sources) {
        Object found = null;
        VirtualFile foundRoot = null;
        if (file == null || isExcluded(file)) return null;
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            for (ContentEntry entry : ModuleRootManager.getInstance(module).getContentEntries()) {
                if (!sources) {
                    VirtualFile root = entry.getFile();
                    if (root != null && VfsUtilCore.isAncestor(root, file, false) && (foundRoot == null || VfsUtilCore.isAncestor(foundRoot, root, true))) found = foundRoot = root;
                    continue;
                }
                for (SourceFolder folder : entry.getSourceFolders()) {
                    VirtualFile root = folder.getFile();
                    if (root != null && VfsUtilCore.isAncestor(root, file, false) && (foundRoot == null || VfsUtilCore.isAncestor(foundRoot, root, true))) {
                        foundRoot = root;
                        found = folder;
                    }
                }
            }
        }
        return found;
    }

    @Override public VirtualFile getContentRootForFile(VirtualFile file) { return (VirtualFile) innermost(file, false); }

    @Override public VirtualFile getSourceRootForFile(VirtualFile file) {
        SourceFolder folder = (SourceFolder) innermost(file, true);
        return folder == null ? null : folder.getFile();
    }

    /** The stand-in keeps no root types beyond test/non-test. */
    @Override public JpsModuleSourceRootType<?> getContainingSourceRootType(VirtualFile file) { return null; }

    /**
     * Only module source folders count here, unlike the platform, where files under library source
     * roots are in source too.
     */
    @Override public boolean isInSource(VirtualFile file) { return innermost(file, true) != null; }

    @Override public boolean isInTestSourceContent(VirtualFile file) {
        SourceFolder folder = (SourceFolder) innermost(file, true);
        return folder != null && folder.isTestSource();
    }

    /**
     * Always false in this stub, since it models no libraries.
     */
    @Override public boolean isInLibraryClasses(VirtualFile file) { return false; }

    @Override public boolean isExcluded(VirtualFile file) {
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            // Any file under an exclude root is excluded, even when a content root lies inside
            // that excluded folder, unlike the platform, where such a nested content root is not
            // excluded.
            for (VirtualFile root : ModuleRootManager.getInstance(module).getExcludeRoots()) if (VfsUtilCore.isAncestor(root, file, false)) return true;
        }
        return false;
    }

    /**
     * Always false in this stub, unlike the platform, which reports files matching ignored names.
     */
    @Override public boolean isUnderIgnored(VirtualFile file) { return false; }
}
