/*
 * Completes field names after an SObject type inside an object-type global variable in embedded
 * markup. It walks up from the caret leaf to the global variable, resolves the SObject type text
 * to an Apex type declaration, and offers each accessible body declaration that is an SObject type
 * or field but not a class field. If any of these links is missing, the result is an empty list.
 * Lookup elements and insert handlers come from the Apex declaration helpers, so entries appear
 * the same as Apex completions.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EmbeddedMarkupObjectTypeFieldNameCompletionRule extends EmbeddedMarkupCompletionRule {

    public EmbeddedMarkupObjectTypeFieldNameCompletionRule(String id) {
        super(id, EmbeddedMarkupTypes.OBJECT_TYPE_FIELD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement completionPosition, PsiElement leaf, List<PsiElement> previousLeaves, List<PsiElement> parentNodeTypes, Set<IElementType> tokenSet) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        EmbeddedMarkupObjectTypeGlobalVariable objectTypeGlobalVariable = IcPsiUtil.getParentOfType(leaf, EmbeddedMarkupObjectTypeGlobalVariable.class);
        if (objectTypeGlobalVariable != null) {
            EmbeddedMarkupSobjectType sobjectType = objectTypeGlobalVariable.getSobjectType();
            if (sobjectType != null) {
                // Resolution uses only the SObject type's text, with the leaf as context, so the
                // same name can resolve differently in different projects or modules.
                ApexTypeDeclaration sobjectTypeDeclaration = EmbeddedMarkupUtil.getSobjectType(sobjectType.getText(), leaf);
                if (sobjectTypeDeclaration != null) {
                    List<ApexDeclaration> accessibleBodyDeclarations = sobjectTypeDeclaration.getAccessibleBodyDeclarations(leaf);
                    if (!ContainerUtil.isEmpty(accessibleBodyDeclarations)) {
                        for (ApexDeclaration bodyDeclaration : accessibleBodyDeclarations) {
                            // Drops members that are not SObject types or fields, and also class
                            // fields, so ordinary Apex fields declared on the type are not
                            // offered.
                            if (!SObjectUtil.isSObjectTypeOrField(bodyDeclaration) || ApexDeclarationUtil.isClassField(bodyDeclaration)) {
                                continue;
                            }

                            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration, leaf);
                            InsertHandler<LookupElement> insertHandler = new SmartDeclarationNameInsertHandler(bodyDeclaration, leaf);

                            // Entries are keyed by unique full name at priority 90, and the
                            // declaration's full type name is passed as the last argument.
                            completions.add(new EmbeddedMarkupCompletion(
                                    lookupElement,
                                    bodyDeclaration.getUniqueFullName(),
                                    90,
                                    bodyDeclaration.getElementIcon(),
                                    insertHandler,
                                    null,
                                    bodyDeclaration.getFullTypeName()));
                        }
                    }
                }
            }
        }

        return completions;
    }
}
