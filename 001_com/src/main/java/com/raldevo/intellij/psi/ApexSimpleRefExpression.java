/*
 * Models a reference made of one nonnull identifier plus a nonnull selector list, which may be
 * empty.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSimpleRefExpression extends ApexExpression {

  @NotNull
  ApexIdentifier getIdentifier();

  @NotNull
  List<ApexSelector> getSelectorList();

}
