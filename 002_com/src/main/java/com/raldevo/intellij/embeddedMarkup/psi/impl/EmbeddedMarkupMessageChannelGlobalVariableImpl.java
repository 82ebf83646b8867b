/*
 * Models a global variable built from a required MESSAGECHANNEL token and an optional channel name
 * element. Behavior shared with other global variables comes from the mixin superclass, and
 * visitors dispatch to visitMessageChannelGlobalVariable.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMessageChannelGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMessageChannelName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
    // Double dispatch: a language visitor gets the typed visitMessageChannelGlobalVariable
    // callback, while any other visitor falls back to the generic handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupMessageChannelName getMessageChannelName() {
    // Returns the first direct child implementing the channel name interface, or null when the
    // name was left out and only the keyword is present.
    return findChildByClass(EmbeddedMarkupMessageChannelName.class);
  }

  @Override
  @NotNull
  public PsiElement getMessagechannel() {
    // findNotNullChildByType fails rather than returning null when the MESSAGECHANNEL token is
    // absent, so callers treat the keyword as always present.
    return findNotNullChildByType(MESSAGECHANNEL);
  }

}
