// Stand-in for the IntelliJ Platform: walks the files in a module's content roots, skipping excluded folders.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class ModuleFileIndex {
    private final ModuleRootManager rootManager;

    ModuleFileIndex(ModuleRootManager rootManager) { this.rootManager = rootManager; }

    public boolean iterateContent(ContentIterator processor) {
        VirtualFile[] excluded = rootManager.getExcludeRoots();
        for (VirtualFile root : rootManager.getContentRoots()) {
            // Only excluded folders are pruned here, unlike the platform, whose content iteration
            // also skips ignored files and directories.
            boolean completed = VfsUtilCore.iterateChildrenRecursively(root, file -> {
                for (VirtualFile exclude : excluded) if (exclude.equals(file)) return false;
                return true;
            }, processor);
            if (!completed) return false;
        }
        return true;
    }
}
