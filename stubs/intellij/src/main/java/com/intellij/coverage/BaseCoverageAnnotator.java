// Stand-in for the IntelliJ Platform: computes coverage figures in the background.
package com.intellij.coverage;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseCoverageAnnotator implements CoverageAnnotator {
    private final Project project;

    public BaseCoverageAnnotator(@NotNull Project project) { this.project = project; }

    public @NotNull Project getProject() { return project; }

    /**
     * Nothing in this stub calls this. The platform's annotator runs the returned request in the
     * background when a suite is chosen.
     */
    protected abstract @Nullable Runnable createRenewRequest(@NotNull CoverageSuitesBundle suite, @NotNull CoverageDataManager dataManager);

    public @Nullable String getDirCoverageInformationString(@NotNull PsiDirectory directory, @NotNull CoverageSuitesBundle currentSuite,
                                                            @NotNull CoverageDataManager manager) {
        return null;
    }

    public @Nullable String getFileCoverageInformationString(@NotNull PsiFile file, @NotNull CoverageSuitesBundle currentSuite,
                                                             @NotNull CoverageDataManager manager) {
        return null;
    }
}
