/*
 * PSI element for an icon-name parameter, backed by an AST node. It dispatches visitors to its
 * Apex-specific visit method and reads its keyword and string value from its direct children on
 * each call, keeping no cached state.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationIconNameParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationIconNameParamImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationIconNameParam {

  public ApexInvocableMethodAnnotationIconNameParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed double dispatch, so that an Apex visitor handles this node through its own visit method.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationIconNameParam(this);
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
  public PsiElement getIconname() {
    // The keyword is required by contract, so a missing token is routed through notNullChild
    // rather than returned as plain null.
    return notNullChild(findChildByType(ApexTypes.ICONNAME));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Unlike the keyword, the value may be absent, so the raw lookup result, possibly null, is
    // returned as is.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
