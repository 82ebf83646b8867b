// Stand-in for the IntelliJ Platform: estimates and runs word searches over a scope.
package com.intellij.psi.search;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiSearchHelper {
    private static final PsiSearchHelper INSTANCE = new PsiSearchHelper();

    public enum SearchCostResult { ZERO_OCCURRENCES, FEW_OCCURRENCES, TOO_MANY_OCCURRENCES }

    public static PsiSearchHelper getInstance(Project project) { return INSTANCE; }

    /** There is no word index here, so every search counts as affordable. */
    public @NotNull SearchCostResult isCheapEnoughToSearch(@NotNull String name, @NotNull GlobalSearchScope scope, @Nullable PsiFile fileToIgnoreOccurrencesIn,
                                                           @Nullable ProgressIndicator progress) {
        return SearchCostResult.FEW_OCCURRENCES;
    }
}
