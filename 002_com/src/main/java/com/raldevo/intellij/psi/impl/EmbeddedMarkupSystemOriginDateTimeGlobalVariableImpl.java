/*
 * Represents the system origin date-time global variable, a node whose one required piece is its
 * keyword token. Other behaviour is inherited from EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupSystemOriginDateTimeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupSystemOriginDateTimeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupSystemOriginDateTimeGlobalVariable {

  public EmbeddedMarkupSystemOriginDateTimeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitSystemOriginDateTimeGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: markup visitors get visitSystemOriginDateTimeGlobalVariable, and all others
    // fall back to the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getSystemOrigindatetime() {
    // Looks up the SYSTEM_ORIGINDATETIME token among direct children; the @NotNull contract
    // assumes the grammar always places it here.
    return findNotNullChildByType(EmbeddedMarkupTypes.SYSTEM_ORIGINDATETIME);
  }

}
