/*
 * Completes custom setting names in Visualforce markup. SObject types are looked up in the index
 * by the typed short-name pattern within the element's search scope, and only hierarchy custom
 * settings are kept. Each kept type is wrapped in a lookup element and a smart insert handler,
 * keyed by the type's unique full name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.EmbeddedMarkupCustomSettingFieldNameMixin;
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

public class VisualforceCustomSettingCompletionRule extends VisualforceCompletionRule {

    public VisualforceCustomSettingCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.CUSTOM_SETTING);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // The pattern is what has been typed so far, and it narrows the index query itself rather
        // than filtering afterwards.
        String searchPattern = getSearchPattern(completionProviderParameters, currentElement);
        Project project = currentElement.getProject();
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(currentElement);

        // only hierarchy custom settings are offered
        List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern, project, searchScope);
        for (ApexClassDeclaration sobjectType : sobjectTypes) {
            // Every other SObject type is skipped, so a hit in the index alone never produces a
            // completion.
            if (EmbeddedMarkupCustomSettingFieldNameMixin.isHierarchyCustomSetting(sobjectType)) {
                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sobjectType, currentElement);
                SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(sobjectType, currentElement);
                // The lookup element and the insert handler are built from the same declaration,
                // so both refer to the same resolved type.
                completions.add(new EmbeddedMarkupCompletion(lookupElement, sobjectType.getUniqueFullName(), 90, sobjectType.getElementIcon(), insertHandler, null, null));
            }
        }
        return completions;
    }

}
