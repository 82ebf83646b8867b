/*
 * Suggests the SObject type names that can follow WHEN inside a SOQL TYPEOF clause. The rule
 * applies to identifiers after WHEN within a TYPEOF context. doGetCompletions takes the field
 * named in the enclosing typeof clause and resolves it. For each resolved SObject field, it reads
 * the project's polymorphic relationship map to get the type names that field can reference. Each
 * name that resolves to a type declaration becomes a completion.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Completion rule responsible for providing sobject type name suggestions inside a typeof when clause.
 */
public class ApexSoqlTypeofWhenTypesCompletionRule extends ApexCompletionRule {

    public ApexSoqlTypeofWhenTypesCompletionRule() {
        super("Typeof.When.Type", ApexTypes.IDENTIFIER);
        after(ApexTypes.WHEN);
        afterInContext(ApexTypes.TYPEOF);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters,
                                                    PsiElement context,
                                                    PsiElement element,
                                                    List<PsiElement> leftSiblings,
                                                    List<PsiElement> rightSiblings,
                                                    Set<IElementType> leftToks) {
        LinkedList<ApexCompletion> completions = new LinkedList<>();

        // Queried below by a field's upper-cased full name; each value lists the type names that
        // the polymorphic field can reference.
        Map<String, List<String>> polymorphicRelationshipFields = ApexExpressionUtil.getPolymorphicRelationshipFields(element.getProject());
        ApexSoqlTypeofClause typeofClause = IcPsiUtil.getParentOfType(element, ApexSoqlTypeofClause.class);
        // A missing typeof clause or field name leads to null being handed to the visitor in place
        // of the field identifier.
        ApexSobjectFieldName fieldName = typeofClause != null ? typeofClause.getSobjectFieldName() : null;
        ApexDeclarationReference.visitReferencedDeclarations(fieldName != null ? fieldName.getSobjectIdentifier() : null, (ref, decl) -> {
            if (SObjectUtil.isSObjectField(decl)) {
                // For example, a field whose full name is Owner is looked up as OWNER; a field
                // absent from the map gets null and adds nothing.
                List<String> polymorphicTypeNames = polymorphicRelationshipFields.get(decl.getFullName().toUpperCase());

                // Offer each sobject type that the polymorphic field can reference
                if (!ContainerUtil.isEmpty(polymorphicTypeNames)) {
                    for (String polymorphicTypeName : polymorphicTypeNames) {
                        // Type names that resolve to no type declaration from this element are
                        // skipped silently.
                        ApexTypeDeclaration typeDecl = ApexDeclarationSearch.findTypeDeclaration(polymorphicTypeName, element);
                        if (typeDecl != null) {
                            LookupElement lookupElement =
                                    ApexDeclarationReference.createLookupElement(typeDecl, element, AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP);
                            completions.add(new ApexCompletion(lookupElement, typeDecl.getUniqueFullName(), ApexCompletion.getPriority(typeDecl)));
                        }
                    }
                }
            }
            // Returning true for every resolved declaration, whether or not it produced
            // completions, is the callback's only result.
            return true;
        });

        return completions;
    }
}
