/*
 * PSI contract for a message channel global variable in embedded markup: a required keyword token
 * and an optional channel name node.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupMessageChannelGlobalVariable extends EmbeddedMarkupGlobalVariable {

  @NotNull
  PsiElement getMessagechannel();

  @Nullable
  EmbeddedMarkupMessageChannelName getMessageChannelName();

}
