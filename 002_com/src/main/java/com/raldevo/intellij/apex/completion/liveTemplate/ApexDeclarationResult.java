/*
 * Template result pairing an Apex declaration with the element it is referenced from, so its text
 * is the declaration name as written from that reference point.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class ApexDeclarationResult extends PsiElementResult {

    private final PsiElement referenceElement;

    public ApexDeclarationResult(@Nullable ApexDeclaration element, @Nullable PsiElement referenceElement) {
        super(element);
        this.referenceElement = referenceElement;
    }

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
        ApexDeclaration declaration = getElement();
        // The reference element is passed as both name-resolution arguments; a null declaration
        // gives null text.
        return declaration != null ? ApexNameUtil.getDeclarationName(declaration, referenceElement, referenceElement) : null;
    }
}
