// Stand-in for the IntelliJ Platform: shows diffs.
package com.intellij.diff;

import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.openapi.project.Project;

public class DiffManager {
    private static final DiffManager INSTANCE = new DiffManager();

    public static DiffManager getInstance() { return INSTANCE; }

    /**
     * Shows nothing, unlike the platform's diff window.
     */
    public void showDiff(Project project, ContentDiffRequest request, DiffDialogHints hints) {
    }
}
