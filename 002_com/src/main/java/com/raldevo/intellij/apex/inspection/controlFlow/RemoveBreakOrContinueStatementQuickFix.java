/*
 * Quick fix that deletes a break or continue statement. The deletion itself is done by the shared
 * remove-statement base class, and this class only supplies the labels.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractRemoveStatementQuickFix;
import com.raldevo.intellij.apex.psi.ApexBreakStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveBreakOrContinueStatementQuickFix extends AbstractRemoveStatementQuickFix {
  RemoveBreakOrContinueStatementQuickFix(@NotNull ApexStatement statement) {
    super(statement);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
    PsiElement element = getElement();
    StringBuilder name = new StringBuilder();
    name.append("Delete ")
        .append(element instanceof ApexBreakStatement ? "break" : "continue")
        .append(" statement");
    return name.toString();
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return "Delete break or continue statement";
  }
}
