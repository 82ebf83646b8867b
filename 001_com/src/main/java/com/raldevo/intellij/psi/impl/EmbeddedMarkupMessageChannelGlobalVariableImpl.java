/*
 * PSI node for a message-channel global variable in embedded markup. It sends markup visitors to
 * their dedicated visit method and exposes an optional channel name, found by class, and the
 * required keyword token, found by element type.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupMessageChannelGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupMessageChannelName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupMessageChannelGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupMessageChannelGlobalVariable {

  public EmbeddedMarkupMessageChannelGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitMessageChannelGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get the message-channel callback; other visitors fall back to the superclass
    // handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupMessageChannelName getMessageChannelName() {
    // Returns null when the parse tree has no channel name under this node.
    return findChildByClass(EmbeddedMarkupMessageChannelName.class);
  }

  @Override
  @NotNull
  public PsiElement getMessagechannel() {
    // Fails instead of returning null when the token is absent, so callers skip the null check.
    return findNotNullChildByType(EmbeddedMarkupTypes.MESSAGECHANNEL);
  }

}
