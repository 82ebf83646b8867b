/*
 * Tells the platform's target-element lookup how to reach Apex declarations. It maps a name
 * identifier to its declaration, and maps an ApexDeclarationReference to whatever it resolves to.
 * Both lookups return null when the product is disabled.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.TargetElementEvaluatorEx2;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTargetElementEvaluator extends TargetElementEvaluatorEx2 {

    @Nullable
    @Override
    public PsiElement getNamedElement(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Climbs from the element to an enclosing name identifier; an element outside any name
        // identifier yields null.
        ApexNameIdentifier nameIdentifier = ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);

        return nameIdentifier != null ? nameIdentifier.getDeclaration() : null;
    }

    @Override
    public boolean includeSelfInGotoImplementation(@NotNull PsiElement element) {
        // The declaration under the caret is never listed among its own implementations.
        return false;
    }

    @Nullable
    @Override
    public PsiElement getElementByReference(@NotNull PsiReference reference, int flags) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Returns null unless the flag bit with value 2 is set, so only that lookup mode is
        // answered here.
        if ((flags & 2) == 0) {
            return null;
        }

        // Any other reference kind returns null.
        if (reference instanceof ApexDeclarationReference) {
            ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
            return declarationReference.resolve();
        }

        return null;
    }

}
