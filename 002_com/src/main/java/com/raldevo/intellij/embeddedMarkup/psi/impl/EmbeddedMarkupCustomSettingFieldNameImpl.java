/*
 * PSI node for a custom setting field name, which wraps a single identifier and gets its remaining
 * behaviour from EmbeddedMarkupCustomSettingFieldNameMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCustomSettingFieldNameImpl extends EmbeddedMarkupCustomSettingFieldNameMixin implements EmbeddedMarkupCustomSettingFieldName {

  public EmbeddedMarkupCustomSettingFieldNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCustomSettingFieldName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Embedded markup visitors get visitCustomSettingFieldName; other visitors fall back to the
    // superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier is required, so this call fails rather than returning null if it is missing.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
