// Stand-in for the IntelliJ Platform: the CSS plug-in's provider of references in CSS values.
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;

public class CssReferenceProvider {
    public static class CssReferenceFilter implements ElementFilter {
        @Override
        public boolean isAcceptable(Object element, PsiElement context) { return true; }
    }
}
