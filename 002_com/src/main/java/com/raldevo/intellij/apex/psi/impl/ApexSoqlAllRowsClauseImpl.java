/*
 * Wraps a parsed SOQL ALL ROWS clause node as a PSI element and exposes its keyword tokens by
 * looking them up among the direct children of the wrapped AST node. Visitors reach it through the
 * two accept overloads.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlAllRowsClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlAllRowsClauseImpl extends ASTWrapperPsiElement implements ApexSoqlAllRowsClause {
  public ApexSoqlAllRowsClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlAllRowsClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // The generic overload is the one the platform calls, so this type check sends Apex visitors
    // to their clause-specific callback and leaves any other visitor to the inherited default
    // handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAll() {
    PsiElement notNullChild = notNullChild(findChildByType(ApexTypes.ALL));
    return notNullChild;
  }

  @Override
  @Nullable
  public PsiElement getRows() {
    return findChildByType(ApexTypes.ROWS);
  }

}
