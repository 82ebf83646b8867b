/*
 * Holds a classic for loop's init part: a never-null, possibly empty expression list, plus an
 * optional local variable declaration.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexClassicForInit extends PsiElement {

  @NotNull
  List<ApexExpression> getExpressionList();

  @Nullable
  ApexLocalVariableDeclaration getLocalVariableDeclaration();

}
