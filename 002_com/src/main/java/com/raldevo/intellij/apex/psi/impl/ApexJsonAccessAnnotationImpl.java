/*
 * PSI element for a JSON access annotation node in Apex source, exposing its keyword token and
 * optional parameter list; the two accept overloads send Apex-aware visitors to the specific visit
 * method and leave all others to the generic platform handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotation;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexJsonAccessAnnotationImpl extends ASTWrapperPsiElement implements ApexJsonAccessAnnotation {

  public ApexJsonAccessAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitJsonAccessAnnotation(this);
  }

  /**
   * Any visitor that is not an ApexVisitor falls through to the base implementation, so generic
   * platform visitors still see this node as an ordinary element.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Looks only at direct children and returns the first parameters node, or null when none is
   * present.
   */
  @Override
  @Nullable
  public ApexJsonAccessAnnotationFormalParameters getJsonAccessAnnotationFormalParameters() {
    return PsiTreeUtil.getChildOfType(this, ApexJsonAccessAnnotationFormalParameters.class);
  }

  /**
   * Wrapped in notNullChild so callers can rely on the non-null contract instead of checking for a
   * missing keyword token.
   */
  @Override
  @NotNull
  public PsiElement getJsonaccess() {
    return notNullChild(findChildByType(ApexTypes.JSONACCESS));
  }

}
