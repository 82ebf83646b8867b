/*
 * PSI element for an object-type global variable, the OBJECTTYPE keyword with optional sObject
 * type, attribute and array index parts. Shared global-variable behavior comes from
 * EmbeddedMarkupGlobalVariableMixin, while this class adds visitor dispatch and child getters.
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

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitObjectTypeGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-markup visitors fall through to the inherited accept so generic traversal still works.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // findChildByClass returns the first direct child implementing the interface, or null when
    // that optional part is absent.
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
    // Unlike the optional getters, a missing OBJECTTYPE token is treated as an error instead of
    // returning null.
    return findNotNullChildByType(EmbeddedMarkupTypes.OBJECTTYPE);
  }

}
