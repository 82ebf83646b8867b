/*
 * Select-list item that wraps a non-null function node, with an optional alias.
 */
package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlSelectFunction extends ApexSoqlSelectItem {

  @Nullable
  ApexSoqlAlias getSoqlAlias();

  @NotNull
  ApexSoqlFunction getSoqlFunction();

}
