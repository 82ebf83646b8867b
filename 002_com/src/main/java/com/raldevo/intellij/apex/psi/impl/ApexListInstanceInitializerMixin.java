/*
 * Abstract base that makes the list instance initializer foldable by naming the element itself as
 * the fold target and reporting no foldable children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.common.psi.Foldable;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexListInstanceInitializerMixin extends ASTWrapperPsiElement implements ApexListInstanceInitializer, Foldable {

  public ApexListInstanceInitializerMixin(@NotNull ASTNode listInstanceInitializer) {
    super(listInstanceInitializer);
  }

  @Override
  public PsiElement getFoldableElement() {
    return this;
  }

  /**
   * A fresh empty array is returned on each call, so initializers nested inside this one are not
   * reported as foldable children by this element.
   */
  @Override
  public PsiElement[] getFoldableChildren() {
    return new PsiElement[0];
  }

}
