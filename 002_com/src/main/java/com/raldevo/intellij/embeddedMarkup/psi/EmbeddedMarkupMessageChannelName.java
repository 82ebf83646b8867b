/*
 * PSI node for a message channel name that exposes its required identifier.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupMessageChannelName extends PsiElement {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

}
