/*
 * Statement that wraps one local variable declaration, which is always present.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexLocalVariableDeclarationStatement extends ApexStatement {

  @NotNull
  ApexLocalVariableDeclaration getLocalVariableDeclaration();

}
