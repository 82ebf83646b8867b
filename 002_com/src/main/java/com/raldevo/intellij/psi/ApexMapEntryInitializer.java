/*
 * Single map entry initializer node whose expressions all come as one non-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMapEntryInitializer extends PsiElement {

  @NotNull
  List<ApexExpression> getExpressionList();

}
