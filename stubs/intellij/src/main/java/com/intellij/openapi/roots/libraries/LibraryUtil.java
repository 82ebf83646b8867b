// Stand-in for the IntelliJ Platform: library lookups (no libraries are modelled here).
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.vfs.VirtualFile;

public final class LibraryUtil {
    private LibraryUtil() {
    }

    public static OrderEntry findLibraryEntry(VirtualFile file, Project project) { return null; }
}
