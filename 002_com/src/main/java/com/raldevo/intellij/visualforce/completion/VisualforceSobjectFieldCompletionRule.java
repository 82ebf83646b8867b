/*
 * Offers completion items for the fields of one named SObject type inside Visualforce markup. The
 * type name is fixed when the rule is built, and on each request doGetCompletions resolves it
 * against the element under completion through EmbeddedMarkupUtil. It then walks the body
 * declarations of that type which are accessible from the element. It keeps the ones SObjectUtil
 * reports as an SObject type or field and that ApexDeclarationUtil does not report as a class
 * field. Each kept declaration becomes an EmbeddedMarkupCompletion that carries a lookup element,
 * a smart insert handler, the unique full name, priority 90, the icon and the full type name.
 */
package com.raldevo.intellij.visualforce.completion;

import com.raldevo.intellij.apex.completion.SmartDeclarationNameInsertHandler;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.completion.EmbeddedMarkupCompletion;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSobjectFieldCompletionRule extends VisualforceCompletionRule {

    /**
     * Name of the SObject type whose members are offered; it is resolved again on every completion
     * request, not at construction.
     */
    private final String sobjectTypeName;

    public VisualforceSobjectFieldCompletionRule(String id, IElementType elementType, String sobjectTypeName) {
        super(id, elementType);
        this.sobjectTypeName = sobjectTypeName;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement source,
                                                              PsiElement underlyingElement, List<PsiElement> previous,
                                                              List<PsiElement> ignored, Set<IElementType> remainingRuleElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();

        // When the name resolves to no type, nothing is collected and the empty list is returned.
        ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(sobjectTypeName, underlyingElement);
        if (sobjectType != null) {
            // Accessibility is judged from the element being completed, so members hidden from
            // that spot never reach the filters below.
            List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(underlyingElement);
            if (!ContainerUtil.isEmpty(bodyDeclarations)) {
                for (ApexDeclaration declaration : bodyDeclarations) {
                    // SObject type or field
                    if (SObjectUtil.isSObjectTypeOrField(declaration)) {
                        // Not a class field
                        if (!ApexDeclarationUtil.isClassField(declaration)) {
                            LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, underlyingElement);
                            SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, underlyingElement);
                            // Priority 90, with the declaration's full type name as the last
                            // argument; the null slot is left unset here.
                            completions.add(new EmbeddedMarkupCompletion(
                                    lookupElement, declaration.getUniqueFullName(), 90,
                                    declaration.getElementIcon(), insertHandler, null, declaration.getFullTypeName()));
                        }
                    }
                }
            }
        }

        return completions;
    }

}
