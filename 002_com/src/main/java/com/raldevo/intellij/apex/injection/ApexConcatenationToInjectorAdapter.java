/*
 * Tells the platform's concatenation injector manager which PSI elements make up a concatenation
 * for ConcatenationAwareInjector implementations, such as
 * ApexConcatenatedStringLiteralLanguageInjector. For a string literal that is a direct operand of
 * a plus expression, it returns that literal as the anchor and the sibling string literals of the
 * same plus expression as the operands. Any other element stands alone as its own single operand.
 */
package com.raldevo.intellij.apex.injection;

import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.injected.ConcatenationInjectorManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("UnstableApiUsage")
public class ApexConcatenationToInjectorAdapter
    extends ConcatenationInjectorManager.BaseConcatenation2InjectorAdapter {

  /**
   * Returned by elementsToInjectIn, so the manager asks this adapter only about Apex literal
   * expressions.
   */
  private static final List<Class<ApexLiteralExpression>> LITERAL_EXPRESSION =
      Collections.singletonList(ApexLiteralExpression.class);

  public ApexConcatenationToInjectorAdapter(@NotNull Project project) {
    super(project);
  }

  @Override
  protected Pair<PsiElement, PsiElement[]> computeAnchorAndOperands(@NotNull PsiElement context) {
    if (context instanceof ApexLiteralExpression) {
      ApexLiteralExpression literalExpr = (ApexLiteralExpression) context;
      if (literalExpr.getStringLiteral() != null) {
        PsiElement parent = literalExpr.getParent();
        if (parent instanceof ApexPlusExpression) {
          ApexPlusExpression plusExpr = (ApexPlusExpression) parent;

          // collectElementsOfType gathers literals at any depth below the plus expression, so the
          // next step narrows them to that expression's own operands.
          Collection<ApexLiteralExpression> literals = PsiTreeUtil
              .collectElementsOfType(plusExpr, ApexLiteralExpression.class);

          // Drops non-string literals and literals nested deeper, such as those inside a method
          // call within the sum. Only string literals whose direct parent is this same plus
          // expression stay.
          literals.removeIf(
              literal ->
                  literal.getStringLiteral() == null || literal.getParent() != plusExpr);
          return Pair.create(
              literalExpr, literals.toArray(new PsiElement[0]));
        }
      }
    }

    // Fallback for non-string literals and literals outside a plus expression: the element is both
    // the anchor and its only operand.
    return Pair.create(context, new PsiElement[] {context});
  }

  @Override
  public @NotNull List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return LITERAL_EXPRESSION;
  }
}
