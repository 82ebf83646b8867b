// Stand-in for the IntelliJ Platform: an inspection that checks one file at a time.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

/**
 * With no override, the visitor does nothing and checkFile returns null.
 */
public abstract class LocalInspectionTool extends InspectionProfileEntry {
    public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
        return PsiElementVisitor.EMPTY_VISITOR;
    }

    public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return buildVisitor(holder, isOnTheFly);
    }

    public ProblemDescriptor @org.jetbrains.annotations.Nullable [] checkFile(@NotNull com.intellij.psi.PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
        return null;
    }
}
