/*
 * PSI node for an invocable variable annotation. It pairs the annotation keyword token with an
 * optional formal-parameter list node, so a bare annotation without parentheses still forms a
 * valid node. Apex visitors get the typed callback through accept, and other visitors are handled
 * as plain elements.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotation;
import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableVariableAnnotationImpl extends ASTWrapperPsiElement implements ApexInvocableVariableAnnotation {

  public ApexInvocableVariableAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableVariableAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not an ApexVisitor is passed to the inherited accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexInvocableVariableAnnotationFormalParameters getInvocableVariableAnnotationFormalParameters() {
    // Null when the annotation has no parameter list. getChildOfType looks only at direct children
    // and returns the first match.
    return PsiTreeUtil.getChildOfType(this, ApexInvocableVariableAnnotationFormalParameters.class);
  }

  @Override
  @NotNull
  public PsiElement getInvocablevariable() {
    // The INVOCABLEVARIABLE token must be present. notNullChild rejects its absence rather than
    // returning null.
    return notNullChild(findChildByType(ApexTypes.INVOCABLEVARIABLE));
  }

}
