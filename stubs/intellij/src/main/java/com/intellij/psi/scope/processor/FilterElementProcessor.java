// Stand-in for the IntelliJ Platform: collects the processed elements that a filter accepts.
package com.intellij.psi.scope.processor;

import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.search.PsiElementProcessor;

import java.util.List;

public class FilterElementProcessor implements PsiElementProcessor<PsiElement> {
    private final ElementFilter filter;
    private final List<? super PsiElement> container;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public FilterElementProcessor(ElementFilter filter, List container) {
        this.filter = filter;
        this.container = container;
    }

    public FilterElementProcessor(ElementFilter filter) { this(filter, new java.util.ArrayList<>()); }

    @SuppressWarnings("unchecked")
    public List<PsiElement> getResults() { return (List<PsiElement>) container; }

    @Override
    public boolean execute(PsiElement element) {
        // Unlike the platform class, this stub skips the filter's isClassAcceptable check before
        // isAcceptable.
        if (filter.isAcceptable(element, element.getParent())) container.add(element);
        return true;
    }
}
