/*
 * Quick fix that deletes an Apex declaration flagged as unused. getName builds the label from the
 * declaration's type name and name. applyFix deletes the declaration together with any extra
 * elements the safe-delete processor reports for its name identifier. If the element is gone, both
 * methods fall back: getName returns a fixed message and applyFix does nothing.
 */
package com.raldevo.intellij.inspection.unusedDeclaration;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.refactoring.ApexSafeDeleteProcessor;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveUnusedDeclarationQuickFix extends AbstractApexLocalQuickFix<ApexDeclaration> {
    RemoveUnusedDeclarationQuickFix(@NotNull ApexDeclaration declaration) {
        super(declaration);
    }

    @NotNull
    @Nls
    @Override
    public String getName() {
        ApexDeclaration declaration = getElement();
        if (declaration != null) {
            String declarationTypeName = declaration.getDeclarationTypeName();
            // Invokable declarations use their presentable text instead of the bare name. Type
            // name T and name N give "Remove unused T 'N'".
            String declarationName = declaration instanceof ApexInvokableDeclaration ?
                    ((ApexInvokableDeclaration) declaration).getPresentableText(false) :
                    declaration.getName();

            return "Remove unused " + declarationTypeName + " '" + declarationName + "'";
        }
        else {
            // Returned when the referenced declaration is no longer available.
            return "Declaration reference is invalid";
        }
    }

    @NotNull
    @Nls
    @Override
    public String getFamilyName() {
        return "Removed unused declarations";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        ApexDeclaration declaration = getElement();
        if (declaration != null) {
            List<PsiElement> declarationsToRemove = new LinkedList<>();
            // The declaration goes first, so it is deleted before any extra elements.
            ContainerUtil.addIfNotNull(declarationsToRemove, declaration);

            ApexSafeDeleteProcessor safeDeleteProcessor = new ApexSafeDeleteProcessor();
            // Asks for elements tied to the name identifier, passing an empty list of already
            // selected elements.
            Collection<PsiElement> extraFiles =
                    safeDeleteProcessor.getAdditionalElementsToDelete(declaration.getNameIdentifier(),
                            Collections.emptyList(), false);
            // A null result means nothing extra to delete; addAllNotNull also skips null entries.
            if (extraFiles != null) {
                ContainerUtil.addAllNotNull(declarationsToRemove, extraFiles);
            }

            // Deletes in list order: the declaration first, then the extras.
            for (PsiElement toDelete : declarationsToRemove) {
                toDelete.delete();
            }
        }
    }
}
