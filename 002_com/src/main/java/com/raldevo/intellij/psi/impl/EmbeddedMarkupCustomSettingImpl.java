/*
 * PSI node for a custom setting construct in the embedded markup tree. It wraps a parsed AST node,
 * sends language visitors to their specific visit method, and exposes its one sobject type child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCustomSettingImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCustomSetting {

  public EmbeddedMarkupCustomSettingImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCustomSetting(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language visitors get visitCustomSetting through the cast. Any other visitor falls back to
    // the generic PsiElement handling in the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupSobjectType getSobjectType() {
    // Relies on the parser having produced an EmbeddedMarkupSobjectType child, so the result is
    // not checked for null here.
    EmbeddedMarkupSobjectType child = findNotNullChildByClass(EmbeddedMarkupSobjectType.class);
    return child;
  }
}
