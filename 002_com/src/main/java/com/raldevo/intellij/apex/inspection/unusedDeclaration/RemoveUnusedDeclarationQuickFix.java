/*
 * Quick fix that deletes an unused Apex declaration together with whatever the safe-delete
 * processor says must go with it. The name shown to the user is built from the current
 * declaration. applyFix collects the declaration first, then the additional elements, and deletes
 * them in that order. If getElement yields null, the name falls back to a fixed message and
 * applying does nothing.
 */
package com.raldevo.intellij.apex.inspection.unusedDeclaration;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.refactoring.safeDelete.ApexSafeDeleteProcessor;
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

    @Nls
    @NotNull
    @Override
    public String getName() {
        ApexDeclaration declaration = getElement();
        if (declaration != null) {
            String name = "Remove unused " + declaration.getDeclarationTypeName();

            // Invokable declarations are shown by their presentable text, all others by getName,
            // giving for example "Remove unused <type name> '<text>'".
            String declarationName = declaration instanceof ApexInvokableDeclaration ? ((ApexInvokableDeclaration) declaration).getPresentableText(false) : declaration.getName();
            name += " '" + declarationName + "'";
            return name;
        }

        return "Declaration reference is invalid";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Removed unused declarations";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        ApexDeclaration declaration = getElement();
        if (declaration != null) {
            List<PsiElement> elementsToDelete = new LinkedList<>();
            ContainerUtil.addIfNotNull(elementsToDelete, declaration);

            // Asks the safe-delete processor, given the name identifier and no elements already
            // chosen, for the extra elements that must be removed with the declaration; a null
            // answer is tolerated.
            Collection<PsiElement> additionalElements = new ApexSafeDeleteProcessor().getAdditionalElementsToDelete(declaration.getNameIdentifier(), Collections.emptyList(), false);
            if (additionalElements != null) {
                ContainerUtil.addAllNotNull(elementsToDelete, additionalElements);
            }

            // The declaration is deleted before the extra elements, because the list holds it
            // first.
            for (PsiElement element : elementsToDelete) {
                element.delete();
            }
        }
    }
}
