/*
 * Resolves which Apex declaration an editor element or a reference stands for, for target-element
 * lookups such as navigation. getNamedElement walks up to an enclosing name identifier and returns
 * its declaration. getElementByReference only resolves declaration references, and only when the
 * flags carry the required bit. Every lookup yields null while the license check reports the
 * product disabled.
 */
package com.raldevo.intellij.apex.navigation;

import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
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

        // Climbing to an enclosing name identifier means a caret on a declaration's name maps to
        // that declaration.
        ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);

        if (nameIdentifier != null) {
            return nameIdentifier.getDeclaration();
        }

        return null;
    }

    @Override
    public boolean includeSelfInGotoImplementation(@NotNull PsiElement element) {
        // Returning false keeps the element itself out of go-to-implementation results.
        return false;
    }

    @Nullable
    @Override
    public PsiElement getElementByReference(@NotNull PsiReference ref, int flags) {

        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Any flags value without bit value 2 set, for example 0 or 1, ends the lookup with null.
        if ((flags & 2) == 0) {
            return null;
        }

        // Only declaration references are resolved here; every other reference kind gives null.
        if (ref instanceof ApexDeclarationReference) {
            return ((ApexDeclarationReference) ref).resolve();
        }

        return null;
    }
}
