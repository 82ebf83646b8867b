/*
 * Quick fix that deletes a return statement; the removal itself is inherited from
 * AbstractRemoveStatementQuickFix, and this class only supplies the family name shown to the user.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.psi.ApexReturnStatement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveReturnStatementQuickFix extends AbstractRemoveStatementQuickFix {

  RemoveReturnStatementQuickFix(@NotNull final ApexReturnStatement returnStatement) {
    super(returnStatement);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return "Delete return statement";
  }
}
