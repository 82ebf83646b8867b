/*
 * Offers SObject field names in the field list after THEN in a WHEN branch of a SOQL TYPEOF
 * clause. The constructor limits the rule to identifiers after THEN or a comma, inside a WHEN
 * context, and before a comma, WHEN, ELSE or END. doGetCompletions resolves the SObject type named
 * by the enclosing when clause. It returns a completion for each SObject field that this type
 * makes accessible from the context.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofWhenClause;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Completion rule responsible for providing field name suggestions inside a typeof when clause.
 */
public class ApexSoqlTypeofThenFieldsCompletionRule extends ApexCompletionRule {
    public ApexSoqlTypeofThenFieldsCompletionRule() {
        super("Typeof.Then.Field", ApexTypes.IDENTIFIER);
        after(ApexTypes.THEN, ApexTypes.COMMA);
        afterInContext(ApexTypes.WHEN);
        before(ApexTypes.COMMA, ApexTypes.WHEN, ApexTypes.ELSE, ApexTypes.END);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement context,
                                                    PsiElement element,
                                                    List<PsiElement> leftSiblings,
                                                    List<PsiElement> rightSiblings,
                                                    Set<IElementType> leftToks) {
        LinkedList<ApexCompletion> completions = new LinkedList<>();
        ApexSoqlTypeofWhenClause typeofClause = IcPsiUtil.getParentOfType(element, ApexSoqlTypeofWhenClause.class);

        // With no enclosing when clause, null is passed in place of the type reference; the
        // callback receives each declaration the reference resolves to.
        ApexDeclarationReference.visitReferencedDeclarations(
                typeofClause != null ? typeofClause.getSobjectType() : null, (ref, decl) -> {
                    // Only resolved declarations that are SObject type declarations contribute
                    // fields; any other resolved declaration adds nothing.
                    if (decl instanceof ApexTypeDeclaration && SObjectUtil.isSObjectType((ApexTypeDeclaration) decl)) {
                        // Find and return all the sobject fields of the sobject type
                        for (ApexDeclaration d : ((ApexTypeDeclaration) decl).getAccessibleBodyDeclarations(context)) {
                            if (SObjectUtil.isSObjectField(d)) {
                                // Unlike the else-clause rule, no flag for several types is
                                // passed, since the when clause names its SObject type through one
                                // reference.
                                LookupElement lookupElement =
                                        ApexDeclarationReference.createLookupElement(d, element, true);

                                completions.add(new ApexCompletion(lookupElement, d.getUniqueFullName(), ApexCompletion.getPriority(d)));
                            }
                        }
                    }
                    // The callback returns true in every case, whether or not any fields were
                    // added for this declaration.
                    return true;
                });

        return completions;
    }


}
