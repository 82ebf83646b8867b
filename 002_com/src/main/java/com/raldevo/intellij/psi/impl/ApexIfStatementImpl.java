/*
 * Models a whole if statement as a statement PSI node built on ApexStatementImpl. Its getters pull
 * the condition, the else clause, the first nested statement and the required IF keyword out of
 * the direct children, so callers can step from the statement to its parts. Visitor dispatch and
 * null reporting follow the same pattern as the condition and else-clause nodes.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexIfCondition;
import com.raldevo.intellij.psi.ApexIfElseClause;
import com.raldevo.intellij.psi.ApexIfStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIfStatementImpl extends ApexStatementImpl implements ApexIfStatement {
  public ApexIfStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitIfStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Non-Apex visitors go to ApexStatementImpl's accept rather than straight to the plain
    // wrapper.
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor)visitor);
    else
      super.accept(visitor);
  }

  @Nullable
  public ApexIfCondition getIfCondition() {
    return PsiTreeUtil.getChildOfType(this, ApexIfCondition.class);
  }

  @Nullable
  public ApexIfElseClause getIfElseClause() {
    return PsiTreeUtil.getChildOfType(this, ApexIfElseClause.class);
  }

  /**
   * Only direct children are searched, so a statement held inside the else clause is not returned
   * here; the first matching child wins, and null means none.
   */
  @Nullable
  public ApexStatement getStatement() {
    return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
  }

  @NotNull
  public PsiElement getIf() {
    // The IF keyword must exist as a direct child; a missing token ends in an
    // IllegalStateException naming getIf.
    PsiElement element = notNullChild(findChildByType(ApexTypes.IF));
    if (element == null) {
      reportNull(2);
    }
    return element;
  }

  private static void reportNull(int n) {
    String str = n != 2 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";

    String str1 = n != 2 ? "visitor" : "com/raldevo/intellij/psi/impl/ApexIfStatementImpl";

    String str2 = n != 2 ? "com/raldevo/intellij/psi/impl/ApexIfStatementImpl" : "getIf";

    // Return-value messages take two format arguments (class, method) while parameter messages
    // take three (parameter, class, method), so the array size follows the index.
    Object[] arrayOfObject = new Object[n == 2 ? 2 : 3];
    arrayOfObject[0] = str1;
    arrayOfObject[1] = str2;
    if (n != 2)
      arrayOfObject[2] = "accept";
    String str3 = String.format(str, arrayOfObject);

    throw n != 2 ? new IllegalArgumentException(str3) : new IllegalStateException(str3);
  }
}
