/*
 * PSI element for an organization field reference, built around one required identifier child,
 * with behavior shared through EmbeddedMarkupOrganizationFieldMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupOrganizationField;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupOrganizationFieldImpl extends EmbeddedMarkupOrganizationFieldMixin implements EmbeddedMarkupOrganizationField {

  public EmbeddedMarkupOrganizationFieldImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitOrganizationField(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-markup visitors keep the inherited behavior, so standard PSI walkers still traverse this
    // node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier is required here, so an absent one is treated as an error rather than
    // returned as null.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
