/*
 * PSI node for a SOQL WITH DATA CATEGORY condition, wrapping a parsed AST node and exposing its
 * parts as typed getters. ApexVisitor instances are sent to the condition-specific callback, and
 * other visitors fall back to the generic element dispatch. The field-name child is required. The
 * single value, the value list and the ABOVE, BELOW, ABOVE_OR_BELOW and SOQL_AT keyword tokens are
 * each looked up on demand and may be absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryCondition;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValues;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithDataCategoryConditionImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryCondition {

  public ApexSoqlWithDataCategoryConditionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithDataCategoryCondition(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check gives language-specific visitors the typed callback, while any other
    // PsiElementVisitor still walks this node through the platform's default behaviour.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSobjectFieldName getSobjectFieldName() {
    // The field name is mandatory for this node, so the lookup goes through notNullChild instead
    // of handing back a possible null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class));
  }

  @Override
  @Nullable
  public ApexSoqlWithDataCategoryValue getSoqlWithDataCategoryValue() {
    // getChildOfType checks only immediate children and returns the first match, so a value nested
    // inside the values list is not returned here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWithDataCategoryValue.class);
  }

  @Override
  @Nullable
  public ApexSoqlWithDataCategoryValues getSoqlWithDataCategoryValues() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWithDataCategoryValues.class);
  }

    @Override
    @Nullable
    public PsiElement getAbove() {
        // findChildByType returns the first direct child with the given token type, or null when
        // that keyword was not written.
        return findChildByType(ApexTypes.ABOVE);
    }

    @Override
    @Nullable
    public PsiElement getAboveOrBelow() {
        return findChildByType(ApexTypes.ABOVE_OR_BELOW);
    }

    @Override
    @Nullable
    public PsiElement getBelow() {
        return findChildByType(ApexTypes.BELOW);
    }

    @Override
    @Nullable
    public PsiElement getSoqlAt() {
        return findChildByType(ApexTypes.SOQL_AT);
    }

}
