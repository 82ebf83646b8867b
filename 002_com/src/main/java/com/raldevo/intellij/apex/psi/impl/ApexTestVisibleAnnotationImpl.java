/*
 * Wraps a parsed test-visible annotation node as a PSI element, so Apex visitors reach their own
 * visit method and callers can read its one required keyword token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexTestVisibleAnnotationImpl extends ASTWrapperPsiElement implements ApexTestVisibleAnnotation {

  public ApexTestVisibleAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTestVisibleAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: Apex-aware visitors get the typed callback, while any other visitor falls
    // back to the platform's default handling of a plain element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getTestvisible() {
    return notNullChild(findChildByType(ApexTypes.TESTVISIBLE));
  }

}
