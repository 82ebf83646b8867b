/*
 * Offers SObject type declarations as completions where a Visualforce expression expects an
 * SObject type. The search pattern goes to the SObject short-name index within the current
 * element's search scope. Each declaration found becomes one completion keyed by its unique full
 * name, with a lookup element and an insert handler both bound to the current element.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSObjectTypeCompletionRule extends VisualforceCompletionRule {

    public VisualforceSObjectTypeCompletionRule(String name) {
        // The element type is fixed to SOBJECT_TYPE here, while the field rule takes its element
        // type from the caller.
        super(name, EmbeddedMarkupTypes.SOBJECT_TYPE);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
                                                              PsiElement contextElement,
                                                              PsiElement currentElement,
                                                              List<PsiElement> beforeElements,
                                                              List<PsiElement> afterElements,
                                                              Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        Project project = currentElement.getProject();
        // The scope comes from the element being completed, so which declarations the index can
        // return depends on where that element lives.
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);
        List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(
            searchPattern, project, searchScope);

        for(ApexClassDeclaration sobjectType: sobjectTypes) {
            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sobjectType, currentElement);
            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(
                sobjectType, currentElement);
            // Weight 90 matches the other Visualforce rules in this package. The two trailing
            // nulls leave the last two completion slots empty; the field rule fills the final one
            // with the field's type name.
            completions.add(new EmbeddedMarkupCompletion(lookupElement, sobjectType.getUniqueFullName(),
                90, sobjectType.getElementIcon(), insertHandler, null, null));
        }

        // With no index matches the loop never runs, and an empty list, not null, is returned.
        return completions;
    }

}
