/*
 * Quick fix that renames the method enclosing the problem element to a name given when the fix is
 * created, handing the rename itself to ApexPsiUtil.renameDeclaration. No preview is offered, and
 * nothing happens when no enclosing method declaration is found.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RenameDeclarationQuickFix implements LocalQuickFix {
    /**
     * Set once at construction; used both in the label shown to the user and as the new method
     * name.
     */
    private final String suggestedName;

    RenameDeclarationQuickFix(@NotNull final String suggestedName) {
        this.suggestedName = suggestedName;
    }

    @Override
    @Nls
    @NotNull
    public String getName() {
        return "Rename to '" + suggestedName + "'";
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
        // The family label is the same for every instance, while getName changes with the
        // suggested name.
        return "Rename declaration to have 'get' prefix";
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull final Project project, @NotNull final ProblemDescriptor previewDescriptor) {
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        final PsiElement offendingElement = problemDescriptor.getPsiElement();
        final ApexMethodDeclaration method = IcPsiUtil.getParentOfType(offendingElement, ApexMethodDeclaration.class, false);
        if (method != null) {
            // The rename is done by the helper rather than by text edits here, so this fix does
            // not touch the document itself.
            ApexPsiUtil.renameDeclaration(method, suggestedName);
        }
    }
}
