// Stand-in for the IntelliJ Platform: builds diff requests.
package com.intellij.diff;

import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class DiffRequestFactory {
    private static final DiffRequestFactory INSTANCE = new DiffRequestFactory();

    public static DiffRequestFactory getInstance() { return INSTANCE; }

    /**
     * This always gives null. The platform builds a request that compares both files.
     */
    public ContentDiffRequest createFromFiles(Project project, VirtualFile file1, VirtualFile file2) { return null; }
}
