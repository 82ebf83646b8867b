/*
 * PSI wrapper for a property accessor's access modifier. It exposes each possible visibility
 * keyword as an optional child token and dispatches Apex visitors to their own callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyAccessorModifierImpl extends ASTWrapperPsiElement implements ApexPropertyAccessorModifier {

  public ApexPropertyAccessorModifierImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPropertyAccessorModifier(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitPropertyAccessorModifier; other visitors fall back to generic
    // dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getGlobal() {
    // Each getter returns the child token of its keyword type, or null. A modifier holding only
    // 'private' yields null from getGlobal, getProtected and getPublic.
    return findChildByType(ApexTypes.GLOBAL);
  }

  @Override
  @Nullable
  public PsiElement getPrivate() {
    return findChildByType(ApexTypes.PRIVATE);
  }

  @Override
  @Nullable
  public PsiElement getProtected() {
    return findChildByType(ApexTypes.PROTECTED);
  }

  @Override
  @Nullable
  public PsiElement getPublic() {
    return findChildByType(ApexTypes.PUBLIC);
  }
}
