/*
 * PSI node for the profile global variable in embedded markup, made of a required PROFILE child
 * and an optional profile field child. Shared global-variable behaviour comes from
 * EmbeddedMarkupGlobalVariableMixin, and this class adds visitor dispatch and the two child
 * accessors.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupProfileField;
import com.raldevo.intellij.psi.EmbeddedMarkupProfileGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupProfileGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupProfileGlobalVariable {

  public EmbeddedMarkupProfileGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitProfileGlobalVariable(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get visitProfileGlobalVariable; any other visitor falls back to the
    // superclass handling.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept((EmbeddedMarkupVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public EmbeddedMarkupProfileField getProfileField() {
    // May return null, unlike getProfile, because the field child is looked up with a nullable
    // call; callers must check before resolving it.
    return (EmbeddedMarkupProfileField) findChildByClass(EmbeddedMarkupProfileField.class);
  }

  @NotNull
  public PsiElement getProfile() {
    // Looked up by element type rather than by class, and required to be present.
    return findNotNullChildByType(EmbeddedMarkupTypes.PROFILE);
  }

}
