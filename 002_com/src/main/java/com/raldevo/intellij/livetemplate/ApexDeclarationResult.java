/*
 * Template result that wraps an Apex declaration and shows it by the name ApexNameUtil builds for
 * it as seen from a reference element, which is passed as both name-context arguments.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.util.ApexNameUtil;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class ApexDeclarationResult extends PsiElementResult {

    private final PsiElement referenceElement;

    public ApexDeclarationResult(@Nullable ApexDeclaration declaration, @Nullable PsiElement referenceElement) {
        super(declaration);
        this.referenceElement = referenceElement;
    }

    /**
     * The cast holds because the constructor accepts only ApexDeclaration values.
     */
    @Override
    public ApexDeclaration getElement() {
        return (ApexDeclaration) super.getElement();
    }

    @Nullable
    public PsiElement getReferenceElement() {
        return referenceElement;
    }

    @Override
    public String toString() {
        final ApexDeclaration declaration = getElement();
        // A null declaration gives null text.
        return declaration != null ? ApexNameUtil.getDeclarationName(declaration, referenceElement, referenceElement) :
               null;
    }
}
