/*
 * Array initializer node whose elements are expressions or nested initializers, allowing recursive
 * nesting; both lists are non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexArrayInitializer extends PsiElement {

  @NotNull
  List<ApexArrayInitializer> getArrayInitializerList();

  @NotNull
  List<ApexExpression> getExpressionList();

}
