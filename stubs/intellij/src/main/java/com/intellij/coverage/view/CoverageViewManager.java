// Stand-in for the IntelliJ Platform: the coverage tool window.
package com.intellij.coverage.view;

import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoverageViewManager {
    public static @Nullable CoverageViewManager getInstance(@NotNull Project project) { return project.getService(CoverageViewManager.class); }

    /**
     * This is always null, so no open view is ever found.
     */
    public @Nullable CoverageView getToolwindow(CoverageSuitesBundle suitesBundle) { return null; }

    public void activateToolwindow(@NotNull CoverageView view, boolean requestFocus) {}

    public static class StateBean {
    }
}
