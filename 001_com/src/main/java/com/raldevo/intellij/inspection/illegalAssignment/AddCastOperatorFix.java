/*
 * Quick fix that puts a cast to an expected type in front of an element, or, when the element is
 * already a cast expression, swaps its cast for one to the expected type. The element is held by
 * the base quick-fix class and can be gone by the time the fix runs, so both the name and the edit
 * check it for null. The edit goes through the file's document rather than the PSI tree, and the
 * document is committed afterwards so the PSI matches the new text.
 */
package com.raldevo.intellij.inspection.illegalAssignment;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexCastExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddCastOperatorFix extends AbstractApexLocalQuickFix<PsiElement> {

  /**
   * Target type of the cast; its name is always rendered relative to an element through
   * toTypeName, so the same type can print differently at different places.
   */
  private final ApexExpressionType expectedExpressionType;

  AddCastOperatorFix(@NotNull PsiElement castOperand, @NotNull ApexExpressionType expectedExpressionType) {
    super(castOperand);

    this.expectedExpressionType = expectedExpressionType;
  }

  @Nls
  @NotNull
  @Override
  public String getName() {
    PsiElement castOperand = getElement();
    // A null element means the fix no longer points at valid code, so a fixed fallback label is
    // shown instead of a type name.
    return castOperand != null ? "Cast to '" + expectedExpressionType.toTypeName(castOperand) + "'" : "Cast operand reference is invalid.";
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return "Cast to assigned type";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {

    PsiElement castOperand = getElement();
    if (castOperand != null) {

      PsiFile psiFile = ApexPsiUtil.getContainingFile(castOperand);
      if (psiFile != null) {

        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (document != null) {

          // An existing cast is rewritten as a whole: the entire cast expression's range is
          // replaced by the new cast plus the inner operand's text, so casts are not stacked; "(A)
          // x" with expected type B becomes "(B) x".
          if (castOperand instanceof ApexCastExpression) {

            ApexCastExpression castExpression = (ApexCastExpression) castOperand;
            ApexExpression operand = castExpression.getExpression();
            TextRange textRange = castExpression.getTextRange();

            String formatted = "(" + expectedExpressionType.toTypeName(operand) + ")";
            document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), formatted + " " + operand.getText());
          } else {
            String formatted = "(" + expectedExpressionType.toTypeName(castOperand) + ")";
            // Otherwise the cast text is inserted in front of the operand, which stays as it is: x
            // becomes "(B) x".
            document.insertString(castOperand.getTextOffset(), formatted + " ");
          }

          // Committing brings the PSI back in sync with the edited document before other code
          // reads it.
          PsiDocumentManager.getInstance(project).commitDocument(document);
        }
      }
    }
  }
}
