// Stand-in for the IntelliJ Platform: the coverage settings of a project.
package com.intellij.coverage;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CoverageOptionsProvider {
    private static final CoverageOptionsProvider INSTANCE = new CoverageOptionsProvider();

    public static CoverageOptionsProvider getInstance(@NotNull Project project) { return INSTANCE; }

    public boolean activateViewOnRun() { return true; }
}
