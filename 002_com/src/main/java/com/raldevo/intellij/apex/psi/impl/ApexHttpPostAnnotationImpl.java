/*
 * PSI element backed by an AST node that sends visitors to an Apex-specific visit method. It finds
 * its keyword token by scanning its own direct children, so it keeps no state beyond the wrapped
 * node.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexHttpPostAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexHttpPostAnnotationImpl extends ASTWrapperPsiElement implements ApexHttpPostAnnotation {

  public ApexHttpPostAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed double dispatch, so that an Apex visitor handles this node through its own visit method.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitHttpPostAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Apex visitors fall back to the generic element dispatch in the
    // superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getHttppost() {
    // findChildByType returns null when the token is missing, and notNullChild guards the @NotNull
    // contract in that case.
    return notNullChild(findChildByType(ApexTypes.HTTPPOST));
  }

}
