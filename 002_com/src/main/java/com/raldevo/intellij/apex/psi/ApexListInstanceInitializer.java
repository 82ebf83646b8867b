/*
 * Initializer for a list instance, offering both its array initializers and its expressions as
 * non-null lists.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexListInstanceInitializer extends PsiElement {

  @NotNull
  List<ApexArrayInitializer> getArrayInitializerList();

  @NotNull
  List<ApexExpression> getExpressionList();

}
