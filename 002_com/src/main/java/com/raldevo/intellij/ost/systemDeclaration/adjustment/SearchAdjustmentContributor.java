/*
 * Registers one parameter correction for the SEARCH namespace: the filter parameter of
 * SuggestionOption.setFilter is typed as this namespace's KnowledgeSuggestionFilter.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

import static com.raldevo.intellij.ost.systemDeclaration.adjustment.SystemDeclarationAdjustment.addParameterAdjustment;

class SearchAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new SearchAdjustmentContributor();

    private SearchAdjustmentContributor() {
        super(ApexSystemNamespace.SEARCH);
    }

    @Override
    public void addAdjustments() {
        // The arguments run in this order: type key, method name, parameter name, then the
        // parameter's type.
        addParameterAdjustment(createFullNameKey("SuggestionOption"), "setFilter", "filter", createFullName("KnowledgeSuggestionFilter"));
    }
}
