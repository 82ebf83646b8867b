/*
 * Completes field names inside an object-type global variable expression in embedded markup. It
 * walks up from the current element to the enclosing EmbeddedMarkupObjectTypeGlobalVariable and
 * takes the text of its sobject type. It resolves that text through
 * EmbeddedMarkupUtil.getSobjectType and lists the declarations of that type accessible from the
 * current element. Only those that ApexLanguage counts as sobject types or fields, and not as
 * class fields, are offered. If any link in that chain is missing, the result is an empty list.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EmbeddedMarkupObjectTypeFieldNameCompletionRule extends EmbeddedMarkupCompletionRule {
    public EmbeddedMarkupObjectTypeFieldNameCompletionRule(String id) {
        // The rule is tied to the OBJECT_TYPE_FIELD_NAME token type.
        super(id, EmbeddedMarkupTypes.OBJECT_TYPE_FIELD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        EmbeddedMarkupObjectTypeGlobalVariable objectTypeGlobalVariable = ApexPsiUtil.getParentOfType(currentElement, EmbeddedMarkupObjectTypeGlobalVariable.class);

        if (objectTypeGlobalVariable != null) {
            EmbeddedMarkupSobjectType embeddedMarkupSobjectType = objectTypeGlobalVariable.getSobjectType();

            if (embeddedMarkupSobjectType != null) {
                // The raw source text is used as the type name, exactly as typed.
                String sobjectTypeName = embeddedMarkupSobjectType.getText();
                ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(sobjectTypeName, currentElement);

                if (sobjectType != null) {
                    // Accessibility is judged from the current element, so what is offered can
                    // differ by location.
                    List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(currentElement);

                    if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                        for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                            if (ApexLanguage.isSObjectTypeOrField(bodyDeclaration)) {
                                // Declarations that count as sobject fields but also as class
                                // fields are excluded.
                                if (!ApexLanguage.isClassField(bodyDeclaration)) {
                                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration, currentElement);
                                    SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(bodyDeclaration, currentElement);
                                    // The unique full name is the completion's identity and the
                                    // full type name its type text, at priority 90.
                                    completions.add(new EmbeddedMarkupCompletion(lookupElement, bodyDeclaration.getUniqueFullName(), 90, bodyDeclaration.getElementIcon(), insertHandler, null, bodyDeclaration.getFullTypeName()));
                                }
                            }
                        }
                    }

                }
            }
        }

        return completions;
    }
}
