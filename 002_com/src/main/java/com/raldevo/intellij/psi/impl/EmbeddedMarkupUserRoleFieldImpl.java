/*
 * PSI element for a user-role field in embedded markup, whose references come from the mixin base
 * class. The accept overloads route markup visitors to visitUserRoleField and hand any other
 * visitor to the inherited handling, while getIdentifier returns the required identifier child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupUserRoleField;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupUserRoleFieldImpl extends EmbeddedMarkupUserRoleFieldMixin implements EmbeddedMarkupUserRoleField {

  public EmbeddedMarkupUserRoleFieldImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUserRoleField(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept(((EmbeddedMarkupVisitor) visitor));
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Uses the not-null lookup, so a field node without an identifier child fails here rather than
    // returning null.
    EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    return identifier;
  }
}
