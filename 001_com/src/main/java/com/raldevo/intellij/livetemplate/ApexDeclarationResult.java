package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.util.ApexNameUtil;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 *
 * A {@link com.intellij.codeInsight.template.Result Result} to resolve a template's live variable to the current name
 * of the declaration that is specified by the {@link #getElement()} method.
 *
 */
public class ApexDeclarationResult extends PsiElementResult {
    
    /**
     * May be null; it is passed to ApexNameUtil.getDeclarationName when the name is rendered.
     */
    private final PsiElement referenceElement;
    
    public ApexDeclarationResult(
        @Nullable final ApexDeclaration element,
        @Nullable final PsiElement referenceElement
    ) {
        super(element);
        this.referenceElement = referenceElement;
    }

    /**
     * The cast holds because the constructor only accepts an ApexDeclaration.
     */
    @Override
    public ApexDeclaration getElement() {
        return (ApexDeclaration) super.getElement();
    }

    @Nullable
    public PsiElement getReferenceElement() {
        return this.referenceElement;
    }

    /**
     * Returns the text value of this result.
     *
     * @return the text value of this result.
     */
    @Override
    public String toString() {
        final ApexDeclaration element;
        if ((element = this.getElement()) != null) {
            final PsiElement referenceElement;
            // The reference element is passed as both the second and third arguments. Returns null
            // when no declaration was given.
            return ApexNameUtil.getDeclarationName(element, referenceElement = this.getReferenceElement(), referenceElement);
        }
        return null;
    }
}
