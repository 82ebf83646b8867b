/*
 * PSI node for a group of data-category values; its only typed content is the sequence of value
 * children. Apex visitors reach the list-specific callback, and other visitors fall back to the
 * default element handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValues;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlWithDataCategoryValuesImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryValues {

  public ApexSoqlWithDataCategoryValuesImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithDataCategoryValues(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlWithDataCategoryValue> getSoqlWithDataCategoryValueList() {
    // Collects the direct value children in source order. An empty group yields an empty list,
    // never null, so callers can iterate it without a null check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithDataCategoryValue.class);
  }

}
