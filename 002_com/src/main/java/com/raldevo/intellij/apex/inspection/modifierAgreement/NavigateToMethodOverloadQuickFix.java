/*
 * Moves the editor to the method declaration the fix was built with, and edits nothing. getName
 * shows that method's presentable text and falls back to the family name when the element is null.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class NavigateToMethodOverloadQuickFix extends AbstractApexLocalQuickFix<ApexMethodDeclaration> {

    NavigateToMethodOverloadQuickFix(@NotNull final ApexMethodDeclaration methodDeclaration) {
        super(methodDeclaration);
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        final ApexMethodDeclaration method = getElement();
        return (method != null)
                ? "Navigate to overloading method '" + method.getPresentableText(false) + "'"
                : getFamilyName();
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Navigate to overloading method";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        final ApexMethodDeclaration method = getElement();
        // The true argument asks for focus on the target. When the element is null, nothing
        // happens.
        if (method != null)
            method.navigate(true);
    }

    // This fix only navigates and changes nothing, so no write action is started for it.
    @Override
    public boolean startInWriteAction() {
        return false;
    }
}
