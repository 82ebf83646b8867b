// Stand-in for the IntelliJ Platform: the CSS plug-in's provider of class/id references in HTML attribute values.
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.util.ProcessingContext;

public class CssInHtmlClassOrIdReferenceProvider extends PsiReferenceProvider {
    public ElementFilter getFilter() { return (element, context) -> true; }

    @Override
    public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) { return PsiReference.EMPTY_ARRAY; }
}
