/*
 * PSI node for the test-setup annotation, wrapping the TESTSETUP keyword token. Apex visitors are
 * dispatched to visitTestSetupAnnotation, and the keyword is exposed through getTestsetup.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexTestSetupAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexTestSetupAnnotationImpl extends ASTWrapperPsiElement implements ApexTestSetupAnnotation {
  public ApexTestSetupAnnotationImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTestSetupAnnotation(this);
  }

  /**
   * The instanceof check lets generic PSI visitors still walk this node through the default
   * element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public PsiElement getTestsetup() {
    // The token must be present; findNotNullChildByType fails rather than returning null if the
    // TESTSETUP child is missing.
    PsiElement testsetup = findNotNullChildByType(ApexTypes.TESTSETUP);
    return testsetup;
  }
}
