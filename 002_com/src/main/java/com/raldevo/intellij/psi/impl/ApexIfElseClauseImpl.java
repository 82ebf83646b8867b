/*
 * Represents an else branch as a PSI element. It dispatches visitors, returns the first nested
 * statement, and returns the ELSE keyword token, which must be present. Failed checks go through
 * reportNull, whose index picks between a parameter message and a return-value message.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexIfElseClause;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIfElseClauseImpl extends ASTWrapperPsiElement implements ApexIfElseClause {
  public ApexIfElseClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitIfElseClause(this);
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

  @Nullable
  public ApexStatement getStatement() {
    return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
  }

  @NotNull
  public PsiElement getElse() {
    // findChildByType looks only at direct children for the ELSE keyword; notNullChild and the
    // check below both refuse to hand back null.
    PsiElement element = notNullChild(findChildByType(ApexTypes.ELSE));
    if (element == null) {
      reportNull(2);
    }
    return element;
  }

  private static void reportNull(int n) {
    // Indices 0 and 1 come from the two accept overloads and give a three-argument parameter
    // message; index 2 comes from getElse and gives a two-argument return message, e.g. "@NotNull
    // method com/raldevo/intellij/psi/impl/ApexIfElseClauseImpl.getElse must not return null".
    String str = n != 2 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";

    String str1 = n != 2 ? "visitor" : "com/raldevo/intellij/psi/impl/ApexIfElseClauseImpl";

    String str2 = n != 2 ? "com/raldevo/intellij/psi/impl/ApexIfElseClauseImpl" : "getElse";

    Object[] arrayOfObject = new Object[n == 2 ? 2 : 3];
    arrayOfObject[0] = str1;
    arrayOfObject[1] = str2;
    if (n != 2)
      arrayOfObject[2] = "accept";
    String str3 = String.format(str, arrayOfObject);

    // Parameter failures throw IllegalArgumentException, return failures IllegalStateException.
    throw n != 2 ? new IllegalArgumentException(str3) : new IllegalStateException(str3);
  }
}
