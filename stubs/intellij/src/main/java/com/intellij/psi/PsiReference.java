// Stand-in for the IntelliJ Platform: a reference from a PSI element to a declaration.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
    PsiReference[] EMPTY_ARRAY = new PsiReference[0];

    PsiElement getElement();
    TextRange getRangeInElement();
    PsiElement resolve();
    String getCanonicalText();
    PsiElement handleElementRename(String newElementName);
    PsiElement bindToElement(PsiElement element);
    boolean isReferenceTo(PsiElement element);

    default Object[] getVariants() { return new Object[0]; }
    default boolean isSoft() { return false; }

    default TextRange getAbsoluteRange() {
        return getRangeInElement().shiftRight(getElement().getTextRange().getStartOffset());
    }
}
