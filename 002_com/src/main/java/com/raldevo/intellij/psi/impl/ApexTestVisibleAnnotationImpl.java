/*
 * PSI node for the test-visible annotation, wrapping the TESTVISIBLE keyword token. Apex visitors
 * are dispatched to visitTestVisibleAnnotation, and the keyword is exposed through getTestvisible.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexTestVisibleAnnotationImpl extends ASTWrapperPsiElement implements ApexTestVisibleAnnotation {
  public ApexTestVisibleAnnotationImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTestVisibleAnnotation(this);
  }

  /**
   * Visitors that are not ApexVisitor instances bypass the annotation callback and get the
   * inherited element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public PsiElement getTestvisible() {
    // findNotNullChildByType fails instead of returning null when the TESTVISIBLE token is
    // missing, which keeps the NotNull contract.
    PsiElement testvisible = findNotNullChildByType(ApexTypes.TESTVISIBLE);
    return testvisible;
  }
}
