// Stand-in for the IntelliJ Platform: finds files by name; this stand-in walks the project's base directory.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Only files under the project's base directory are visited, so library and SDK files that the
 * platform's index returns are never found. Name lookups take the project from the scope and
 * ignore the project argument, so a scope without a project finds nothing.
 */
public final class FilenameIndex {
    private FilenameIndex() {}

    public static Collection<VirtualFile> getVirtualFilesByName(String name, GlobalSearchScope scope) {
        return getVirtualFilesByName(name, true, scope);
    }

    public static Collection<VirtualFile> getVirtualFilesByName(Project project, String name, GlobalSearchScope scope) {
        return getVirtualFilesByName(name, true, scope);
    }

    public static Collection<VirtualFile> getVirtualFilesByName(Project project, String name, boolean caseSensitively, GlobalSearchScope scope) {
        return getVirtualFilesByName(name, caseSensitively, scope);
    }

    public static Collection<VirtualFile> getVirtualFilesByName(String name, boolean caseSensitively, GlobalSearchScope scope) {
        return find(scope.getProject(), scope, f -> caseSensitively ? f.getName().equals(name) : f.getName().equalsIgnoreCase(name));
    }

    public static PsiFile[] getFilesByName(Project project, String name, GlobalSearchScope scope) {
        List<PsiFile> result = new ArrayList<>();
        for (VirtualFile f : getVirtualFilesByName(name, scope)) {
            PsiFile psi = PsiManager.getInstance(project).findFile(f);
            if (psi != null) result.add(psi);
        }
        return result.toArray(PsiFile.EMPTY_ARRAY);
    }

    public static Collection<VirtualFile> getAllFilesByExt(Project project, String ext) {
        return getAllFilesByExt(project, ext, GlobalSearchScope.projectScope(project));
    }

    public static Collection<VirtualFile> getAllFilesByExt(Project project, String ext, GlobalSearchScope scope) {
        return find(project, scope, f -> ext.equalsIgnoreCase(f.getExtension()));
    }

    private static Collection<VirtualFile> find(Project project, GlobalSearchScope scope, Predicate<VirtualFile> filter) {
        List<VirtualFile> result = new ArrayList<>();
        if (project != null && project.getBaseDir() != null) collect(project.getBaseDir(), scope, filter, result);
        return result;
    }

    private static void collect(VirtualFile dir, GlobalSearchScope scope, Predicate<VirtualFile> filter, List<VirtualFile> result) {
        for (VirtualFile f : dir.getChildren()) {
            if (f.isDirectory()) collect(f, scope, filter, result);
            else if (filter.test(f) && scope.contains(f)) result.add(f);
        }
    }
}
