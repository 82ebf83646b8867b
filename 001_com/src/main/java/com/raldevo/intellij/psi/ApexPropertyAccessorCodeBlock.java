/*
 * Narrows a code block to a property accessor body, keeping the nonnull statement list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexPropertyAccessorCodeBlock extends ApexCodeBlock {

  @Override
  @NotNull
  List<ApexStatement> getStatementList();

}
