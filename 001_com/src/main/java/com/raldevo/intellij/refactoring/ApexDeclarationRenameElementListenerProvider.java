/*
 * Decides which rename and move refactorings get a manifest-updating listener. Only Apex class and
 * trigger declarations that are the top-level declaration of their ApexSourceFile qualify, and
 * only while the license validator reports the product enabled. Every other element gets null, so
 * no listener is attached for it.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.RefactoringElementListenerProvider;

import org.jetbrains.annotations.Nullable;

/*
 * Provides a listener for renames of top-level Apex classes and triggers so that the
 * module's selected-contents manifest follows the new name.
 */
public class ApexDeclarationRenameElementListenerProvider
        implements RefactoringElementListenerProvider {

    @Nullable
    @Override
    public RefactoringElementListener getListener(PsiElement element) {
        if (LicenseValidator.isProductEnabled() && element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) element;
            if (declaration instanceof ApexTypeDeclaration
                    || declaration instanceof ApexTriggerDeclaration) {
                PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);
                if (containingFile instanceof ApexSourceFile) {
                    ApexSourceFile sourceFile = (ApexSourceFile) containingFile;
                    ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
                    // Matching by unique full name means a class nested in the same file differs
                    // from the file's top-level declaration and gets no listener.
                    if (topLevelDeclaration != null
                            && Comparing.equal(
                                    declaration.getUniqueFullName(),
                                    topLevelDeclaration.getUniqueFullName())) {
                        return new ApexDeclarationRenameElementListener(declaration);
                    }
                }
            }
        }
        return null;
    }
}
