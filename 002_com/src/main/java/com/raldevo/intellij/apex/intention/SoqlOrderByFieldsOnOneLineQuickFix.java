/*
 * Configures the shared one-line SOQL quick fix for ORDER BY expressions by passing it the clause,
 * expression and field element classes plus the label. This class also supplies the element the
 * base asks for before the new list: the enclosing ORDER BY clause's BY keyword.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByField;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlOrderByFieldsOnOneLineQuickFix extends AbstractSoqlClauseOnOneLineQuickFix<ApexSoqlOrderByClause, ApexSoqlOrderByExpr, ApexSoqlOrderByField> {

   public SoqlOrderByFieldsOnOneLineQuickFix() {
      super(ApexSoqlOrderByClause.class, ApexSoqlOrderByExpr.class, ApexSoqlOrderByField.class, "ORDER BY field");
   }

   @Nullable
   @Override
   protected PsiElement getBeforeNewListElement(@NotNull ApexSoqlOrderByExpr orderByExpression) {
      ApexSoqlOrderByClause clause = getCurrentClause(orderByExpression);
      // Yields null when no enclosing ORDER BY clause is found.
      return clause != null ? clause.getBy() : null;
   }
}
