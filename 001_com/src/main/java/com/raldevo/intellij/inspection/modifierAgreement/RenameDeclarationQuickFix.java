/*
 * Renames the method that encloses a reported problem element to a name given when the fix is
 * created. The name is fixed at construction and appears in the label. applyFix walks up from the
 * descriptor's element to a method declaration and passes it with the name to
 * ApexPsiUtil.renameDeclaration.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RenameDeclarationQuickFix implements LocalQuickFix {
    /**
     * Shown verbatim in getName and passed unchanged to the rename, so the caller must supply a
     * valid name.
     */
    private final String suggestedName;

    RenameDeclarationQuickFix(@NotNull final String suggestedName) {
        this.suggestedName = suggestedName;
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        return "Rename to '" + suggestedName + "'";
    }


    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Rename declaration to have 'get' prefix";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        @Nullable final PsiElement problemElement = problemDescriptor.getPsiElement();
        @Nullable final ApexMethodDeclaration method = ApexPsiUtil.getParentOfType(
                problemElement,
                ApexMethodDeclaration.class,
                false
        );

        // If no enclosing method is found, the fix does nothing.
        if (method != null) {
            ApexPsiUtil.renameDeclaration(method, suggestedName);
        }
    }
}
