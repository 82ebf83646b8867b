/*
 * Holds a classic for loop's update part as a never-null, possibly empty expression list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexClassicForUpdate extends PsiElement {

  @NotNull
  List<ApexExpression> getExpressionList();

}
