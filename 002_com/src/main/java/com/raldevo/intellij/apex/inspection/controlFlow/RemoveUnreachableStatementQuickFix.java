/*
 * Quick fix that deletes a statement reported as unreachable. The removal is inherited from the
 * shared remove-statement base class, which accepts any ApexStatement.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractRemoveStatementQuickFix;
import com.raldevo.intellij.apex.psi.ApexStatement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveUnreachableStatementQuickFix extends AbstractRemoveStatementQuickFix {


  RemoveUnreachableStatementQuickFix(@NotNull ApexStatement statement) {
    super(statement);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return "Delete unreachable statement";
  }
}
