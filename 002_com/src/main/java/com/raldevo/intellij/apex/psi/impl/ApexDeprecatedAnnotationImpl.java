/*
 * PSI node for the deprecated annotation. Apex visitors are sent to visitDeprecatedAnnotation and
 * other visitors take the generic path, while getDeprecated returns the annotation's DEPRECATED
 * token child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexDeprecatedAnnotationImpl extends ASTWrapperPsiElement implements
    ApexDeprecatedAnnotation {

  public ApexDeprecatedAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitDeprecatedAnnotation(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public PsiElement getDeprecated() {
    // Finds the first child node of the DEPRECATED type and passes it through notNullChild to meet
    // the @NotNull return.
    PsiElement child = notNullChild(findChildByType(ApexTypes.DEPRECATED));
    return child;
  }
}
