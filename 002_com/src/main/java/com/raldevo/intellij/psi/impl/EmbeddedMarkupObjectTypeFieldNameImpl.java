/*
 * PSI node for a field name inside an object-type global variable in embedded markup. It
 * dispatches visitors and exposes its identifier, while the inherited mixin resolves the name to
 * an SObject field.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("all")
public class EmbeddedMarkupObjectTypeFieldNameImpl extends EmbeddedMarkupObjectTypeFieldNameMixin implements EmbeddedMarkupObjectTypeFieldName {

  public EmbeddedMarkupObjectTypeFieldNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitObjectTypeFieldName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get visitObjectTypeFieldName, and all others fall back to the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Declared not-null, so the grammar is relied on to always give this node an identifier child.
    EmbeddedMarkupIdentifier result = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    return result;
  }

}
