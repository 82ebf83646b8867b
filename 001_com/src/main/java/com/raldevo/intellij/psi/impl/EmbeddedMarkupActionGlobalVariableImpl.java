/*
 * PSI node for an action global-variable reference in the embedded markup tree. Each getter
 * searches the wrapped AST node's direct children and returns null for an absent part, except the
 * ACTION token, which is expected to be present. Shared behaviour comes from
 * EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupActionName;
import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupActionGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupActionGlobalVariable {

  public EmbeddedMarkupActionGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  /**
   * A markup visitor gets visitActionGlobalVariable; any other visitor falls back to the
   * platform's generic element handling.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitActionGlobalVariable(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupActionName getActionName() {
    return findChildByClass(EmbeddedMarkupActionName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSobjectType getSobjectType() {
    return findChildByClass(EmbeddedMarkupSobjectType.class);
  }

  /**
   * Unlike the other getters this uses the not-null lookup, so a node without an ACTION token is
   * reported as an error instead of giving a normal null.
   */
  @Override
  @NotNull
  public PsiElement getAction() {
    return findNotNullChildByType(ACTION);
  }

}
