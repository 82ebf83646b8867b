/*
 * Narrows ApexArguments so getArgumentList is declared non-null for run-as arguments.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSystemRunAsArguments extends ApexArguments {

  @Override
  @NotNull
  List<ApexArgument> getArgumentList();

}
