/*
 * Combines context filters with logical AND: an element and context pass only if every filter
 * accepts them. Filters are checked in constructor order, stopping at the first rejection, so an
 * empty filter list accepts everything.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompositeContextFilter implements ContextFilter {

    private final List<ContextFilter> contextFilters;

    public CompositeContextFilter(@NotNull final ContextFilter ... contextFilters) {
        this.contextFilters = Arrays.asList(contextFilters);
    }

    @Override
    public boolean accept(PsiElement element, PsiElement context) {
        for(ContextFilter contextFilter : contextFilters) {
            if(!contextFilter.accept(element, context)) {
                return false;
            }
        }
        return true;
    }
}
