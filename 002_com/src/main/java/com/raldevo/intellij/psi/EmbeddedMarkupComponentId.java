/*
 * Component id node listing its identifiers; getIdentifierList returns a list that is never null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupComponentId extends PsiElement {

  @NotNull
  List<EmbeddedMarkupIdentifier> getIdentifierList();

}
