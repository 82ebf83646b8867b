/*
 * Quick fix that deletes a statement found to be unreachable, using the removal inherited from
 * AbstractRemoveStatementQuickFix and adding only its family name.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.psi.ApexStatement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveUnreachableStatementQuickFix extends AbstractRemoveStatementQuickFix {
  RemoveUnreachableStatementQuickFix(@NotNull final ApexStatement statement) {
    super(statement);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return "Delete unreachable statement";
  }
}
