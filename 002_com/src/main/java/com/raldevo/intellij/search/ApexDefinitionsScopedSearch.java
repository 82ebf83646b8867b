/*
 * Connects the Apex derived-declaration search to the platform's definitions scoped search by
 * taking the queried element straight from its search parameters.
 */
package com.raldevo.intellij.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;

/**
 * The ApexDefinitionsScopedSearch class retrieves derived Apex declarations
 */
public class ApexDefinitionsScopedSearch extends AbstractApexDefinitionsSearch<DefinitionsScopedSearch.SearchParameters> {

    @Override
    protected PsiElement getElement(DefinitionsScopedSearch.SearchParameters queryParameters) {
        return queryParameters.getElement();
    }

}
