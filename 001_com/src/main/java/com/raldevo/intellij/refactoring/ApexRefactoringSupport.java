/*
 * Tells the IDE which refactorings Apex elements support, gating each on LicenseValidator.
 * In-place rename depends on the element's shape, while safe delete, introduce variable, introduce
 * constant and extract method depend only on the license check. The three handler getters build a
 * new handler on every call, or return null when the product is not enabled.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRefactoringSupport extends RefactoringSupportProvider {

    /**
     * In-place rename is offered for a bare name identifier, or for a declaration only when it has
     * a name identifier to edit. A declaration whose getNameIdentifier() returns null gets false,
     * and so does every other element.
     */
    @Override
    public boolean isMemberInplaceRenameAvailable(@NotNull final PsiElement element, @Nullable final PsiElement context) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (element instanceof ApexNameIdentifier) {
            return true;
        } else if (element instanceof ApexDeclaration) {
            final ApexDeclaration ad = (ApexDeclaration) element;
            final ApexNameIdentifier id = ad.getNameIdentifier();
            if (id != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ignores the element, so every element is eligible whenever isProductEnabled() returns true.
     */
    @Override
    public boolean isSafeDeleteAvailable(@NotNull final PsiElement element) {
        final boolean productEnabled = LicenseValidator.isProductEnabled();

        return productEnabled;
    }

    @Nullable
    @Override
    public RefactoringActionHandler getIntroduceVariableHandler() {
        final boolean productEnabled = LicenseValidator.isProductEnabled();
        if (productEnabled) {
            return new ApexIntroduceVariableHandler();
        }

        return null;
    }

    @Nullable
    @Override
    public RefactoringActionHandler getIntroduceConstantHandler() {
        final boolean productEnabled = LicenseValidator.isProductEnabled();
        if (productEnabled) {
            return new ApexIntroduceConstantHandler();
        }

        return null;
    }

    @Nullable
    @Override
    public RefactoringActionHandler getExtractMethodHandler() {
        final boolean productEnabled = LicenseValidator.isProductEnabled();
        if (productEnabled) {
            return new ApexExtractMethodHandler();
        }

        return null;
    }
}
