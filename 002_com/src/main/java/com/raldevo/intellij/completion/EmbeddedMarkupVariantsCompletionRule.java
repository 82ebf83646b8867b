/*
 * Completion rule for markup expressions that offers members of the expression just before the
 * current one. The constructor registers the rule under the given name for
 * EmbeddedMarkupTypes.EXPRESSION. doGetCompletions resolves every possible type of the preceding
 * sibling expression and collects that type's accessible body declarations. It turns each
 * declaration into a completion through VisualforceAccessibleIdentifierCompletionRule.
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
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupVariantsCompletionRule extends EmbeddedMarkupCompletionRule {
    public EmbeddedMarkupVariantsCompletionRule(String name) {
        super(name, EmbeddedMarkupTypes.EXPRESSION);
    }

    /**
     * Of the arguments, only currentElement affects the result. It returns an empty list when
     * there is no earlier sibling expression or when that expression has no types.
     */
    protected List<EmbeddedMarkupCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters, PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        List<EmbeddedMarkupCompletion> completions = new LinkedList<>();
        EmbeddedMarkupSimpleRefExpression currentExpression = ApexPsiUtil.getParentOfType(currentElement, EmbeddedMarkupSimpleRefExpression.class, false);
        // The nearest earlier EmbeddedMarkupExpression sibling of the enclosing simple reference
        // supplies the types whose members are offered.
        EmbeddedMarkupExpression previousExpression = (EmbeddedMarkupExpression) PsiTreeUtil.getPrevSiblingOfType(currentExpression, EmbeddedMarkupExpression.class);
        if (previousExpression != null) {
            // An expression can resolve to several types. Each one contributes its members, so one
            // name found on two types can yield two completions.
            Set<ApexExpressionType> previousExpressionTypes = EmbeddedMarkupExpressionUtil.getExpressionTypes(previousExpression);
            if (!ContainerUtil.isEmpty(previousExpressionTypes)) {

                for (ApexExpressionType previousExpressionType : previousExpressionTypes) {
                    ApexTypeDeclaration typeDeclaration = previousExpressionType.getTypeDeclaration();
                    // Declarations are filtered by accessibility from currentElement. A type with
                    // no declaration contributes an empty map.
                    Map<String, ApexDeclaration> bodyDeclarationsByName = typeDeclaration != null ? EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, currentElement) : Collections.emptyMap();

                    for (Map.Entry<String, ApexDeclaration> entry : bodyDeclarationsByName.entrySet()) {
                        String declarationName = entry.getKey();
                        ApexDeclaration bodyDeclaration = entry.getValue();
                        // A nested type declaration gets a fresh ApexExpressionType anchored at
                        // currentElement. Any other declaration reports its own expression type.
                        ApexExpressionType expressionType = bodyDeclaration instanceof ApexTypeDeclaration ? new ApexExpressionType(currentElement, (ApexTypeDeclaration)bodyDeclaration) : bodyDeclaration.getExpressionType();
                        EmbeddedMarkupCompletion completion = VisualforceAccessibleIdentifierCompletionRule.createVisualforceCompletion(declarationName, bodyDeclaration, expressionType, currentElement);
                        // The factory may return null, for example for a declaration it cannot
                        // render, and those results are dropped.
                        ContainerUtil.addIfNotNull(completions, completion);
                    }
                }
            }
        }

        // Order follows type iteration first, then each map's entry order.
        return completions;
    }
}
