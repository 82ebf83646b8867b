/*
 * PSI element for an SObject type name. Reference resolution is inherited from the abstract mixin
 * parent; this class adds visitor dispatch and nullable lookups for the CASE and IDENT tokens
 * among its direct children.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSobjectTypeImpl extends EmbeddedMarkupSobjectTypeMixin implements EmbeddedMarkupSobjectType {

  public EmbeddedMarkupSobjectTypeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitSobjectType(this);
  }

  /**
   * Language visitors receive visitSobjectType, and any other visitor is handled by the
   * superclass.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns null when no CASE token is a direct child; IDENT below is looked up the same way, so
   * either may be missing.
   */
  @Nullable
  public PsiElement getCase() {
    return findChildByType(EmbeddedMarkupTypes.CASE);
  }

  @Nullable
  public PsiElement getIdent() {
    return findChildByType(EmbeddedMarkupTypes.IDENT);
  }

}
