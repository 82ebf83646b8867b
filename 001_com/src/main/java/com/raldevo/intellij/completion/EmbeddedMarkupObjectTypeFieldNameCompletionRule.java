/*
 * Offers field-name completions inside an object-type global variable in embedded markup.
 * doGetCompletions walks up from the caret to the enclosing global variable and reads the text of
 * its sobject type element. It resolves that text to a type declaration through
 * EmbeddedMarkupUtil. Each accessible body declaration that is an SObject type or field, but not a
 * class field, becomes one completion. If any lookup along the way fails, the method returns an
 * empty list rather than null.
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
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class EmbeddedMarkupObjectTypeFieldNameCompletionRule extends EmbeddedMarkupCompletionRule {

    public EmbeddedMarkupObjectTypeFieldNameCompletionRule(String name) {
        // The rule is bound to the OBJECT_TYPE_FIELD_NAME element type through the base
        // constructor.
        super(name, EmbeddedMarkupTypes.OBJECT_TYPE_FIELD_NAME);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement leaf, PsiElement position, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> elementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        EmbeddedMarkupObjectTypeGlobalVariable globalVariable;
        EmbeddedMarkupSobjectType sobjectTypeElement;
        // Both the enclosing global variable and its sobject type element must exist; if either is
        // missing, no lookup happens and the empty list is returned.
        if ((globalVariable = ApexPsiUtil.getParentOfType(position, EmbeddedMarkupObjectTypeGlobalVariable.class)) != null &&
            (sobjectTypeElement = globalVariable.getSobjectType()) != null) {
            // The type is looked up by the element's raw source text, resolved relative to the
            // caret position.
            String sobjectTypeName = sobjectTypeElement.getText();
            ApexTypeDeclaration sobjectTypeDeclaration;
            if ((sobjectTypeDeclaration = EmbeddedMarkupUtil.getSobjectType(sobjectTypeName, position)) != null) {
                List<ApexDeclaration> accessibleDeclarations;
                // Only declarations accessible from the caret position are offered; an empty
                // result skips the loop entirely.
                if (!ContainerUtil.isEmpty(accessibleDeclarations = sobjectTypeDeclaration.getAccessibleBodyDeclarations(position))) {
                    for (ApexDeclaration declaration : accessibleDeclarations) {
                        ApexDeclaration fieldDeclaration;
                        // Class fields are excluded even when they also pass the SObject
                        // type-or-field test.
                        if (ApexLanguage.isSObjectTypeOrField(fieldDeclaration = declaration) &&
                            !ApexLanguage.isClassField(fieldDeclaration)) {
                            LookupElement lookupElement;
                            lookupElement = ApexDeclarationReference.createLookupElement(fieldDeclaration, position);
                            SmartDeclarationNameInsertHandler handler = new SmartDeclarationNameInsertHandler(fieldDeclaration, position);
                            // Each completion carries the unique full name as its key, the
                            // constant 90 shared by every entry from this rule, the declaration's
                            // icon, an insert handler bound to the same declaration and position,
                            // and the full type name.
                            completions.add(new EmbeddedMarkupCompletion(lookupElement, fieldDeclaration.getUniqueFullName(), 90, fieldDeclaration.getElementIcon(), handler, null, fieldDeclaration.getFullTypeName()));
                        }
                    }
                }
            }
        }
        return completions;
    }
}
