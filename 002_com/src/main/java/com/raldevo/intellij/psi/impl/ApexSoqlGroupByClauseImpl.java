/*
 * Wraps a parsed SOQL GROUP BY clause as a PSI element. The GROUP and BY keyword tokens are
 * required, while the grouping body may be a cube clause, a rollup clause or a plain field list,
 * each exposed through a nullable getter. Visitors reach visitSoqlGroupByClause through the two
 * accept overloads. One private reporter builds the error for a null visitor or a missing keyword
 * and throws it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.psi.ApexSoqlGroupByCubeClause;
import com.raldevo.intellij.psi.ApexSoqlGroupByFields;
import com.raldevo.intellij.psi.ApexSoqlGroupByRollupClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlGroupByClauseImpl extends ASTWrapperPsiElement implements ApexSoqlGroupByClause {

  public ApexSoqlGroupByClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitSoqlGroupByClause(this);
  }

  /**
   * An ApexVisitor is routed through the typed overload, and other visitors fall back to the base
   * class's accept.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlGroupByCubeClause getSoqlGroupByCubeClause() {
    // Each of the three body getters looks only at direct children. Callers can test them in turn
    // to find out which grouping form the clause uses, and should expect null from any that does
    // not apply.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByCubeClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlGroupByFields getSoqlGroupByFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByFields.class);
  }

  @Override
  @Nullable
  public ApexSoqlGroupByRollupClause getSoqlGroupByRollupClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByRollupClause.class);
  }

  @Override
  @NotNull
  public PsiElement getBy() {
    // A missing BY token makes the check below throw IllegalStateException with index 2, which
    // names getBy.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.BY));
    if (psiElement == null) {
      $$$reportNull$$$0(2);
    }
    return psiElement;
  }

  @Override
  @NotNull
  public PsiElement getGroup() {
    // A missing GROUP token takes the same route with index 3, which names getGroup.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.GROUP));
    if (psiElement == null) {
      $$$reportNull$$$0(3);
    }
    return psiElement;
  }

  /**
   * Example: index 3 selects the return message, gives a two-slot array holding the class path and
   * getGroup, and throws IllegalStateException. Index 0 or 1 fills three slots, visitor, the class
   * path and accept, and throws IllegalArgumentException.
   */
  private static void $$$reportNull$$$0( int index )
  {
    String message;
    switch (index)
    {
      case 2:
      case 3:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }

    Object[] args = new Object[index == 2 || index == 3 ? 2 : 3];
    switch (index)
    {
      case 2:
      case 3:
        args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByClauseImpl";
        break;
      default:
        args[0] = "visitor";
    }
    switch (index)
    {
      case 2:
        args[1] = "getBy";
        break;
      case 3:
        args[1] = "getGroup";
        break;
      default:
        args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByClauseImpl";
    }
    // Only the argument message has a third slot. For indices 2 and 3 the two-element array has no
    // index 2, so it must be left untouched.
    switch (index)
    {
      case 2:
      case 3:
        break;
      default:
        args[2] = "accept";
    }
    String str = String.format(message, args);
    RuntimeException localRuntimeException;
    switch (index)
    {
      case 2:
      case 3:
        localRuntimeException = new IllegalStateException(str);
        break;
      default:
        localRuntimeException = new IllegalArgumentException(str);
    }
    throw localRuntimeException;
  }

}
