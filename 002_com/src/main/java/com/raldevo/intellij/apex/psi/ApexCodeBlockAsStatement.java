/*
 * Wraps a required code block so that it can stand where an ApexStatement is expected.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexCodeBlockAsStatement extends ApexStatement {

  @NotNull
  ApexCodeBlock getCodeBlock();

}
