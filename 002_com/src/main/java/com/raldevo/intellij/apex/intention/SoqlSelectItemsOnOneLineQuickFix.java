/*
 * Configures the shared one-line SOQL quick fix for SELECT item lists by passing only the clause,
 * list and item element classes plus the label, with nothing overridden.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItem;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;

public class SoqlSelectItemsOnOneLineQuickFix extends AbstractSoqlClauseOnOneLineQuickFix<ApexSoqlSelectClause, ApexSoqlSelectItems, ApexSoqlSelectItem> {

   public SoqlSelectItemsOnOneLineQuickFix() {
      super(ApexSoqlSelectClause.class, ApexSoqlSelectItems.class, ApexSoqlSelectItem.class, "SELECT item");
   }
}
