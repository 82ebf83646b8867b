package com.raldevo.intellij.inject;

import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexPlusExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.injected.ConcatenationInjectorManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Language injector registration adapter to enable {@link ApexConcatenatedStringLiteralLanguageInjector}'s functionality
 * with IntelliJ IDEA's concatenating {@link PsiElement} language injector framework.
 */
public class ApexConcatenationToInjectorAdapter extends ConcatenationInjectorManager.BaseConcatenation2InjectorAdapter {
    /**
     * This instance can only accept {@link ApexLiteralExpression ApexLiteralExpression}s.
     */
    private static final List<Class<ApexLiteralExpression>> LITERAL_EXPRESSION = Collections.singletonList(ApexLiteralExpression.class);

    /**
     * Constructs a new instance of the adapter based on the supplied project context.
     *
     * @param project The project context.
     */
    public ApexConcatenationToInjectorAdapter(@NotNull Project project) {
        super(project);
    }

    /**
     * {@inheritDoc}<br>
     *
     * Only string literals that are part of string concatenation expressions are of interest for the purposes
     * of language/syntax injection. As such this method returns the string literal operands that are direct children
     * of the literal's parent concatenation expression.
     *
     * @param context      The relevant context for determining anchors and operands.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Pair<PsiElement, PsiElement[]> computeAnchorAndOperands(@NotNull PsiElement context) {
        if (context instanceof ApexLiteralExpression) {
            ApexLiteralExpression literalExpression = (ApexLiteralExpression)context;
            PsiElement stringLiteralNode = literalExpression.getStringLiteral();
            if (stringLiteralNode != null) {
                // Only a direct parent that is a string concatenation is considered.
                PsiElement parent = literalExpression.getParent();
                if (parent instanceof ApexPlusExpression) {
                    // Collect string literal elements and remove any that are nested under other expressions.
                    ApexPlusExpression plusExpression = (ApexPlusExpression) parent;
                    // This searches the whole subtree, so literals nested in calls or inner
                    // expressions are included here and filtered out below.
                    Collection<ApexLiteralExpression> literalExpressionCollection = PsiTreeUtil.collectElementsOfType(plusExpression, ApexLiteralExpression.class);
                    literalExpressionCollection.removeIf(currentLiteralExpression -> {
                        // Retain string literal elements that are direct children of the concatenation and remove
                        // all others.
                        if (currentLiteralExpression.getStringLiteral() == null || currentLiteralExpression.getParent() != plusExpression) {
                            return true;
                        }
                        return false;
                    });
                    // The literal under inspection is the anchor; every direct string literal
                    // child of the concatenation is an operand, so they are injected together as
                    // one document.
                    return Pair.create(literalExpression, literalExpressionCollection.toArray(new PsiElement[0]));
                }
            }
        }
        // Anything else, including a literal outside a concatenation or a literal without a string
        // token, is its own anchor and sole operand.
        return Pair.create(context, new PsiElement[] { context });
    }

    /**
     * {@inheritDoc}<br>
     *
     * This adapter can only operate on {@link ApexLiteralExpression}s.
     */
    @NotNull
    @Override
    public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
        return LITERAL_EXPRESSION;
    }
}
