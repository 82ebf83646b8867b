// Stand-in for the IntelliJ Platform: supplies CSS selectors and their declarations for a context.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public abstract class CssElementDescriptorProvider {
    public abstract boolean isMyContext(PsiElement context);

    public String[] getSimpleSelectors(PsiElement context) { return new String[0]; }

    public PsiElement[] getDeclarationsForSimpleSelector(CssSimpleSelector selector) { return PsiElement.EMPTY_ARRAY; }
}
