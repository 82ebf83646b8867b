/*
 * PSI node for the configurationEditor parameter of an invocable method annotation. It inherits
 * reference resolution of the quoted component name from its mixin superclass, and this class only
 * adds visitor dispatch and accessors for the keyword token and the string literal child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationConfigurationEditorParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationConfigurationEditorParamImpl extends ApexInvocableMethodAnnotationConfigurationEditorParamMixin implements ApexInvocableMethodAnnotationConfigurationEditorParam {

  public ApexInvocableMethodAnnotationConfigurationEditorParamImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationConfigurationEditorParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only ApexVisitor instances reach visitInvocableMethodAnnotationConfigurationEditorParam;
    // other visitors use the inherited accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getConfigurationeditor() {
    return notNullChild(findChildByType(ApexTypes.CONFIGURATIONEDITOR));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // May be null, and in that case the mixin produces no references for this element.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
