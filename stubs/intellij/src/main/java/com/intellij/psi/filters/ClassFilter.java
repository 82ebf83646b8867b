// Stand-in for the IntelliJ Platform: accepts elements of one class.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public class ClassFilter implements ElementFilter {
    private final Class<?> filter;

    public ClassFilter(Class<?> filter) { this.filter = filter; }

    @Override
    public boolean isAcceptable(Object element, PsiElement context) { return filter.isInstance(element); }

    public boolean isClassAcceptable(Class<?> hintClass) { return filter.isAssignableFrom(hintClass); }
}
