/*
 * Tells the IDE which refactorings it may offer for Apex code: in-place member rename, safe
 * delete, introduce variable, introduce constant, extract method and change signature. Every
 * answer is gated by LicenseValidator, so a disabled product reports each refactoring as
 * unavailable or returns a null handler. Each handler getter builds a new handler on every call,
 * and no state is kept between calls.
 */
package com.raldevo.intellij.apex.refactoring;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.refactoring.changeSignature.ApexChangeSignatureHandler;
import com.raldevo.intellij.apex.refactoring.introduce.constant.ApexIntroduceConstantHandler;
import com.raldevo.intellij.apex.refactoring.introduce.method.ApexExtractMethodHandler;
import com.raldevo.intellij.apex.refactoring.introduce.variable.ApexIntroduceVariableHandler;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRefactoringSupport extends RefactoringSupportProvider {
    public ApexRefactoringSupport() {
    }

    @Override
    public boolean isMemberInplaceRenameAvailable(@NotNull final PsiElement element, @Nullable final PsiElement context) {
        // The license check comes first, so no element qualifies for in-place rename while the
        // product is disabled.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        else if (element instanceof ApexNameIdentifier) {
            // A name identifier is itself the text being renamed, so nothing else needs checking.
            return true;
        }
        else {
            // A declaration qualifies only when it exposes a name identifier to edit. A
            // declaration whose getNameIdentifier returns null falls through to false.
            if (element instanceof ApexDeclaration) {
                final ApexDeclaration declaration = (ApexDeclaration)element;
                ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
                if (nameIdentifier != null) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public boolean isSafeDeleteAvailable(@NotNull final PsiElement element) {
        // The element is not inspected, so safe delete is offered for any element whenever the
        // product is enabled.
        return LicenseValidator.isProductEnabled();
    }

    @Nullable
    public RefactoringActionHandler getIntroduceVariableHandler() {
        // A null handler tells the platform that the refactoring is not available.
        return LicenseValidator.isProductEnabled() ? new ApexIntroduceVariableHandler() : null;
    }

    @Nullable
    public RefactoringActionHandler getIntroduceConstantHandler() {
        return LicenseValidator.isProductEnabled() ? new ApexIntroduceConstantHandler() : null;
    }

    @Nullable
    public RefactoringActionHandler getExtractMethodHandler() {
        return LicenseValidator.isProductEnabled() ? new ApexExtractMethodHandler() : null;
    }

    @Nullable
    @Override
    public ChangeSignatureHandler getChangeSignatureHandler() {
        // Unlike the other three getters, this one is typed as ChangeSignatureHandler, the type
        // the platform asks for here.
        return LicenseValidator.isProductEnabled() ? new ApexChangeSignatureHandler() : null;
    }
}
