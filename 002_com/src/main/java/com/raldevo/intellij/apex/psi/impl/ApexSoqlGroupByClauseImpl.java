/*
 * Wraps a parsed SOQL GROUP BY clause and gives access to its two keyword tokens and to the
 * grouping forms it may contain: a plain field list, a cube clause or a rollup clause. The keyword
 * getters throw when a token is absent, while the form getters return null, so callers test the
 * forms one by one.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByCubeClause;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByFields;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByRollupClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlGroupByClauseImpl extends ASTWrapperPsiElement implements ApexSoqlGroupByClause {
  public ApexSoqlGroupByClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlGroupByClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoqlGroupByCubeClause getSoqlGroupByCubeClause() {
    // Each form getter scans direct children only and returns null when that form is absent;
    // nothing here checks that only one form is present.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByCubeClause.class);
  }

  @Nullable
  public ApexSoqlGroupByFields getSoqlGroupByFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByFields.class);
  }

  @Nullable
  public ApexSoqlGroupByRollupClause getSoqlGroupByRollupClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByRollupClause.class);
  }

  @NotNull
  public PsiElement getBy() {
    // Finds the keyword by token type rather than by PSI class; notNullChild raises an exception
    // if it is missing, so the result is never null.
    return notNullChild(findChildByType(ApexTypes.BY));
  }

  @NotNull
  public PsiElement getGroup() {
    // Follows the same rule as getBy. The order in which the two keyword getters are called has no
    // effect, since each searches the children independently.
    return notNullChild(findChildByType(ApexTypes.GROUP));
  }

}
