/*
 * Wraps a parsed node that exposes only a required TOLABEL keyword token. Unlike
 * ApexSoslToLabelImpl, it has no field-list accessor. Visitors are routed to
 * visitSoslToLabelNoArgs, and one static helper turns a null visitor or a missing keyword into an
 * exception.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslToLabelNoArgs;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoslToLabelNoArgsImpl extends ASTWrapperPsiElement implements ApexSoslToLabelNoArgs {

  public ApexSoslToLabelNoArgsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // Rejects a null visitor with IllegalArgumentException before calling visitSoslToLabelNoArgs.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslToLabelNoArgs(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public PsiElement getTolabel() {
    // The first direct TOLABEL token is required; if none is found and the result is null, code 2
    // throws IllegalStateException instead of breaking the @NotNull return.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.TOLABEL));
    if (returnValue == null) {
      reportNullViolation(2);
    }
    return returnValue;
  }

  /**
   * Code 2 gives IllegalStateException with the two-slot return-value message naming getTolabel;
   * any other code gives IllegalArgumentException with the three-slot 'visitor' and accept
   * message.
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
        arguments[0] = "com/raldevo/intellij/psi/impl/ApexSoslToLabelNoArgsImpl";
        break;
      default:
        arguments[0] = "visitor";
        break;
    }
    switch (method) {
      case 2:
        arguments[1] = "getTolabel";
        break;
      default:
        arguments[1] = "com/raldevo/intellij/psi/impl/ApexSoslToLabelNoArgsImpl";
        break;
    }
    switch (method) {
      case 2:
        break;
      default:
        arguments[2] = "accept";
        break;
    }
    // For code 2 the text reads "@NotNull method <class path>.getTolabel must not return null".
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
