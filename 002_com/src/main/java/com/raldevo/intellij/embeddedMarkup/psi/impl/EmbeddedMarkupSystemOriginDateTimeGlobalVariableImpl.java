/*
 * PSI element for a global variable node consisting of the SYSTEM_ORIGINDATETIME token. It sends
 * language visitors to visitSystemOriginDateTimeGlobalVariable and exposes that token as a
 * required child.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSystemOriginDateTimeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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

  /**
   * Only language visitors get the specific callback; every other visitor falls back to the
   * parent's dispatch.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * The token is treated as mandatory, so callers get a non-null element and need no null check.
   */
  @NotNull
  public PsiElement getSystemOrigindatetime() {
    PsiElement systemOrigindatetime = findNotNullChildByType(EmbeddedMarkupTypes.SYSTEM_ORIGINDATETIME);
    return systemOrigindatetime;
  }

}
