/*
 * PSI node for the resource global variable. It exposes the required RESOURCE keyword token plus
 * an optional resource name and an optional array index selector as typed children. Resolving the
 * name to static resource files happens in the resource name node, so this class only dispatches
 * visitors and looks up children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupResourceGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The resource global variable can be used to reference a static resource.
 */
public class EmbeddedMarkupResourceGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupResourceGlobalVariable {

  public EmbeddedMarkupResourceGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitResourceGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Null when the expression has no array index selector, so callers must handle both forms.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupResourceName getResourceName() {
    // Null when no resource name was parsed; references to resource files hang off this child when
    // it exists.
    return findChildByClass(EmbeddedMarkupResourceName.class);
  }

  @Override
  @NotNull
  public PsiElement getResource() {
    // Unlike the two optional getters, this one treats the keyword token as always present.
    return findNotNullChildByType(EmbeddedMarkupTypes.RESOURCE);
  }

}
