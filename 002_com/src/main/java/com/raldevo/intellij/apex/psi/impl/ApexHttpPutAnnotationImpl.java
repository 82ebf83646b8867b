/*
 * Wraps an AST node as the PSI element for an HTTP PUT annotation. It exposes the HTTPPUT keyword
 * token and sends visitors to the Apex-specific visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexHttpPutAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexHttpPutAnnotationImpl extends ASTWrapperPsiElement implements ApexHttpPutAnnotation {

  public ApexHttpPutAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitHttpPutAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the typed visitHttpPutAnnotation callback, and any other visitor falls
    // back to the generic handling of the parent class.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getHttpput() {
    return notNullChild(findChildByType(ApexTypes.HTTPPUT));
  }

}
