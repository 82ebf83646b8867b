/*
 * PSI view of a function call that pairs the function's name node with its argument list node.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupFunctionExpression extends EmbeddedMarkupExpression {

  /**
   * Both children are annotated non-null, so a call node always exposes a name and an argument
   * holder, even if that holder's list is empty.
   */
  @NotNull
  EmbeddedMarkupFunctionArguments getFunctionArguments();

  @NotNull
  EmbeddedMarkupFunctionName getFunctionName();

}
