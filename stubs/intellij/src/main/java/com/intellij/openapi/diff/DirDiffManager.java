// Stand-in for the IntelliJ Platform: opens directory comparisons.
package com.intellij.openapi.diff;

import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.project.Project;

public class DirDiffManager {
    private static final DirDiffManager INSTANCE = new DirDiffManager();

    public static DirDiffManager getInstance(Project project) { return INSTANCE; }

    /**
     * showDiff shows nothing and never calls onWindowClosing.
     */
    public void showDiff(DiffElement<?> dir1, DiffElement<?> dir2, DirDiffSettings settings, Runnable onWindowClosing) {
    }
}
