// Stand-in for the IntelliJ Platform: answers which content or source root of a project a file belongs to; the project supplies it as a service.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public interface ProjectFileIndex {
    final class ServiceAccess {
        public ProjectFileIndex getInstance(Project project) { return ProjectFileIndex.getInstance(project); }
    }

    ServiceAccess SERVICE = new ServiceAccess();

    static ProjectFileIndex getInstance(Project project) { return project.getService(ProjectFileIndex.class); }

    VirtualFile getContentRootForFile(VirtualFile file);

    VirtualFile getSourceRootForFile(VirtualFile file);

    JpsModuleSourceRootType<?> getContainingSourceRootType(VirtualFile file);

    boolean isInSource(VirtualFile file);

    boolean isInTestSourceContent(VirtualFile file);

    boolean isInLibraryClasses(VirtualFile file);

    boolean isExcluded(VirtualFile file);

    boolean isUnderIgnored(VirtualFile file);
}
