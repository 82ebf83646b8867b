// Stand-in for the IntelliJ Platform: a pattern that applies an element filter.
package com.intellij.psi.filters.position;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

public class FilterPattern implements ElementPattern<Object> {
    private final ElementFilter filter;

    public FilterPattern(ElementFilter filter) { this.filter = filter; }

    @Override
    public boolean accepts(@Nullable Object o) {
        return o != null && filter.isClassAcceptable(o.getClass()) && filter.isAcceptable(o, o instanceof PsiElement ? (PsiElement) o : null);
    }

    @Override
    public boolean accepts(@Nullable Object o, ProcessingContext context) { return accepts(o); }
}
