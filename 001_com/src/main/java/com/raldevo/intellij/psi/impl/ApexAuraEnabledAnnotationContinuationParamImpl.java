/*
 * Wraps an AST node as a PSI element whose children are a required CONTINUATION token and an
 * optional boolean literal. ApexVisitor instances get a dedicated visit callback and any other
 * visitor gets the generic one. Both child accessors look the child up from the wrapped node on
 * each call rather than storing it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAuraEnabledAnnotationContinuationParam;
import com.raldevo.intellij.psi.ApexBooleanLiteral;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexAuraEnabledAnnotationContinuationParamImpl extends ASTWrapperPsiElement implements ApexAuraEnabledAnnotationContinuationParam {

  public ApexAuraEnabledAnnotationContinuationParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAuraEnabledAnnotationContinuationParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only Apex visitors get the typed callback; any other visitor goes through the base class so
    // generic tree walks still reach this element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // Returns the first direct child of this type, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @Override
  @NotNull
  public PsiElement getContinuation() {
    // notNullChild flags a missing CONTINUATION token rather than quietly returning null, in line
    // with the NotNull contract of this getter.
    return notNullChild(findChildByType(ApexTypes.CONTINUATION));
  }

}
