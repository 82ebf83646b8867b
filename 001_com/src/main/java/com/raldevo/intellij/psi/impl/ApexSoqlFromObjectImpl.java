/*
 * Wraps the object named in a SOQL FROM clause and returns either an sObject reference child or an
 * sObject type child, each null when absent. It extends ApexSoqlFromObjectMixin rather than
 * ASTWrapperPsiElement, so the node is handed to that superclass and non-Apex visitors reach the
 * mixin's accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFromObjectImpl extends ApexSoqlFromObjectMixin implements ApexSoqlFromObject {

  public ApexSoqlFromObjectImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlFromObject(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectReference getSobjectReference() {
    return findChildByClass(ApexSobjectReference.class);
  }

  @Override
  @Nullable
  public ApexSobjectType getSobjectType() {
    return findChildByClass(ApexSobjectType.class);
  }

}
