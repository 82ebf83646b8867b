/*
 * Completes SObject type names inside a Visualforce tag attribute value. A
 * VisibleDeclarationCollector is configured with the current namespace, the search scope, the
 * search pattern and a filter that admits only SObject class declarations, limited to top-level
 * ones. After the collector runs over the project, each declaration it holds becomes a completion
 * keyed by its unique full name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSobjectTypeAttributeValueCompletionRule extends EmbeddedMarkupXmlAttributeValueCompletionRule {

    public VisualforceSobjectTypeAttributeValueCompletionRule(String name, String tagName,
            String standardController) {
        // The third argument reaches the base attribute-value rule unchanged, in the same position
        // where the tab-style rule passes its attribute name.
        super(name, tagName, standardController);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
            PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
            List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        Project project = currentElement.getProject();
        // The namespace of the element being completed is handed to the collector, so visibility
        // is judged from that namespace.
        String currentNamespace = ApexLanguage.getNamespace(currentElement);
        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);

        // Only top-level SObject type declarations are offered
        VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
                .currentNamespace(currentNamespace)
                .inScope(searchScope)
                .matching(searchPattern, false)
                .filterDeclarationsBy(new Filter<ApexDeclaration>() {
                    @Override
                    public boolean accept(ApexDeclaration apexDeclaration) {
                        // The instanceof test runs before the cast, so declarations that are not
                        // classes are rejected instead of throwing ClassCastException.
                        return apexDeclaration instanceof ApexClassDeclaration &&
                                ApexLanguage.isSObjectType((ApexClassDeclaration) apexDeclaration);
                    }
                })
                .topLevelOnly(true)
                .create();
        // Runs the collection for the project. The loop below reads the collector's results, so
        // this call must come first.
        collector.collectVisibleDeclarations(project);

        for (ApexDeclaration declaration : collector.getDeclarations()) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, currentElement);
            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, currentElement);
            // Each result gets weight 90 and no extra data, the same completion shape the
            // SOBJECT_TYPE rule produces.
            completions.add(new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90,
                    declaration.getElementIcon(), insertHandler, null, null));
        }

        return completions;
    }

}
