/*
 * List initializer node holding array initializers and plain expressions in two separate non-null
 * lists, which callers may need to read together.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexListInstanceInitializer extends PsiElement {

  @NotNull
  List<ApexArrayInitializer> getArrayInitializerList();

  @NotNull
  List<ApexExpression> getExpressionList();

}
