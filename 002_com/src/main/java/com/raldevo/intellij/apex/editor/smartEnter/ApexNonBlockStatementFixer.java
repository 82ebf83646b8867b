/*
 * Smart-enter handling for Apex statements that have no nested body: break, continue, DML,
 * explicit constructor invocation, expression, return and throw statements. It accepts exactly
 * those seven kinds and answers false to both block questions. It also reports no child block, so
 * block-related steps find nothing to work with for these statements and the rest of the
 * completion is left to the base statement fixer.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexBreakStatement;
import com.raldevo.intellij.apex.psi.ApexContinueStatement;
import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexThrowStatement;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexNonBlockStatementFixer extends AbstractApexStatementSmartEnterFixer {
  @Override
  protected boolean supports(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
    // Any statement kind outside this list, such as one that owns its own body, returns false and
    // is not handled here.
    return statement instanceof ApexBreakStatement ||
        statement instanceof ApexContinueStatement ||
        statement instanceof ApexDmlStatement ||
        statement instanceof ApexExplicitConstructorInvocationStatement ||
        statement instanceof ApexExpressionStatement ||
        statement instanceof ApexReturnStatement ||
        statement instanceof ApexThrowStatement;
  }

  @Override
  protected boolean canBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
    return false;
  }

  @Override
  protected boolean mustBeBlock(@NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
    return false;
  }

  @Nullable
  @Override
  protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexStatement statement, @NotNull PsiElement currentElement) {
    return null;
  }
}
