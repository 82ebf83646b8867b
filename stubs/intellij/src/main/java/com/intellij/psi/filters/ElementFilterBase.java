// Stand-in for the IntelliJ Platform: a filter that accepts elements of one class passing a check.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;

public abstract class ElementFilterBase<T> implements ElementFilter {
    private final Class<T> filter;

    protected ElementFilterBase(Class<T> filter) { this.filter = filter; }

    @Override
    public boolean isAcceptable(Object element, PsiElement context) {
        return filter.isInstance(element) && isElementAcceptable(filter.cast(element), context);
    }

    protected abstract boolean isElementAcceptable(T element, PsiElement context);
}
