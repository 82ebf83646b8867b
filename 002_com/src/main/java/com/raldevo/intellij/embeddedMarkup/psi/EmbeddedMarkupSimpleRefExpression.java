/*
 * Models a reference expression as one identifier followed by a possibly empty list of selectors.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupSimpleRefExpression extends EmbeddedMarkupExpression {

  @NotNull
  EmbeddedMarkupIdentifier getIdentifier();

  @NotNull
  List<EmbeddedMarkupSelector> getSelectorList();

}
