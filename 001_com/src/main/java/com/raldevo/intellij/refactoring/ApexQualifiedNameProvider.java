/*
 * Maps Apex elements to their full declaration names and back. Each lookup first checks
 * LicenseValidator.isProductDisabled() and yields null when it returns true.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.ide.actions.QualifiedNameProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class ApexQualifiedNameProvider implements QualifiedNameProvider {
    /**
     * Never swaps in another element, so the element given is the one that gets named.
     */
    @Nullable
    @Override
    public PsiElement adjustElementToCopy(PsiElement element) {
        return null;
    }

    @Nullable
    @Override
    public String getQualifiedName(PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // A name identifier is resolved to the declaration it names and a declaration is used as
        // is. Any other element leaves decl null, so no name is produced.
        ApexDeclaration decl = null;
        if (element instanceof ApexNameIdentifier) {
            decl = ((ApexNameIdentifier) element).getDeclaration();
        } else if (element instanceof ApexDeclaration) {
            decl = (ApexDeclaration) element;
        }

        if (decl != null) {
            return decl.getFullName();
        }

        return null;
    }

    @Nullable
    @Override
    public PsiElement qualifiedNameToElement(String fqn, Project project) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The reverse lookup goes through the declaration stub index, limited to the scope
        // ApexDeclarationUtil gives for the project.
        return ApexDeclarationStubIndex.INSTANCE.findDeclaration(
            project, fqn, ApexDeclarationUtil.getSearchScope(project));
    }
}
