/*
 * Wraps a parsed label global variable node and exposes its parts. accept sends
 * EmbeddedMarkupVisitor instances to visitLabelGlobalVariable, and the getters return the optional
 * array index selector, label name and namespace children by PSI class, plus the required LABEL
 * token by element type.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupLabelGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupLabelGlobalVariable {

  public EmbeddedMarkupLabelGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor of this language gets the typed callback. Any other visitor falls through to the
    // inherited accept.
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitLabelGlobalVariable(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // findChildByClass returns the first direct child of that PSI type, or null. So a variable
    // with no index suffix yields null here, and getLabelName and getLabelNamespace do the same
    // when their parts are absent.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelName getLabelName() {
    return findChildByClass(EmbeddedMarkupLabelName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelNamespace getLabelNamespace() {
    return findChildByClass(EmbeddedMarkupLabelNamespace.class);
  }

  @Override
  @NotNull
  public PsiElement getLabel() {
    // Unlike the other getters, this one uses the not-null lookup. A node lacking a LABEL child is
    // an error here rather than a null result.
    return findNotNullChildByType(LABEL);
  }

}
