/*
 * Wraps a SOSL IN clause that holds a required IN keyword token, an optional search group and an
 * optional currency conversion. Each optional part is fetched as the first direct child of its
 * class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslConvertCurrency;
import com.raldevo.intellij.apex.psi.ApexSoslInClause;
import com.raldevo.intellij.apex.psi.ApexSoslSearchGroup;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslInClauseImpl extends ASTWrapperPsiElement implements ApexSoslInClause {

  public ApexSoslInClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslInClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch to visitSoslInClause for Apex visitors, while any other visitor gets the
    // inherited behaviour.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoslConvertCurrency getSoslConvertCurrency() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslConvertCurrency.class);
  }

  @Override
  @Nullable
  public ApexSoslSearchGroup getSoslSearchGroup() {
    // Returns null when no search group child exists, and checks only direct children.
    return PsiTreeUtil.getChildOfType(this, ApexSoslSearchGroup.class);
  }

  @Override
  @NotNull
  public PsiElement getIn() {
    // Relies on the IN token being present, and notNullChild reports an error when findChildByType
    // finds none.
    PsiElement temp = notNullChild(findChildByType(ApexTypes.IN));
    return temp;
  }

}
