/*
 * Configures the shared separate-lines SOQL quick fix for SELECT item lists by passing only the
 * clause, list and item element classes plus the label, with nothing overridden.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItem;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;

public class SoqlSelectItemsOnSeparateLinesQuickFix extends AbstractSoqlClauseOnSeparateLinesQuickFix<ApexSoqlSelectClause, ApexSoqlSelectItems, ApexSoqlSelectItem> {

   public SoqlSelectItemsOnSeparateLinesQuickFix() {
      super(ApexSoqlSelectClause.class, ApexSoqlSelectItems.class, ApexSoqlSelectItem.class, "SELECT item");
   }
}
