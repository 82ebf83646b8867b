/*
 * PSI node for a simple identifier reference that acts as both an expression and an invocation.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSimpleRefExpression extends ApexExpression, ApexInvocation {

  /**
   * Always present.
   */
  @NotNull
  ApexIdentifier getIdentifier();

  /**
   * Null when nothing follows the identifier.
   */
  @Nullable
  ApexSelectors getSelectors();

}
