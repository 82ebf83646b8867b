/*
 * PSI wrapper for an array instance initializer node. It sends visitors to the Apex-specific
 * callback and exposes three optional children: array bounds, sized array bounds and an
 * initializer.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.psi.ApexSizedArrayBounds;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexArrayInstanceInitializerImpl extends ASTWrapperPsiElement implements ApexArrayInstanceInitializer {
  public ApexArrayInstanceInitializerImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets the typed callback, and any other visitor falls back to the generic
    // element visit.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitArrayInstanceInitializer(this);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public ApexArrayBounds getArrayBounds() {
    // Each getter returns the first direct child of the requested class, or null if there is none.
    // Nothing is cached, so every call rescans the children.
    return findChildByClass(ApexArrayBounds.class);
  }

  @Nullable
  @Override
  public ApexArrayInitializer getArrayInitializer() {
    return findChildByClass(ApexArrayInitializer.class);
  }

  @Nullable
  @Override
  public ApexSizedArrayBounds getSizedArrayBounds() {
    return findChildByClass(ApexSizedArrayBounds.class);
  }
}
