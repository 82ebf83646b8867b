/*
 * Wraps a parsed node made of a required TOLABEL keyword token and an optional field-list child.
 * The field-list child is an ApexSoslToLabelFields, whose own getter returns the field names.
 * Visitors are routed to visitSoslToLabel, and null visitors or a missing keyword are reported
 * through one static helper.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslToLabel;
import com.raldevo.intellij.apex.psi.ApexSoslToLabelFields;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslToLabelImpl extends ASTWrapperPsiElement implements ApexSoslToLabel {

  public ApexSoslToLabelImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // A null visitor throws IllegalArgumentException here rather than causing a
    // NullPointerException at dispatch.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslToLabel(this);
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

  @Nullable
  public ApexSoslToLabelFields getSoslToLabelFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslToLabelFields.class);
  }

  @NotNull
  public PsiElement getTolabel() {
    // The keyword is required by the @NotNull contract. If the lookup still yields null, code 2
    // throws IllegalStateException naming getTolabel.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.TOLABEL));
    if (returnValue == null) {
      reportNullViolation(2);
    }
    return returnValue;
  }

  /**
   * Code 2 reports a null return from getTolabel as IllegalStateException; codes 0 and 1 report a
   * null visitor as IllegalArgumentException.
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
    // Slot meanings depend on the code: for code 2 the slots are class path then method name, and
    // otherwise they are parameter name, class path and method name.
    switch (method) {
      case 2:
        arguments[0] = "com/raldevo/intellij/psi/impl/ApexSoslToLabelImpl";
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
        arguments[1] = "com/raldevo/intellij/psi/impl/ApexSoslToLabelImpl";
        break;
    }
    switch (method) {
      case 2:
        break;
      default:
        arguments[2] = "accept";
        break;
    }
    // The argument array length matches the chosen template's placeholder count, so format
    // consumes every slot.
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
