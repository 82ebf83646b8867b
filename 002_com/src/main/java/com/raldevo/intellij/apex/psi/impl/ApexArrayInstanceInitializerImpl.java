/*
 * Array instance initializer node that dispatches Apex visitors and offers three optional
 * accessors, for plain array bounds, sized array bounds and an array initializer. Each accessor
 * checks only direct children and returns the first match or null, so callers must handle
 * whichever parts the parsed code lacks.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexSizedArrayBounds;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexArrayInstanceInitializerImpl extends ASTWrapperPsiElement implements ApexArrayInstanceInitializer {

  public ApexArrayInstanceInitializerImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitArrayInstanceInitializer(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitArrayInstanceInitializer; other visitors go to the generic
    // superclass path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexArrayBounds getArrayBounds() {
    // Null when this node has no direct ApexArrayBounds child.
    return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
  }

  @Nullable
  public ApexArrayInitializer getArrayInitializer() {
    return PsiTreeUtil.getChildOfType(this, ApexArrayInitializer.class);
  }

  @Nullable
  public ApexSizedArrayBounds getSizedArrayBounds() {
    return PsiTreeUtil.getChildOfType(this, ApexSizedArrayBounds.class);
  }

}
