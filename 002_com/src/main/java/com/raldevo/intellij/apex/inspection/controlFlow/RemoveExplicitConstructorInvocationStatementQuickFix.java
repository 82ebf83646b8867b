/*
 * Quick fix that deletes an explicit super(...) or this(...) constructor call statement. Removal
 * comes from the shared base class, and this class supplies only the per-call and family labels.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractRemoveStatementQuickFix;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveExplicitConstructorInvocationStatementQuickFix extends AbstractRemoveStatementQuickFix {


  RemoveExplicitConstructorInvocationStatementQuickFix(
      @NotNull ApexExplicitConstructorInvocationStatement explicitConstructorInvocationStatement) {
    super(explicitConstructorInvocationStatement);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
    // The cast relies on the constructor accepting only this statement type. A non-null getSuper()
    // yields "Delete super() statement"; otherwise the label is "Delete this() statement".
    ApexExplicitConstructorInvocationStatement element = (ApexExplicitConstructorInvocationStatement) getElement();
    StringBuilder name = new StringBuilder();
    name.append("Delete ")
        .append(element.getSuper() != null ? "super()" : "this()")
        .append(" statement");
    return name.toString();
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return "Delete super() or this() statement";
  }
}
