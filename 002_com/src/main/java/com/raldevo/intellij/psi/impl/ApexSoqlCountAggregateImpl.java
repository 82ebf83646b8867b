/*
 * Wraps a parsed COUNT aggregate node and exposes its COUNT keyword and an optional field-name
 * argument. Visitors dispatch through accept, and the getters look only at direct children of the
 * wrapped AST node.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlCountAggregate;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlCountAggregateImpl extends ASTWrapperPsiElement implements ApexSoqlCountAggregate {

  public ApexSoqlCountAggregateImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlCountAggregate(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast is safe only after the instanceof check; generic visitors keep the default element
    // traversal.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Null when no field-name child exists, so callers must handle a count without a field.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getCount() {
    // Relies on the parser always attaching the COUNT token to this node; notNullChild enforces
    // the not-null contract.
    return notNullChild(findChildByType(COUNT));
  }

}
