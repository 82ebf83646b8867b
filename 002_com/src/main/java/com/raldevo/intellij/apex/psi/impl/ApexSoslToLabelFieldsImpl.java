/*
 * Wraps a parsed node that holds a run of field-name children and gives them to callers as a list.
 * The list getter is declared never to return null. A shared static reporter turns each broken
 * null contract into an exception: code 2 covers the list getter's return value, and any other
 * code covers a null visitor.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoslToLabelFields;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoslToLabelFieldsImpl extends ASTWrapperPsiElement implements ApexSoslToLabelFields {

  public ApexSoslToLabelFieldsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslToLabelFields(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    // Apex visitors reach visitSoslToLabelFields; other visitors take the inherited path.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Collects only direct children of this PSI type, in document order, and gives an empty list
    // rather than null when there are none.
    List<ApexSobjectFieldName> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
    // Keeps the @NotNull promise: a null result throws IllegalStateException through code 2
    // instead of being returned.
    if (returnValue == null) {
      reportNullViolation(2);
    }
    return returnValue;
  }

  /**
   * Code 2 means a null return from getSobjectFieldNameList and gives IllegalStateException; every
   * other code means a null visitor and gives IllegalArgumentException. Every switch below must
   * split the cases the same way, or the template and the argument array will not match.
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
        // The return-value template has two %s placeholders and the parameter template has three,
        // so the array length follows the code.
        arguments = new Object[2];
        break;
      default:
        arguments = new Object[3];
        break;
    }
    switch (method) {
      case 2:
        arguments[0] = "com/raldevo/intellij/psi/impl/ApexSoslToLabelFieldsImpl";
        break;
      default:
        arguments[0] = "visitor";
        break;
    }
    switch (method) {
      case 2:
        arguments[1] = "getSobjectFieldNameList";
        break;
      default:
        arguments[1] = "com/raldevo/intellij/psi/impl/ApexSoslToLabelFieldsImpl";
        break;
    }
    switch (method) {
      case 2:
        break;
      default:
        arguments[2] = "accept";
        break;
    }
    // For code 0 this gives "Argument for @NotNull parameter 'visitor' of <class path>.accept must
    // not be null".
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
