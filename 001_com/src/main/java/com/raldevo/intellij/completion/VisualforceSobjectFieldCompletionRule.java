/*
 * Completes the fields of one named SObject type inside a Visualforce expression. The type is
 * looked up by name from the completion context. Its accessible body declarations are filtered
 * down to SObject fields. Each match becomes a completion with a lookup element and an insert
 * handler that inserts the declaration's name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VisualforceSobjectFieldCompletionRule extends VisualforceCompletionRule {

    /**
     * Name of the SObject type whose fields are offered. It is fixed for the life of the rule and
     * resolved again on each completion request.
     */
    private final String sobjectTypeName;

    public VisualforceSobjectFieldCompletionRule(@NotNull String name, @NotNull IElementType elementType, @NotNull String sobjectTypeName) {
        super(name, elementType);
        this.sobjectTypeName = sobjectTypeName;
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(@NotNull CompletionProviderParameters parameters, @NotNull PsiElement expression, @NotNull PsiElement completionContext, @NotNull List<PsiElement> contextStatements, @NotNull List<PsiElement> settableFields, @NotNull Set<IElementType> previousElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

        // Resolution depends on the completion context, so the same type name can resolve
        // differently in different files.
        ApexTypeDeclaration sobjectType = EmbeddedMarkupUtil.getSobjectType(sobjectTypeName, completionContext);

        if (sobjectType == null) {
            // An unknown or unresolvable type gives an empty list rather than null.
            return completions;
        }

        // Only declarations accessible from the completion context are considered, so members
        // hidden from that context are never offered.
        List<ApexDeclaration> declarations = sobjectType.getAccessibleBodyDeclarations(completionContext);

        if (!ContainerUtil.isEmpty(declarations)) {
            for (ApexDeclaration declaration : declarations) {
                // Keeps SObject types and fields and drops plain class fields, so ordinary Apex
                // member variables declared on the type are left out.
                if (!ApexLanguage.isSObjectTypeOrField(declaration) || ApexLanguage.isClassField(declaration)) {
                    continue;
                }
                LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, completionContext);
                SmartDeclarationNameInsertHandler insertHandler = new SmartDeclarationNameInsertHandler(declaration, completionContext);
                // Unlike the type-name rule, this passes the declaration's full type name as the
                // last argument. The fixed value 90 matches the other rules in this package.
                completions.add(new EmbeddedMarkupCompletion(lookupElement, declaration.getUniqueFullName(), 90, declaration.getElementIcon(), insertHandler, null, declaration.getFullTypeName()));
            }
        }

        return completions;
    }
}
