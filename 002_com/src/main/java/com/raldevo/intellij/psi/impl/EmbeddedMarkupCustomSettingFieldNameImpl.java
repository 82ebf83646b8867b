/*
 * PSI node for the field name after a custom setting in embedded markup; reference resolution
 * comes from the mixin, while this class adds visitor dispatch and identifier access.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors reach visitCustomSettingFieldName; other visitors use the handling inherited
    // from the mixin.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Every field name node is expected to wrap exactly one identifier child.
    EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    return identifier;
  }
}
