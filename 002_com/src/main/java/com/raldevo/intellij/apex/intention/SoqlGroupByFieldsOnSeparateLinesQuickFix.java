/*
 * Configures the shared separate-lines SOQL quick fix for GROUP BY field lists by passing it the
 * clause, field-list and field element classes plus the label. This class also supplies the
 * clause's start keyword, taken as the BY keyword of the enclosing GROUP BY clause.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByFields;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlGroupByFieldsOnSeparateLinesQuickFix extends AbstractSoqlClauseOnSeparateLinesQuickFix<ApexSoqlGroupByClause, ApexSoqlGroupByFields, ApexSoqlExprLeftHandSide> {

   public SoqlGroupByFieldsOnSeparateLinesQuickFix() {
      super(ApexSoqlGroupByClause.class, ApexSoqlGroupByFields.class, ApexSoqlExprLeftHandSide.class, "GROUP BY field");
   }

   @Nullable
   @Override
   protected PsiElement getCurrentClauseStartKeyword(@NotNull ApexSoqlGroupByFields groupByFields) {
      ApexSoqlGroupByClause clause = getCurrentClause(groupByFields);
      // Yields null when the field list has no enclosing GROUP BY clause.
      return clause != null ? clause.getBy() : null;
   }
}
