// Stand-in for the IntelliJ Platform: the search for the definitions (implementations, overrides) of an element.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class DefinitionsScopedSearch {
    private DefinitionsScopedSearch() {}

    public static class SearchParameters {
        private final PsiElement element;

        public SearchParameters(@NotNull PsiElement element) { this.element = element; }

        public @NotNull PsiElement getElement() { return element; }
    }
}
