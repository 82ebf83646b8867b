/*
 * Wraps a parsed clause node with two required keyword tokens, WITH and DATA. It also exposes
 * optional CATEGORY, SOQL_AT, ABOVE, BELOW and ABOVE_OR_BELOW tokens and a list of field-name
 * children. A shared static reporter handles five codes: 0 and 1 for a null visitor, and 2 to 4
 * for the three getters declared never to return null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoslWithDataCategoryClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslWithDataCategoryClauseImpl extends ASTWrapperPsiElement implements ApexSoslWithDataCategoryClause {

  public ApexSoslWithDataCategoryClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // A null visitor is rejected with IllegalArgumentException before
    // visitSoslWithDataCategoryClause runs.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslWithDataCategoryClause(this);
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
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    List<ApexSobjectFieldName> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
    // A null list is reported as code 2, giving IllegalStateException.
    if (returnValue == null) {
      reportNullViolation(2);
    }
    return returnValue;
  }

  @Nullable
  public PsiElement getAbove() {
    // ABOVE, BELOW and ABOVE_OR_BELOW are separate token types, so this returns null for a node
    // that holds only ABOVE_OR_BELOW.
    return findChildByType(ApexTypes.ABOVE);
  }

  @Nullable
  public PsiElement getAboveOrBelow() {
    return findChildByType(ApexTypes.ABOVE_OR_BELOW);
  }

  @Nullable
  public PsiElement getBelow() {
    return findChildByType(ApexTypes.BELOW);
  }

  @Nullable
  public PsiElement getCategory() {
    // Returns null when no CATEGORY token is a direct child.
    return findChildByType(ApexTypes.CATEGORY);
  }

  @NotNull
  public PsiElement getData() {
    // DATA is required; a null result throws IllegalStateException as code 3, naming getData.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.DATA));
    if (returnValue == null) {
      reportNullViolation(3);
    }
    return returnValue;
  }

  @Nullable
  public PsiElement getSoqlAt() {
    return findChildByType(ApexTypes.SOQL_AT);
  }

  @NotNull
  public PsiElement getWith() {
    // WITH is required; a null result throws IllegalStateException as code 4.
    PsiElement returnValue = notNullChild(findChildByType(ApexTypes.WITH));
    if (returnValue == null) {
      reportNullViolation(4);
    }
    return returnValue;
  }

  /**
   * Codes 2, 3 and 4 follow the return-value path and share one template and class path; codes 0
   * and 1 follow the visitor-parameter path.
   */
  private static void reportNullViolation(int method) {
    String message;
    switch (method) {
      case 2:
      case 3:
      case 4:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] arguments;
    switch (method) {
      case 2:
      case 3:
      case 4:
        arguments = new Object[2];
        break;
      default:
        arguments = new Object[3];
        break;
    }
    switch (method) {
      case 2:
      case 3:
      case 4:
        arguments[0] = "com/raldevo/intellij/psi/impl/ApexSoslWithDataCategoryClauseImpl";
        break;
      default:
        arguments[0] = "visitor";
        break;
    }
    // Only this switch tells codes 2–4 apart. For example, code 4 yields "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexSoslWithDataCategoryClauseImpl.getWith must not
    // return null".
    switch (method) {
      case 2:
        arguments[1] = "getSobjectFieldNameList";
        break;
      case 3:
        arguments[1] = "getData";
        break;
      case 4:
        arguments[1] = "getWith";
        break;
      default:
        arguments[1] = "com/raldevo/intellij/psi/impl/ApexSoslWithDataCategoryClauseImpl";
        break;
    }
    switch (method) {
      case 2:
      case 3:
      case 4:
        break;
      default:
        arguments[2] = "accept";
        break;
    }
    // For code 0 or 1 this gives "Argument for @NotNull parameter 'visitor' of
    // com/raldevo/intellij/psi/impl/ApexSoslWithDataCategoryClauseImpl.accept must not be null".
    String exceptionMessage = String.format(message, arguments);
    RuntimeException exception;
    // Return-value failures are IllegalStateException and bad arguments are
    // IllegalArgumentException, so callers can tell them apart by type.
    switch (method) {
      case 2:
      case 3:
      case 4:
        exception = new IllegalStateException(exceptionMessage);
        break;
      default:
        exception = new IllegalArgumentException(exceptionMessage);
        break;
    }
    throw exception;
  }
}
