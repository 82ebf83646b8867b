/*
 * PSI node for a switch body, which returns its when clauses as a single non-null list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSwitchBody extends PsiElement {

  @NotNull
  List<ApexSwitchWhen> getSwitchWhenList();

}
