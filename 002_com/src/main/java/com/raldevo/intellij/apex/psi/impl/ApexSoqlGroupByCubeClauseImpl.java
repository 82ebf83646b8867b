/*
 * Wraps a parsed syntax-tree node for a SOQL GROUP BY CUBE clause as a PSI element. It lets
 * visitors dispatch to the clause and exposes the clause's CUBE keyword token and its
 * left-hand-side expression children. Each accept overload and each getter sends a null it must
 * not pass on to one private reporter. The reporter throws IllegalArgumentException for a null
 * visitor and IllegalStateException for a null result.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByCubeClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlGroupByCubeClauseImpl extends ASTWrapperPsiElement implements ApexSoqlGroupByCubeClause {

  public ApexSoqlGroupByCubeClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitSoqlGroupByCubeClause(this);
  }

  /**
   * Generic visitor entry point. An ApexVisitor is routed to the typed overload so that it reaches
   * visitSoqlGroupByCubeClause, and any other visitor gets the base-class handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlExprLeftHandSide> getSoqlExprLeftHandSideList() {
    // Only direct children that implement ApexSoqlExprLeftHandSide are collected, in tree order. A
    // clause with none yields an empty list, not null.
    List<ApexSoqlExprLeftHandSide> children = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlExprLeftHandSide.class);
    if (children == null) {
      $$$reportNull$$$0(2);
    }
    return children;
  }

  @Override
  @NotNull
  public PsiElement getCube() {
    // If the node has no CUBE token child, the null check below throws an IllegalStateException
    // that names getCube.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.CUBE));
    if (psiElement == null) {
      $$$reportNull$$$0(3);
    }
    return psiElement;
  }

  /**
   * Index 0 or 1 means a null visitor reached the ApexVisitor or the PsiElementVisitor overload of
   * accept. Index 2 or 3 means getSoqlExprLeftHandSideList or getCube produced null.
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

    // Index 3, for example, fills two slots to read "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexSoqlGroupByCubeClauseImpl.getCube must not return
    // null".
    Object[] args = new Object[index == 2 || index == 3 ? 2 : 3];
    switch (index)
    {
      case 2:
      case 3:
        args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByCubeClauseImpl";
        break;
      default:
        args[0] = "visitor";
    }
    // The second slot holds the getter name for a null result, or the class path for a null
    // argument. Either way, the class path is what follows the parameter name in the argument
    // message.
    switch (index)
    {
      case 2:
        args[1] = "getSoqlExprLeftHandSideList";
        break;
      case 3:
        args[1] = "getCube";
        break;
      default:
        args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlGroupByCubeClauseImpl";
    }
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
    // A null argument is the caller's fault, so it becomes IllegalArgumentException. A null result
    // breaks this element's own promise, so it becomes IllegalStateException.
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
