/*
 * PSI node for the rest of a SOQL EXCLUDES expression, wrapping its AST node and giving typed
 * access to its children. The accept overloads route Apex visitors to visitSoqlExcludesExprRest,
 * and other visitors fall back to the generic handling. Its operand is read through two nullable
 * getters, a bind expression or a parenthesized set value, while the EXCLUDES keyword token itself
 * is required.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlExcludesExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlExcludesExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlExcludesExprRest {

  public ApexSoqlExcludesExprRestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlExcludesExprRest(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: an ApexVisitor gets the typed callback, and any other PsiElementVisitor
    // falls back to the generic element visit in the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // Only direct children are searched and the first match is returned, so when the operand is a
    // parenthesized set, this getter returns null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlBindExpr.class);
  }

  @Override
  @Nullable
  public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlParenthesizedSetValue.class);
  }

  @Override
  @NotNull
  public PsiElement getExcludes() {
    // The EXCLUDES token goes through notNullChild, so a missing keyword is treated as an error
    // and not as an expected null.
    return notNullChild(findChildByType(ApexTypes.EXCLUDES));
  }

}
