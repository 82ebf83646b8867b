/*
 * PSI node for a division expression that inherits general expression behaviour from
 * ApexExpressionImpl. It sends Apex visitors to visitDivideExpression and exposes its operand
 * subexpressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDivideExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDivideExpressionImpl extends ApexExpressionImpl implements ApexDivideExpression {

  public ApexDivideExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor apexVisitor) {
    apexVisitor.visitDivideExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof ApexVisitor) {
      accept((ApexVisitor) psiElementVisitor);
    } else {
      super.accept(psiElementVisitor);
    }
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Returns the direct expression children in source order, so for a / b the dividend comes
    // first and the divisor second; the list holds only operands present in the tree.
    List<ApexExpression> childrenOfTypeAsList = PsiTreeUtil
        .getChildrenOfTypeAsList(this, ApexExpression.class);
    return childrenOfTypeAsList;
  }
}
