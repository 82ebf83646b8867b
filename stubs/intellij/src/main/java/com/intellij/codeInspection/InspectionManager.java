// Stand-in for the IntelliJ Platform: creates problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds plain ProblemDescriptor objects; the onTheFly flag is not kept.
 */
public class InspectionManager {
    private final Project project;

    public InspectionManager(@NotNull Project project) { this.project = project; }

    /**
     * Returns a fresh manager on each call, where the platform returns one per-project service.
     */
    public static InspectionManager getInstance(@NotNull Project project) { return new InspectionManager(project); }

    public @NotNull Project getProject() { return project; }

    public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @Nullable TextRange rangeInElement,
                                                              @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                                                              boolean onTheFly, LocalQuickFix... fixes) {
        return new ProblemDescriptor(psiElement, rangeInElement, descriptionTemplate, highlightType, fixes);
    }

    public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                              boolean onTheFly, LocalQuickFix @Nullable [] fixes,
                                                              @NotNull ProblemHighlightType highlightType) {
        return new ProblemDescriptor(psiElement, null, descriptionTemplate, highlightType, fixes);
    }
}
