/*
 * Offers field completions for an identifier typed inside a new expression whose constructed type
 * is a dynamic Visualforce component. The type name comes from the enclosing new expression's
 * declared type. If the utility recognises that name as a dynamic component type, every field
 * declared on the matching component class is offered. Otherwise the name is resolved to a
 * declaration and, when that is a dynamic component class, only the fields accepted as attribute
 * fields are offered. Each offered declaration becomes a lookup element keyed by its unique full
 * name and ranked by its own priority.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexDynamicVisualforceComponentFieldsCompletionRule extends ApexCompletionRule {

    /**
     * The rule is tied to IDENTIFIER elements through the base constructor.
     */
    public ApexDynamicVisualforceComponentFieldsCompletionRule(String name) {
        super(name, ApexTypes.IDENTIFIER);
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(
            CompletionProviderParameters parameters,
            PsiElement element,
            PsiElement context,
            List<PsiElement> elements,
            List<PsiElement> otherElements,
            Set<IElementType> types) {
        List<ApexCompletion> completions = new LinkedList<>();

        // SIMPLE_REF_EXPRESSION is passed as an extra element type to the parent search. When no
        // new expression is found, newExpression, declaredType and typeName all stay null, and the
        // chained ternaries keep each step from dereferencing null.
        ApexNewExpression newExpression = IcPsiUtil.getParentOfType(element, ApexNewExpression.class, CollectionUtil.set(new IElementType[]{ApexTypes.SIMPLE_REF_EXPRESSION}), false);
        ApexDeclaredType declaredType = newExpression != null ? newExpression.getDeclaredType() : null;
        String typeName = declaredType != null ? declaredType.getTypeName() : null;

        if (ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeName, element)) {
            // the type name denotes a dynamic Visualforce component, so offer the fields of its component class
            ApexClassDeclaration dynamicComponentClass = ApexDynamicVisualforceUtil.getDynamicComponentClass(typeName, element);
            // A recognised type name with no resolvable component class yields no completions from
            // this branch.
            if (dynamicComponentClass != null) {
                for (ApexFieldDeclaration field : dynamicComponentClass.getFieldDeclarations()) {
                    LookupElement lookupElement = ApexDeclarationReference.createLookupElement(field, context, true, false);
                    completions.add(new ApexCompletion(lookupElement, field.getUniqueFullName(), ApexCompletion.getPriority(field)));
                }
            }
        } else {
            // otherwise resolve the type declaration and, if it is a dynamic Visualforce component class,
            // offer only its attribute fields

            ApexTypeDeclaration typeDeclaration = typeName != null ? ApexDeclarationSearch.findTypeDeclaration(typeName, element) : null;
            // typeName can still be null here, and then typeDeclaration is null as well, so the
            // check decides on a missing declaration.
            if (ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeDeclaration)) {
                // The cast is reached only after the check has accepted the declaration; a
                // non-class declaration here would throw ClassCastException.
                ApexClassDeclaration componentClass = (ApexClassDeclaration) typeDeclaration;

                for (ApexVariableDeclaration attribute : componentClass.getFieldVariableDeclarations()) {
                    // Unlike the first branch, which offers every field declaration, this branch
                    // keeps only fields that pass the attribute test for this class.
                    if (ApexDynamicVisualforceUtil.isDynamicVisualforceComponentAttributeField(componentClass, attribute)) {
                        LookupElement lookupElement = ApexDeclarationReference.createLookupElement(attribute, context, true, false);
                        completions.add(new ApexCompletion(lookupElement, attribute.getUniqueFullName(), ApexCompletion.getPriority(attribute)));
                    }
                }
            }
        }

        // The list is returned even when empty, for example when the identifier is not inside a
        // new expression.
        return completions;
    }

}
