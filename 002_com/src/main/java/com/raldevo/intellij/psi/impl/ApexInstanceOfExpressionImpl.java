/*
 * Represents an instanceof expression as an expression PSI node. It exposes the tested operand as
 * a required expression child, the target type as an optional child and the instanceof keyword as
 * a required token; the required getters turn an absent child into an IllegalStateException.
 * Visitors of the language-specific interface get visitInstanceOfExpression, and any other visitor
 * falls back to ApexExpressionImpl.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexInstanceOfExpression;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInstanceOfExpressionImpl extends ApexExpressionImpl implements ApexInstanceOfExpression {
  public ApexInstanceOfExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitInstanceOfExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor)visitor);
    else
      super.accept(visitor);
  }

  @NotNull
  public ApexExpression getExpression() {
    // The first direct ApexExpression child is taken and must exist.
    ApexExpression child = (ApexExpression)notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
    if (child == null) {
      reportNull(2);
    }
    return child;
  }

  @Nullable
  public ApexType getType() {
    // Null when no direct ApexType child exists, so callers must handle a missing type.
    return PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

  @NotNull
  public PsiElement getInstanceof() {
    // The keyword is found among direct children only.
    PsiElement element = notNullChild(findChildByType(ApexTypes.INSTANCEOF));
    if (element == null) {
      reportNull(3);
    }
    return element;
  }

  private static void reportNull(int n) {
    // Indices 2 and 3 are return failures from getExpression and getInstanceof; 0 and 1 are the
    // visitor parameter of the two accept overloads.
    String str = (n == 2) || (n == 3) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null";

    String str1 = (n == 2) || (n == 3) ? "com/raldevo/intellij/psi/impl/ApexInstanceOfExpressionImpl" : "visitor";

    // For n = 3 the text becomes "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexInstanceOfExpressionImpl.getInstanceof must not return
    // null".
    String str2 = n == 2 ? "getExpression" : n == 3 ? "getInstanceof" : "com/raldevo/intellij/psi/impl/ApexInstanceOfExpressionImpl";

    Object[] arrayOfObject = new Object[(n == 2) || (n == 3) ? 2 : 3];
    arrayOfObject[0] = str1;
    arrayOfObject[1] = str2;
    if ((n != 2) && (n != 3))
      arrayOfObject[2] = "accept";
    String str3 = String.format(str, arrayOfObject);

    throw (n == 2) || (n == 3) ? new IllegalStateException(str3) : new IllegalArgumentException(str3);
  }
}
