/*
 * Offers SObject field names as completions inside the ELSE branch of a SOQL TYPEOF clause. The
 * constructor limits the rule to identifiers that follow ELSE or a comma and come before a comma
 * or END. doGetCompletions then finds the enclosing else clause and asks SObjectUtil which SObject
 * types it covers. It returns one completion for each SObject field that each of those types makes
 * accessible from the context.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofElseClause;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Completion rule responsible for providing field name suggestions inside a typeof else clause.
 */
public class ApexSoqlTypeofElseFieldsCompletionRule extends ApexCompletionRule {
    public ApexSoqlTypeofElseFieldsCompletionRule() {
        super("Typeof.Else.Field", ApexTypes.IDENTIFIER);
        after(ApexTypes.ELSE, ApexTypes.COMMA);
        before(ApexTypes.COMMA, ApexTypes.END);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement context,
                                                    PsiElement element,
                                                    List<PsiElement> leftSiblings,
                                                    List<PsiElement> rightSiblings,
                                                    Set<IElementType> leftToks) {
        List<ApexCompletion> completions = new LinkedList<>();
        ApexSoqlTypeofElseClause typeofClause = IcPsiUtil.getParentOfType(element, ApexSoqlTypeofElseClause.class);

        // With no enclosing else clause the set is empty, so both loops are skipped and an empty
        // list is returned.
        Set<ApexTypeDeclaration> sobjectFieldTypes = typeofClause != null
                ? SObjectUtil.getTypeofElseSObjectTypes(typeofClause)
                : Collections.emptySet();

        // Find all the relevant fields on the applicable type
        for (ApexTypeDeclaration declType : sobjectFieldTypes) {
            // Find and return all the sobject fields of the sobject type
            for (ApexDeclaration decl : declType.getAccessibleBodyDeclarations(context)) {
                // Only body declarations recognised as SObject fields are offered; methods and
                // other accessible members are skipped.
                if (SObjectUtil.isSObjectField(decl)) {
                    // The last argument is true only when the else clause covers more than one
                    // SObject type; for example, two types give true and a single type gives
                    // false.
                    LookupElement lookupElement = ApexDeclarationReference
                            .createLookupElement(decl, element, true, sobjectFieldTypes.size() > 1);

                    // Each completion carries the field's unique full name and the priority
                    // ApexCompletion computes for that declaration.
                    completions.add(new ApexCompletion(lookupElement, decl.getUniqueFullName(), ApexCompletion.getPriority(decl)));
                }
            }
        }

        return completions;
    }
}
