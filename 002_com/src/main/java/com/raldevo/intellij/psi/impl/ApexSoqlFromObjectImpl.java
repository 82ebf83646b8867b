/*
 * Represents the object named after FROM in a SOQL query, as a PSI element that offers two typed
 * views of its content: an sObject reference child or an sObject type child. Both accessors search
 * direct children only and return null when no child of that PSI type exists, so callers should
 * check each.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFromObjectImpl extends ASTWrapperPsiElement implements ApexSoqlFromObject {

  public ApexSoqlFromObjectImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFromObject(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectReference getSobjectReference() {
    // PsiTreeUtil.getChildOfType matches any element implementing the interface, and the first
    // such direct child wins.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectReference.class);
  }

  @Override
  @Nullable
  public ApexSobjectType getSobjectType() {
    return PsiTreeUtil.getChildOfType(this, ApexSobjectType.class);
  }

}
