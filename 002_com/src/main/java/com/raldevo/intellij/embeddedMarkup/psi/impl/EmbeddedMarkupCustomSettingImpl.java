/*
 * Gives the PSI node for a custom setting reference in embedded markup. It routes visitors to
 * visitCustomSetting and exposes its required SObject type child.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCustomSettingImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCustomSetting {
  public EmbeddedMarkupCustomSettingImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCustomSetting(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup-specific visitors get the typed callback, and any other visitor falls back to the
    // generic element dispatch.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupSobjectType getSobjectType() {
    // findNotNullChildByClass fails instead of returning null when the child is missing, so
    // callers can rely on the @NotNull result.
    EmbeddedMarkupSobjectType temp = findNotNullChildByClass(EmbeddedMarkupSobjectType.class);
    return temp;
  }

}
