/*
 * Select-list item whose nested subquery may be null.
 */
package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.Nullable;

public interface ApexSoqlSelectSubquery extends ApexSoqlSelectItem {

  @Nullable
  ApexSoqlSubquery getSoqlSubquery();

}
