/*
 * PSI node for a description parameter of an invocable variable annotation. It wraps the parser's
 * AST node and exposes a required DESCRIPTION token and an optional string literal. The accept
 * overloads send Apex visitors to their typed visit method and hand any other visitor to the
 * inherited element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationDescriptionParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableVariableAnnotationDescriptionParamImpl extends ASTWrapperPsiElement implements ApexInvocableVariableAnnotationDescriptionParam {

  public ApexInvocableVariableAnnotationDescriptionParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableVariableAnnotationDescriptionParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors skip the typed callback and are visited as a generic PSI element by the
    // superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getDescription() {
    // The DESCRIPTION token is required here, so a missing one fails inside notNullChild instead
    // of surfacing as null.
    return notNullChild(findChildByType(ApexTypes.DESCRIPTION));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Null when no STRING_LITERAL is a direct child. Only the first match is returned.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
