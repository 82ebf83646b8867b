// Stand-in for the IntelliJ Platform: a search scope made of files.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * projectScope accepts every file, as allScope does, and isSearchInLibraries is always true,
 * whereas the platform's project scope leaves out library files. The dependents and dependencies
 * variants reduce to moduleScope, which matches files by path under the module's content roots and
 * adds no other modules or libraries.
 */
public abstract class GlobalSearchScope extends SearchScope {
    public static final GlobalSearchScope EMPTY_SCOPE = of(f -> false, null);

    private final Project project;

    protected GlobalSearchScope(Project project) { this.project = project; }

    protected GlobalSearchScope() { this(null); }

    public Project getProject() { return project; }

    public boolean isSearchInLibraries() { return true; }

    public boolean isSearchInModuleContent(Module module) { return true; }

    private static GlobalSearchScope of(Predicate<VirtualFile> p, Project project) {
        return new GlobalSearchScope(project) {
            @Override public boolean contains(VirtualFile file) { return p.test(file); }
        };
    }

    public static GlobalSearchScope allScope(Project project) { return of(f -> true, project); }

    public static GlobalSearchScope projectScope(Project project) { return of(f -> true, project); }

    public static GlobalSearchScope everythingScope(Project project) { return allScope(project); }

    public static GlobalSearchScope moduleScope(Module module) {
        com.intellij.openapi.roots.ModuleRootManager roots = com.intellij.openapi.roots.ModuleRootManager.getInstance(module);
        VirtualFile[] contentRoots = roots == null ? VirtualFile.EMPTY_ARRAY : roots.getContentRoots();
        return new GlobalSearchScope(module.getProject()) {
            @Override
            public boolean contains(VirtualFile f) {
                for (VirtualFile root : contentRoots) {
                    if (f.getPath().equals(root.getPath()) || f.getPath().startsWith(root.getPath() + "/")) return true;
                }
                return false;
            }

            @Override
            public boolean isSearchInModuleContent(Module m) { return m == module; }
        };
    }

    public static GlobalSearchScope moduleWithDependentsScope(Module module) { return moduleScope(module); }

    public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(Module module) { return moduleScope(module); }

    public static GlobalSearchScope getScopeRestrictedByFileTypes(GlobalSearchScope scope, FileType... fileTypes) {
        List<FileType> types = Arrays.asList(fileTypes);
        return of(f -> scope.contains(f) && types.contains(FileTypeManager.getInstance().getFileTypeByFile(f)), scope.getProject());
    }

    public static GlobalSearchScope fileScope(com.intellij.psi.PsiFile psiFile) {
        return fileScope(psiFile.getProject(), psiFile.getVirtualFile());
    }

    public static GlobalSearchScope fileScope(Project project, VirtualFile file) { return of(f -> f.equals(file), project); }

    public static GlobalSearchScope filesScope(Project project, Collection<? extends VirtualFile> files) {
        Set<VirtualFile> set = new HashSet<>(files);
        return of(set::contains, project);
    }

    public static GlobalSearchScope filesScope(Project project, VirtualFile... files) { return filesScope(project, Arrays.asList(files)); }

    @Override
    public GlobalSearchScope intersectWith(SearchScope scope) { return of(f -> contains(f) && scope.contains(f), project); }

    @Override
    public GlobalSearchScope union(SearchScope scope) { return of(f -> contains(f) || scope.contains(f), project); }

    public GlobalSearchScope uniteWith(GlobalSearchScope scope) { return union(scope); }
}
