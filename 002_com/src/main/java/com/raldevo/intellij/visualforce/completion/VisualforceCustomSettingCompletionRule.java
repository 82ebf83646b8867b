/*
 * Completes hierarchical custom setting names. It asks the sObject short-name index for types
 * matching the search pattern within the element's search scope. It keeps only those that are
 * hierarchical custom settings and wraps each one in a completion with a declaration lookup
 * element, its unique full name, priority 90, its icon and an insert handler.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// Finds hierarchical custom setting references based on the search pattern.
public class VisualforceCustomSettingCompletionRule extends VisualforceCompletionRule {

    /**
     * Binds the rule to CUSTOM_SETTING elements.
     */
    public VisualforceCustomSettingCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.CUSTOM_SETTING);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(
        CompletionProviderParameters parameters,
        PsiElement file,
        PsiElement element,
        List<PsiElement> leftSiblings,
        List<PsiElement> rightSiblings,
        Set<IElementType> frontMatter
    ) {
        List<EmbeddedMarkupCompletion> results = new LinkedList<>();

        String searchString = getSearchPattern(parameters, element);
        Project project = element.getProject();
        GlobalSearchScope scope = IcPsiUtil.getSearchScope(element);
        // The index lookup by short name returns every matching sObject type, not only custom
        // settings; narrowing happens in the loop below.
        Collection<ApexClassDeclaration> sobjectTypes =
            ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchString, project, scope);

        for (ApexClassDeclaration sobjectType : sobjectTypes) {
            // Any type that is not a hierarchical custom setting is skipped, so ordinary sObjects
            // never appear in the results.
            if (!SObjectUtil.isHierarchicalCustomSetting(sobjectType)) {
                continue;
            }

            LookupElement lookupElement =
                ApexDeclarationReference.createLookupElement(sobjectType, element);

            // The handler is built from the same declaration and element as the lookup element, so
            // what is inserted matches the chosen type.
            SmartDeclarationNameInsertHandler insertHandler =
                new SmartDeclarationNameInsertHandler(sobjectType, element);

            // Same completion shape as the class-name rule: the unique full name, priority 90, the
            // declaration's icon and no type text.
            results.add(new EmbeddedMarkupCompletion(
                lookupElement,
                sobjectType.getUniqueFullName(),
                90,
                sobjectType.getElementIcon(),
                insertHandler,
                null,
                null
            ));
        }

        // Empty when the index finds no match or none of the matches is a hierarchical custom
        // setting.
        return results;
    }
}
