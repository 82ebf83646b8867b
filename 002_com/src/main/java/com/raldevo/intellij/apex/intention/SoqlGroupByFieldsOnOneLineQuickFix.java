/*
 * Configures the shared one-line SOQL quick fix for GROUP BY field lists by passing it the clause,
 * field-list and field element classes plus the label. This class also supplies the element the
 * base asks for before the new list: the BY keyword of the enclosing GROUP BY clause.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByFields;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlGroupByFieldsOnOneLineQuickFix extends AbstractSoqlClauseOnOneLineQuickFix<ApexSoqlGroupByClause, ApexSoqlGroupByFields, ApexSoqlExprLeftHandSide> {

   public SoqlGroupByFieldsOnOneLineQuickFix() {
      super(ApexSoqlGroupByClause.class, ApexSoqlGroupByFields.class, ApexSoqlExprLeftHandSide.class, "GROUP BY field");
   }

   @Nullable
   @Override
   protected PsiElement getBeforeNewListElement(@NotNull ApexSoqlGroupByFields groupByFields) {
      ApexSoqlGroupByClause clause = getCurrentClause(groupByFields);
      // Yields null when no enclosing GROUP BY clause is found.
      return clause != null ? clause.getBy() : null;
   }
}
