/*
 * Models an AVG aggregate in a SOQL query by pairing the required AVG keyword token with an
 * optional field-name child, both found among the direct children of the wrapped AST node.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlAvgAggregate;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlAvgAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlAvgAggregate {
  public ApexSoqlAvgAggregateImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlAvgAggregate(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Returns the first direct child that is a field name, or null when none was parsed, so
    // callers must check the result before using it.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getAvg() {
    // findChildByType searches only direct children and returns the first AVG token. notNullChild
    // keeps the @NotNull promise, so this getter assumes the parser never builds this node without
    // that keyword.
    PsiElement notNullChild = notNullChild(findChildByType(ApexTypes.AVG));
    return notNullChild;
  }

}
