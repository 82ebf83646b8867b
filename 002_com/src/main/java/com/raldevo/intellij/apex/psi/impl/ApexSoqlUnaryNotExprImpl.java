/*
 * Wraps a parse-tree node as an element extending ApexSoqlExprImpl, made of a required SOQL_NOT
 * token and an optional operand expression. The generic accept routes ApexVisitor instances to
 * visitSoqlUnaryNotExpr and hands any other visitor to the superclass accept. A null visitor or a
 * missing SOQL_NOT token is turned into an exception by $$$reportNull$$$0.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlUnaryNotExpr;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlUnaryNotExprImpl extends ApexSoqlExprImpl implements ApexSoqlUnaryNotExpr {

  public ApexSoqlUnaryNotExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlUnaryNotExpr(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    // Only children are searched, so although this element is itself an ApexSoqlExpr through its
    // superclass, it never returns itself; it yields the first nested expression, or null when the
    // operand is absent.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

  @NotNull
  public PsiElement getSoqlNot() {
    // The operator token is required: without a SOQL_NOT child, code 3 raises
    // IllegalStateException with the message '@NotNull method
    // com/raldevo/intellij/apex/psi/impl/ApexSoqlUnaryNotExprImpl.getSoqlNot must not return
    // null'.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.SOQL_NOT));
    if (psiElement == null) {
      $$$reportNull$$$0(3);
    }
    return psiElement;
  }

  private static void $$$reportNull$$$0(int n) {
    String string;
    Object[] objectArray;
    switch (n) {
      default: {
        string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      }
      case 3: {
        string = "@NotNull method %s.%s must not return null";
      }
    }
    switch (n) {
      case 3: {
        // Code 3 uses two slots because its message has two placeholders, class and method;
        // argument messages add the parameter name as a third.
        objectArray = new Object[2];
        break;
      }
      default: {
        objectArray = new Object[3];
      }
    }
    switch (n) {
      case 1:
      case 2: {
        objectArray[0] = "visitor";
        break;
      }
      case 3: {
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlUnaryNotExprImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getSoqlNot";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlUnaryNotExprImpl";
      }
    }
    switch (n) {
      default: {
        break;
      }
      case 1:
      case 2: {
        objectArray[2] = "accept";
        break;
      }
      case 3: {
        break;
      }
      case 0: {
        objectArray[2] = "<init>";
      }
    }
    String string2 = String.format(string, objectArray);
    switch (n) {
      default: {
        throw new IllegalArgumentException(string2);
      }
      case 3:
    }
    throw new IllegalStateException(string2);
  }
}
