/*
 * Reference from an element to the ApexSoqlAlias declared in a SOQL FROM clause, which also keeps
 * the sobject type that the alias stands for. During completion it offers that type's body
 * declarations that are accessible from the referencing element. ApexDeclarationReference wraps
 * each one as a lookup element, in the order the type returns them.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromTypeAliasReference extends PsiElementReference<ApexSoqlAlias> {

    private final ApexTypeDeclaration sobjectType;

    public ApexSoqlFromTypeAliasReference(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull ApexSoqlAlias alias, @NotNull ApexTypeDeclaration sobjectType) {
        // The alias is the single target element, and the sobject type is stored only for
        // completion and getSobjectType.
        super(element, textRange, Collections.singleton(alias));
        this.sobjectType = sobjectType;
    }

    @NotNull
    public ApexTypeDeclaration getSobjectType() {
        return sobjectType;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        List<LookupElement> lookupElements = new ArrayList<LookupElement>();

        // Accessibility is judged relative to getElement(), so the offered members may differ by
        // location. An empty list gives an empty variants array.
        List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(getElement());
        for (ApexDeclaration declaration : bodyDeclarations) {
            @SuppressWarnings("UnnecessaryLocalVariable") ApexDeclaration apexDeclaration = declaration;
            lookupElements.add(ApexDeclarationReference.createLookupElement(apexDeclaration, this.getElement()));
        }

        return lookupElements.toArray(new LookupElement[0]);
    }
}
