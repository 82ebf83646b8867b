/*
 * Wraps the FOR clause of a SOQL query as a PSI element whose only accessor is the FOR keyword
 * token. Visitors are routed to the Apex hook when they support it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlForClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlForClauseImpl extends ASTWrapperPsiElement implements ApexSoqlForClause {

  public ApexSoqlForClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlForClause(this);
  }

  /**
   * Visitors that are not Apex visitors fall back to the base element visit.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getFor() {
    // Treated as mandatory, so a clause node without a FOR token is reported as an error by
    // notNullChild instead of being passed on quietly.
    return notNullChild(findChildByType(ApexTypes.FOR));
  }

}
