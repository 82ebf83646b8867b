/*
 * Wraps a parsed SOSL WITH DATA CATEGORY clause node, giving visitors a typed callback and giving
 * callers lookups for its tokens and field-name children. Each getter searches only the direct
 * children of this node, so tokens nested deeper are not found. The generic accept picks the typed
 * overload when the visitor is an ApexVisitor.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoslWithDataCategoryClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoslWithDataCategoryClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithDataCategoryClause {

  public ApexSoslWithDataCategoryClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslWithDataCategoryClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Returns every direct ApexSobjectFieldName child in document order, or an empty list when
    // there is none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }

  @Override
  @Nullable
  public PsiElement getAbove() {
    return findChildByType(ABOVE);
  }

  @Override
  @Nullable
  public PsiElement getAboveOrBelow() {
    return findChildByType(ABOVE_OR_BELOW);
  }

  @Override
  @Nullable
  public PsiElement getBelow() {
    return findChildByType(BELOW);
  }

  @Override
  @Nullable
  public PsiElement getCategory() {
    return findChildByType(CATEGORY);
  }

  @Override
  @NotNull
  public PsiElement getData() {
    // DATA and WITH are declared non-null, so a missing one is reported through notNullChild; the
    // other tokens simply return null when absent.
    return notNullChild(findChildByType(DATA));
  }

  @Override
  @Nullable
  public PsiElement getSoqlAt() {
    return findChildByType(SOQL_AT);
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    return notNullChild(findChildByType(WITH));
  }

}
