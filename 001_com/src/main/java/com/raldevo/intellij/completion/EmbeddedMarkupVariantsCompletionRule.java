/*
 * Completes member names that follow an earlier expression inside an embedded markup expression.
 * doGetCompletions finds the simple reference expression around the caret and takes the nearest
 * preceding sibling expression. It computes that expression's possible types, and for each type
 * lists the body declarations accessible from the caret. A static factory on another completion
 * rule class turns each declaration into a completion. With no preceding expression or no known
 * types, the list stays empty.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupVariantsCompletionRule extends EmbeddedMarkupCompletionRule {

    public EmbeddedMarkupVariantsCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.EXPRESSION);
    }

    @Override
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement leaf, PsiElement position, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> elementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        EmbeddedMarkupSimpleRefExpression identifier;
        // The reference expression containing the caret is the anchor for finding the expression
        // before it.
        identifier = ApexPsiUtil.getParentOfType(position, EmbeddedMarkupSimpleRefExpression.class, false);
        EmbeddedMarkupExpression prevExpression;
        // Only a sibling expression placed before the identifier counts, so an identifier that
        // starts the expression gets no member completions.
        if ((prevExpression = PsiTreeUtil.getPrevSiblingOfType(identifier, EmbeddedMarkupExpression.class)) != null) {
            Set<ApexExpressionType> expressionTypes;
            // An expression can have several possible types; each contributes its own members, and
            // entries from different types are not merged.
            if (!ContainerUtil.isEmpty(expressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(prevExpression))) {
                for (ApexExpressionType expressionType : expressionTypes) {
                    ApexTypeDeclaration typeDeclaration;
                    Map<String, ApexDeclaration> declarationMap;
                    // A type with no declaration contributes an empty map, so it adds nothing.
                    declarationMap = (typeDeclaration = expressionType.getTypeDeclaration()) != null ?
                            EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, position) :
                            Collections.<String, ApexDeclaration>emptyMap();
                    for (Map.Entry<String, ApexDeclaration> declarationEntry : declarationMap.entrySet()) {
                        final String key;
                        key = declarationEntry.getKey();
                        final ApexDeclaration declaration;
                        declaration = declarationEntry.getValue();
                        final ApexExpressionType valueType;
                        // A nested type declaration gets an expression type built from the
                        // declaration itself at the caret position; every other declaration
                        // supplies its own expression type.
                        valueType = declaration instanceof ApexTypeDeclaration ?
                                new ApexExpressionType(position, (ApexTypeDeclaration) declaration) :
                                declaration.getExpressionType();
                        EmbeddedMarkupCompletion completion;
                        // The map key, not the declaration's own name, is passed to the factory; a
                        // null completion is dropped.
                        if ((completion = VisualforceAccessibleIdentifierCompletionRule.createVisualforceCompletion(key, declaration, valueType, position)) != null) {
                            ContainerUtil.addIfNotNull(completions, completion);
                        }
                    }
                }
            }
        }
        return completions;
    }
}
