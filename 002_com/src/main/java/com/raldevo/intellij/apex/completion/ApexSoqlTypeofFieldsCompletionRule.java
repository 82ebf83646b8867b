/*
 * Suggests the relationship field that follows TYPEOF in a SOQL query. It reuses the SObject field
 * completions of its superclass. It then rebuilds each field completion with an insert handler
 * that adds a space after the name. On auto-popup and the first completion invocation, only
 * polymorphic relationship fields are kept; invoking completion again removes that filter and
 * keeps every field completion.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Completion rule responsible for providing field name suggestions inside a typeof clause.
 */
public class ApexSoqlTypeofFieldsCompletionRule extends ApexSObjectFieldsCompletionRule {
    public ApexSoqlTypeofFieldsCompletionRule() {
        super("Typeof.Field");
        after(ApexTypes.TYPEOF);
        before(ApexTypes.WHEN, ApexTypes.END);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement context,
                                                    PsiElement element,
                                                    List<PsiElement> leftSiblings,
                                                    List<PsiElement> rightSiblings,
                                                    Set<IElementType> leftToks) {
        List<ApexCompletion> completions = super.doGetCompletions(parameters, context, element, leftSiblings, rightSiblings, leftToks);
        // The map is queried below by upper-cased field name; its values are not used by this
        // rule.
        Map<String, List<String>> polymorphicRelationshipFields = ApexExpressionUtil.getPolymorphicRelationshipFields(element.getProject());
        // Invocation counts 0 and 1 give true, so only polymorphic fields pass; a count of 2 or
        // more, from invoking completion again, gives false and keeps every field.
        final boolean requiresPolymorphic = parameters.getCompletionParameters().getInvocationCount() < 2;
        List<ApexCompletion> filtered = new ArrayList<>(completions.size());
        for (ApexCompletion completion : completions) {
            LookupElement lookupElement = completion.getLookupElement();
            PsiElement psiElement = lookupElement != null ? lookupElement.getPsiElement() : null;
            // Completions without a lookup element, or whose PSI element is not a field variable
            // declaration, are dropped from the result entirely.
            if (ApexDeclarationUtil.isFieldVariableDeclaration(psiElement)) {
                ApexVariableDeclaration field = (ApexVariableDeclaration) psiElement;
                // The name is upper-cased before the lookup, matching the when-types rule; for
                // example, a field named Owner is checked as OWNER.
                String fieldName = field.getFullName().toUpperCase();
                if (requiresPolymorphic && !polymorphicRelationshipFields.containsKey(fieldName)) {
                    continue;
                }

                // The superclass lookup element is replaced by one whose AddSpaceInsertHandler
                // appends a space after the inserted field name.
                LookupElement fieldLookupElement = ApexDeclarationReference.createLookupElement(field, element, AddSpaceInsertHandler.INSTANCE);
                filtered.add(new ApexCompletion(fieldLookupElement, field.getUniqueFullName(), ApexCompletion.getPriority(field)));
            }
        }

        return filtered;
    }
}
