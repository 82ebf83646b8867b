// Stand-in for the IntelliJ Platform: finds the module of a file.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Set;

public class ModuleUtilCore {
    /** The module whose content root holds the file (the innermost such root). */
    public static Module findModuleForFile(VirtualFile file, Project project) {
        if (file == null || project == null) return null;
        Module result = null;
        VirtualFile resultRoot = null;
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
                if (VfsUtilCore.isAncestor(root, file, false) && (resultRoot == null || VfsUtilCore.isAncestor(resultRoot, root, true))) {
                    result = module;
                    resultRoot = root;
                }
            }
        }
        return result;
    }

    public static Module findModuleForPsiElement(PsiElement element) {
        PsiFile file = element == null ? null : element.getContainingFile();
        return file == null ? null : findModuleForFile(file.getVirtualFile(), element.getProject());
    }

    /** Adds the modules the module depends on (the stand-in has no module dependencies). */
    public static void getDependencies(Module module, Set<? super Module> result) {}

    public static boolean isModuleDir(Module module, VirtualFile dir) {
        for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) if (root.equals(dir)) return true;
        return false;
    }
}
