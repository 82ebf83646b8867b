/*
 * Wraps a parsed COUNT_DISTINCT aggregate node and exposes its keyword token and its field-name
 * argument. Apex visitors receive it through visitSoqlCountDistinctAggregate, and other visitors
 * use the inherited traversal. Children are found by a single-level search, so nested field names
 * deeper in the subtree are not returned.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlCountDistinctAggregate;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlCountDistinctAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlCountDistinctAggregate {

  public ApexSoqlCountDistinctAggregateImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlCountDistinctAggregate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Yields the first direct field-name child, or null when parsing left it out.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getCountDistinct() {
    // Unlike the field getter, this one promises a result, because the node cannot be formed
    // without the COUNT_DISTINCT token.
    return notNullChild(findChildByType(COUNT_DISTINCT));
  }

}
