/*
 * Lets the IDE's qualified-name actions, such as copying a reference, turn an Apex declaration or
 * its name identifier into the declaration's full name, and resolve a full name back to a
 * declaration through the declaration stub index. Both directions return null while
 * LicenseValidator reports the product disabled.
 */
package com.raldevo.intellij.apex.refactoring;

import com.raldevo.intellij.apex.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.actions.QualifiedNameProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class ApexQualifiedNameProvider implements QualifiedNameProvider {
    public ApexQualifiedNameProvider() {
    }

    @Nullable
    @Override
    public PsiElement adjustElementToCopy(final PsiElement element) {
        // Null means no adjustment is made, so the element is used as it was given.
        return null;
    }

    @Nullable
    @Override
    public String getQualifiedName(final PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        else {
            ApexDeclaration declaration = null;
            // A name identifier stands for its declaration. Any other element kind leaves
            // declaration null, so the result is null.
            if (element instanceof ApexNameIdentifier) {
                final ApexNameIdentifier nameIdentifier = (ApexNameIdentifier)element;
                declaration = nameIdentifier.getDeclaration();
            } else if (element instanceof ApexDeclaration) {
                declaration = (ApexDeclaration)element;
            }

            return declaration != null ? declaration.getFullName() : null;
        }
    }

    @Nullable
    @Override
    public PsiElement qualifiedNameToElement(final String qualifiedName, final Project project) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        else {
            // The name is looked up within the scope from IcPsiUtil.getSearchScope. Whatever the
            // index yields for an unknown name goes back to the caller unchanged.
            final ApexDeclaration declaration = ApexDeclarationStubIndex.INSTANCE.findDeclaration(project, qualifiedName, IcPsiUtil.getSearchScope(project));
            return declaration;
        }
    }
}
