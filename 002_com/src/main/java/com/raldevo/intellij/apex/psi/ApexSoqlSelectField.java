/*
 * Select-list item naming one field, which is non-null, optionally followed by an alias.
 */
package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlSelectField extends ApexSoqlSelectItem {

  @NotNull
  ApexSobjectFieldName getSobjectFieldName();

  @Nullable
  ApexSoqlAlias getSoqlAlias();

}
