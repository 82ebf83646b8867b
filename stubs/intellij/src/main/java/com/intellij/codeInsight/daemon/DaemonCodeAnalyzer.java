// Stand-in for the IntelliJ Platform: reruns highlighting and inspections.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzer {
    private static final DaemonCodeAnalyzer INSTANCE = new DaemonCodeAnalyzer();

    public static DaemonCodeAnalyzer getInstance(Project project) { return INSTANCE; }

    /**
     * Does nothing here, while the platform restarts highlighting.
     */
    public void restart() {}

    public void restart(@NotNull PsiFile file) {}
}
