/*
 * PSI element for an invocable-method annotation, backed by an AST node. It dispatches visitors to
 * its Apex-specific visit method. Its getters read direct children on each call: the parameter
 * node is looked up by PSI class and the keyword by token type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotation;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotation {

  public ApexInvocableMethodAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed double dispatch, so that an Apex visitor handles this node through its own visit method.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Apex visitors fall back to the generic element dispatch in the
    // superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexInvocableMethodAnnotationFormalParameters getInvocableMethodAnnotationFormalParameters() {
    // getChildOfType scans direct children only and returns the first one of that class, or null
    // when the annotation has no parameter list.
    return PsiTreeUtil.getChildOfType(this, ApexInvocableMethodAnnotationFormalParameters.class);
  }

  @Override
  @NotNull
  public PsiElement getInvocablemethod() {
    // The keyword is matched by token type rather than PSI class, and notNullChild guards the
    // @NotNull contract if the keyword is missing.
    return notNullChild(findChildByType(ApexTypes.INVOCABLEMETHOD));
  }

}
