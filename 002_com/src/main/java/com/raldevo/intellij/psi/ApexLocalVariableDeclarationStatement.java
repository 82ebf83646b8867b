/*
 * Statement node wrapping one local variable declaration, declared non-null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexLocalVariableDeclarationStatement extends ApexStatement {

  @NotNull
  ApexLocalVariableDeclaration getLocalVariableDeclaration();

}
