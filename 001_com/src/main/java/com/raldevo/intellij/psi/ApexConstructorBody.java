/*
 * Treats a constructor body as an ordinary code block and redeclares its statement list as never
 * null.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexConstructorBody extends ApexCodeBlock {

  @Override
  @NotNull
  List<ApexStatement> getStatementList();

}
