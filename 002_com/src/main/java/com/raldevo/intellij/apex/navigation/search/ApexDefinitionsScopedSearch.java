/*
 * Adapts the shared definitions search to the scoped-definitions query by taking the searched
 * element straight from its parameters.
 */
package com.raldevo.intellij.apex.navigation.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;

public class ApexDefinitionsScopedSearch extends AbstractApexDefinitionsSearch<DefinitionsScopedSearch.SearchParameters> {

    @Override
    protected PsiElement getElement(DefinitionsScopedSearch.SearchParameters queryParameters) {
        return queryParameters.getElement();
    }
}
