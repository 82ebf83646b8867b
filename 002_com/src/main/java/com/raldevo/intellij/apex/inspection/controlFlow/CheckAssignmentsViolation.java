/*
 * Pairs the PSI element to highlight with the assignment status that explains it.
 * CheckAssignmentsReport stores these as errors or warnings, and both fields are final.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CheckAssignmentsViolation {
    public final PsiElement reportedElement;
    public final CheckAssignmentsStatus status;

    public CheckAssignmentsViolation(@NotNull PsiElement reportedElement, @NotNull CheckAssignmentsStatus status) {
        this.reportedElement = reportedElement;
        this.status = status;
    }
}
