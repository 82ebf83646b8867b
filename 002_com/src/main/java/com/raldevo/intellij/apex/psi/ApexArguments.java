/*
 * Syntax tree node grouping call arguments; the list getter is non-null but may be empty.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexArguments extends PsiElement {

  @NotNull
  List<ApexArgument> getArgumentList();

}
