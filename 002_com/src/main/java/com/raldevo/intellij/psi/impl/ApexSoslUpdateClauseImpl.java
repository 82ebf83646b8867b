/*
 * Wraps a parsed node whose only exposed child is a required UPDATE keyword token. Visitors are
 * routed to visitSoslUpdateClause, and a static reporter turns a null visitor or a missing UPDATE
 * token into an exception.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslUpdateClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoslUpdateClauseImpl extends ASTWrapperPsiElement implements ApexSoslUpdateClause {

  public ApexSoslUpdateClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // A null visitor throws IllegalArgumentException through code 0 before dispatch.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslUpdateClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    // Non-Apex visitors use the inherited generic handling instead of the clause-specific
    // callback.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public PsiElement getUpdate() {
    // Looks up the first direct UPDATE token; if the result is null, code 2 throws
    // IllegalStateException, so callers never receive null.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.UPDATE));
    if (returnValue == null) {
      reportNullViolation(2);
    }
    return returnValue;
  }

  /**
   * Code 2 marks a broken return contract for getUpdate; codes 0 and 1 mark a null visitor in
   * either accept overload, and both get the same message.
   */
  private static void reportNullViolation(int method) {
    String message;
    switch (method) {
      case 2:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] arguments;
    switch (method) {
      case 2:
        arguments = new Object[2];
        break;
      default:
        arguments = new Object[3];
        break;
    }
    switch (method) {
      case 2:
        arguments[0] = "com/raldevo/intellij/psi/impl/ApexSoslUpdateClauseImpl";
        break;
      default:
        arguments[0] = "visitor";
        break;
    }
    switch (method) {
      case 2:
        arguments[1] = "getUpdate";
        break;
      default:
        arguments[1] = "com/raldevo/intellij/psi/impl/ApexSoslUpdateClauseImpl";
        break;
    }
    switch (method) {
      case 2:
        break;
      default:
        arguments[2] = "accept";
        break;
    }
    // Code 2 gives "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexSoslUpdateClauseImpl.getUpdate must not return null".
    String exceptionMessage = String.format(message, arguments);
    RuntimeException exception;
    switch (method) {
      case 2:
        exception = new IllegalStateException(exceptionMessage);
        break;
      default:
        exception = new IllegalArgumentException(exceptionMessage);
        break;
    }
    throw exception;
  }
}
