// Stand-in for the IntelliJ Platform: collects the problems an inspection reports for one file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
    private final InspectionManager manager;
    private final PsiFile file;
    private final boolean onTheFly;
    private final List<ProblemDescriptor> problems = new ArrayList<>();

    public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
        this.manager = manager;
        this.file = file;
        this.onTheFly = onTheFly;
    }

    /**
     * Adds the descriptor without checking that its element lies in this holder's file, unlike the
     * platform's holder, which does check.
     */
    public void registerProblem(@NotNull ProblemDescriptor problemDescriptor) { problems.add(problemDescriptor); }

    public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, LocalQuickFix @Nullable ... fixes) {
        registerProblem(manager.createProblemDescriptor(element, null, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly, fixes));
    }

    public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                                LocalQuickFix @Nullable ... fixes) {
        registerProblem(manager.createProblemDescriptor(element, null, descriptionTemplate, highlightType, onTheFly, fixes));
    }

    public void registerProblem(@NotNull PsiElement element, @Nullable TextRange rangeInElement, @NotNull String descriptionTemplate,
                                LocalQuickFix @Nullable ... fixes) {
        registerProblem(manager.createProblemDescriptor(element, rangeInElement, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly, fixes));
    }

    public @NotNull List<ProblemDescriptor> getResults() { return problems; }

    public @NotNull InspectionManager getManager() { return manager; }

    public @NotNull PsiFile getFile() { return file; }

    public @NotNull Project getProject() { return manager.getProject(); }

    public boolean isOnTheFly() { return onTheFly; }

    public boolean isBatchMode() { return !onTheFly; }
}
