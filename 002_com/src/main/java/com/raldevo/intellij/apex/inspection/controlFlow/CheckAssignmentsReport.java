/*
 * Collects the outcome of an assignment check: statements judged valid, plus violations split into
 * errors and warnings. Each violation pairs a PSI element with a CheckAssignmentsStatus. Reports
 * from separate checks are merged with addAll, which appends in order. The getters return the live
 * lists, so any change a caller makes to them changes the report.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CheckAssignmentsReport {
    private final List<ApexStatement> validStatements = new LinkedList<>();
    private final List<CheckAssignmentsViolation> errors = new LinkedList<>();
    private final List<CheckAssignmentsViolation> warnings = new LinkedList<>();

    public void addValidStatement(@NotNull ApexStatement statement) {
        validStatements.add(statement);
    }

    public void addError(@NotNull PsiElement reportedElement, @NotNull CheckAssignmentsStatus status) {
        errors.add(new CheckAssignmentsViolation(reportedElement, status));
    }

    /**
     * The bulk adders skip null entries, while the single adders always wrap and store the given
     * element.
     */
    public void addErrors(@NotNull Collection<CheckAssignmentsViolation> errors) {
        ContainerUtil.addAllNotNull(this.errors, errors);
    }

    public void addWarning(@NotNull PsiElement reportedElement, @NotNull CheckAssignmentsStatus status) {
        warnings.add(new CheckAssignmentsViolation(reportedElement, status));
    }

    public void addWarnings(@NotNull Collection<CheckAssignmentsViolation> warnings) {
        ContainerUtil.addAllNotNull(this.warnings, warnings);
    }

    /**
     * Merging only appends, so duplicates that already exist in both reports are kept.
     */
    public void addAll(@NotNull CheckAssignmentsReport report) {
        ContainerUtil.addAllNotNull(validStatements, report.getValidStatements());
        ContainerUtil.addAllNotNull(errors, report.getErrors());
        ContainerUtil.addAllNotNull(warnings, report.getWarnings());
    }

    @NotNull
    public List<ApexStatement> getValidStatements() {
        return validStatements;
    }

    @NotNull
    public List<CheckAssignmentsViolation> getErrors() {
        return errors;
    }

    @NotNull
    public List<CheckAssignmentsViolation> getWarnings() {
        return warnings;
    }
}
