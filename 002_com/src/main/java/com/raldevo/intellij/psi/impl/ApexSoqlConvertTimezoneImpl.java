/*
 * Wraps a parsed CONVERTTIMEZONE node in the Apex PSI tree and exposes its keyword token and its
 * optional left-hand-side expression. Visitors reach it through double dispatch in accept. Both
 * getters search only the node's direct children, so they reflect the tree as currently parsed.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlConvertTimezone;
import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlConvertTimezoneImpl extends ASTWrapperPsiElement implements ApexSoqlConvertTimezone {

  public ApexSoqlConvertTimezoneImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlConvertTimezone(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex-aware visitors get the typed callback; any other visitor falls back to the generic
    // traversal, so platform tools still walk this node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns the first direct child of this type, or null when the parse produced none, for
    // example when the argument is incomplete.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getConverttimezone() {
    // Declared not-null because the node is built around this keyword; notNullChild guards that
    // contract when the token is absent.
    return notNullChild(findChildByType(CONVERTTIMEZONE));
  }

}
