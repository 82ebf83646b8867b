/*
 * PSI element for an object-type global variable node, built on the shared global variable mixin.
 * The getters find optional children by PSI class and return null when one is absent, while the
 * object-type token is required.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupObjectTypeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupObjectTypeGlobalVariable {

  
  public EmbeddedMarkupObjectTypeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language-specific visitors get the typed callback. Any other visitor falls back to the
    // generic handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitObjectTypeGlobalVariable(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Returns the first child of this PSI class, or null when the node has none.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupObjectTypeAttribute getObjectTypeAttribute() {
    return findChildByClass(EmbeddedMarkupObjectTypeAttribute.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSobjectType getSobjectType() {
    return findChildByClass(EmbeddedMarkupSobjectType.class);
  }

  @Override
  @NotNull
  public PsiElement getObjecttype() {
    // Looks the token up by element type rather than by PSI class. The not-null lookup treats a
    // missing token as an error instead of returning null.
    return findNotNullChildByType(EmbeddedMarkupTypes.OBJECTTYPE);
  }

}
