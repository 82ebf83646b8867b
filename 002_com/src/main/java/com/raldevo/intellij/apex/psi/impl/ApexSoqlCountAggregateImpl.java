/*
 * Wraps a COUNT aggregate node of the SOQL syntax tree. It exposes the required keyword token and
 * an optional field name, and finds both among direct children on each call. Apex visitors get a
 * dedicated callback, and other visitors see a plain element.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoqlCountAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlCountAggregate {

  public ApexSoqlCountAggregateImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlCountAggregate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches to visitSoqlCountAggregate only for an ApexVisitor; any other visitor gets the
    // generic visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Null when no direct child is a field name; only direct children are checked.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getCount() {
    // The keyword is required, so a missing token throws rather than returning null.
    return notNullChild(findChildByType(COUNT));
  }

}
