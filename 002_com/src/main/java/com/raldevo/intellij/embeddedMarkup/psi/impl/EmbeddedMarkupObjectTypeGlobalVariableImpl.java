/*
 * PSI node for a global variable built around a mandatory OBJECTTYPE token. It has optional
 * sObject type, attribute and array-index-selector children, each exposed by its own getter.
 * Global-variable behaviour shared with other variables comes from
 * EmbeddedMarkupGlobalVariableMixin. This class adds visitor dispatch and the child lookups.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeAttribute;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupObjectTypeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupObjectTypeGlobalVariable {

  public EmbeddedMarkupObjectTypeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitObjectTypeGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Each class-based lookup returns the first direct child implementing the interface, so it
    // yields a composite PSI node rather than a raw token. Null means that part was not parsed.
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
    // OBJECTTYPE is the one required part. The not-null lookup treats its absence as an error
    // instead of returning null, so callers can use the result without a null check.
    return findNotNullChildByType(OBJECTTYPE);
  }
}
