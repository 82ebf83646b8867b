/*
 * Completes the fields of one named SObject type at a caller-chosen element type. The type is
 * resolved by name relative to the current element, and its body declarations accessible from
 * there are fetched. Only those that count as SObject types or fields and are not class fields
 * become completions. Each completion also carries the field's full type name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSobjectFieldCompletionRule extends VisualforceCompletionRule {

    /**
     * Set once in the constructor, so each instance completes the fields of exactly one SObject
     * type.
     */
    private final String sobjectTypeName;

    public VisualforceSobjectFieldCompletionRule(String name, IElementType elementType,
            String sobjectTypeName) {
        super(name, elementType);
        this.sobjectTypeName = sobjectTypeName;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
            PsiElement contextElement,
            PsiElement currentElement,
            List<PsiElement> beforeElements,
            List<PsiElement> afterElements,
            Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        // The name is resolved relative to the current element. A null result skips everything and
        // yields an empty list.
        ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(sobjectTypeName, currentElement);
        if (sobjectType != null) {
            List<ApexDeclaration> fields = sobjectType.getAccessibleBodyDeclarations(currentElement);
            // isEmpty covers both a null and an empty list, so neither reaches the loop.
            if (!ContainerUtil.isEmpty(fields)) {
                for (ApexDeclaration field : fields) {
                    // Keeps SObject types or fields and drops class fields; any other body
                    // declaration is ignored.
                    if (ApexLanguage.isSObjectTypeOrField(field) && !ApexLanguage.isClassField(field)) {
                        LookupElement lookupElement = ApexDeclarationReference.createLookupElement(field, currentElement);
                        SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(field, currentElement);
                        // Unlike the SObject type rules, this rule passes the field's full type
                        // name as the last argument.
                        completions.add(new EmbeddedMarkupCompletion(lookupElement, field.getUniqueFullName(), 90, field
                            .getElementIcon(), insertHandler, null, field.getFullTypeName()));
                    }
                }
            }
        }

        return completions;
    }

}
