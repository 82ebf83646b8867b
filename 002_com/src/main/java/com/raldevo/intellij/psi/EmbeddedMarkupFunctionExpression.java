/*
 * Function call expression made of a required function name node and a required argument list
 * node.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupFunctionExpression extends EmbeddedMarkupExpression {

  @NotNull
  EmbeddedMarkupFunctionArguments getFunctionArguments();

  @NotNull
  EmbeddedMarkupFunctionName getFunctionName();

}
