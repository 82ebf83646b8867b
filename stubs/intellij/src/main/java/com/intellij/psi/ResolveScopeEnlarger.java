// Stand-in for the IntelliJ Platform: widens the scope references of a file resolve in.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.SearchScope;

public abstract class ResolveScopeEnlarger {
    public abstract SearchScope getAdditionalResolveScope(VirtualFile file, Project project);
}
