/*
 * Quick fix that holds the duplicate declaration found by the inspection and moves the editor to
 * it with focus when applied. It runs outside a write action because it only navigates.
 */
package com.raldevo.intellij.apex.inspection.duplicateDeclaration;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class NavigateToDuplicateQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {

    NavigateToDuplicateQuickFix(@NotNull ApexDeclaration declaration) {
        super(declaration);
    }

    @NotNull
    @Override
    public @IntentionName
    String getName() {
        // The label names the held element's declaration type, while the family name stays fixed
        // so that fixes of any kind group together.
        return "Navigate to duplicate " + getElement().getDeclarationTypeName();
    }

    @NotNull
    @Override
    public String getFamilyName() {
        return "Navigate to duplicate";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        getElement().navigate(true);
    }

    @Override
    public boolean startInWriteAction() {
        // Navigation changes no PSI, so no write lock is taken.
        return false;
    }

}
