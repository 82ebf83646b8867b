/*
 * PSI node for the remote-action global variable, which dispatches visitors and hands out its
 * child parts: an optional class name, an optional method name and the required remote-action
 * keyword token. The method-name element finds its enclosing node of this type and calls
 * getClassName to learn which class holds the methods it refers to.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupRemoteActionGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupRemoteActionGlobalVariable {

  public EmbeddedMarkupRemoteActionGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRemoteActionGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupClassName getClassName() {
    // Null when no class name child exists, in which case the method-name lookup finds no class
    // and builds no reference.
    return findChildByClass(EmbeddedMarkupClassName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupRemoteActionMethodName getRemoteActionMethodName() {
    return findChildByClass(EmbeddedMarkupRemoteActionMethodName.class);
  }

  @Override
  @NotNull
  public PsiElement getRemoteaction() {
    return findNotNullChildByType(EmbeddedMarkupTypes.REMOTEACTION);
  }

}
