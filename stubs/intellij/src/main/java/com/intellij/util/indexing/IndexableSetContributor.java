// Stand-in for the IntelliJ Platform: adds roots outside the project to indexing.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Collections;
import java.util.Set;

public abstract class IndexableSetContributor {
    public abstract Set<VirtualFile> getAdditionalRootsToIndex();

    public Set<VirtualFile> getAdditionalProjectRootsToIndex(Project project) { return Collections.emptySet(); }
}
