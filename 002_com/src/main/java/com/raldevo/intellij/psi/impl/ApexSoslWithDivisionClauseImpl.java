/*
 * Wraps a parsed clause node with required WITH and DIVISION keyword tokens and an optional
 * STRING_LITERAL token. Visitors are routed to visitSoslWithDivisionClause. One static reporter
 * covers codes 0 and 1 for a null visitor, code 2 for getDivision and code 3 for getWith.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslWithDivisionClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslWithDivisionClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithDivisionClause {

  public ApexSoslWithDivisionClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // Rejects a null visitor with IllegalArgumentException before dispatch.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslWithDivisionClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    // Apex visitors get the typed callback; other visitors use the inherited path.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public PsiElement getDivision() {
    // DIVISION is required; if no such direct child yields a value, code 2 throws
    // IllegalStateException.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.DIVISION));
    if (returnValue == null) {
      reportNullViolation(2);
    }
    return returnValue;
  }

  @Nullable
  public PsiElement getStringLiteral() {
    // Returns null when the clause has no direct string-literal token.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

  @NotNull
  public PsiElement getWith() {
    // WITH is required; a null result is reported as code 3.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.WITH));
    if (returnValue == null) {
      reportNullViolation(3);
    }
    return returnValue;
  }

  /**
   * Codes 2 and 3 share the return-value template and differ only in the method name; any other
   * code means a null visitor.
   */
  private static void reportNullViolation(int method) {
    String message;
    switch (method) {
      case 2:
      case 3:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    // Two slots fill the return-value template and three fill the parameter template; a mismatch
    // would break String.format.
    Object[] arguments;
    switch (method) {
      case 2:
      case 3:
        arguments = new Object[2];
        break;
      default:
        arguments = new Object[3];
        break;
    }
    switch (method) {
      case 2:
      case 3:
        arguments[0] = "com/raldevo/intellij/psi/impl/ApexSoslWithDivisionClauseImpl";
        break;
      default:
        arguments[0] = "visitor";
        break;
    }
    // The method name is the only part that differs between codes 2 and 3. For example, code 2
    // gives "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexSoslWithDivisionClauseImpl.getDivision must not
    // return null".
    switch (method) {
      case 2:
        arguments[1] = "getDivision";
        break;
      case 3:
        arguments[1] = "getWith";
        break;
      default:
        arguments[1] = "com/raldevo/intellij/psi/impl/ApexSoslWithDivisionClauseImpl";
        break;
    }
    switch (method) {
      case 2:
      case 3:
        break;
      default:
        arguments[2] = "accept";
        break;
    }
    String exceptionMessage = String.format(message, arguments);
    RuntimeException exception;
    // Code 3 gives IllegalStateException with "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexSoslWithDivisionClauseImpl.getWith must not return null".
    switch (method) {
      case 2:
      case 3:
        exception = new IllegalStateException(exceptionMessage);
        break;
      default:
        exception = new IllegalArgumentException(exceptionMessage);
        break;
    }
    throw exception;
  }
}
