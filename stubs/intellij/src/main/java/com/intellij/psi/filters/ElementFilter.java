// Stand-in for the IntelliJ Platform: a filter over PSI elements.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public interface ElementFilter {
    boolean isAcceptable(Object element, PsiElement context);

    default boolean isClassAcceptable(Class<?> hintClass) { return true; }
}
