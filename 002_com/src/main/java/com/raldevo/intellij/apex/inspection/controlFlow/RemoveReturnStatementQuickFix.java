/*
 * Quick fix that deletes a return statement through the shared remove-statement base class. It
 * supplies only the family label, since getName is not overridden here.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractRemoveStatementQuickFix;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveReturnStatementQuickFix extends AbstractRemoveStatementQuickFix {


  RemoveReturnStatementQuickFix(@NotNull ApexReturnStatement returnStatement) {
    super(returnStatement);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return "Delete return statement";
  }
}
