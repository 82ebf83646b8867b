/*
 * Wraps the body of a control-flow statement that lacks braces in a block. applyFix resolves the
 * file and its document, then asks ApexControlFlowStatementWithoutBracesInspection for the body
 * statement. It inserts an opening brace before the body and a closing brace after it, commits the
 * document so the PSI matches, and reformats the edited span. A missing element, file, document or
 * body ends the fix without changes.
 */
package com.raldevo.intellij.inspection.missingBraces;

import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class AddBracesAroundStatementQuickFix implements LocalQuickFix {

   private static final String BLOCK_OPEN = "{\n";

   private static final String BLOCK_CLOSE = "\n}";

   /**
    * The name is used only in the fix title; for example "if" gives "Add braces to 'if'
    * statement".
    */
   private final String statementName;

   public AddBracesAroundStatementQuickFix(@NotNull String statementName) {
      this.statementName = statementName;
   }

   @Nls
   @NotNull
   @Override
   public String getName() {
      return "Add braces to '" + this.statementName + "' statement";
   }

   @Nls
   @NotNull
   @Override
   public String getFamilyName() {
      return "Add braces to statements";
   }

   @Override
   public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
      final PsiElement element = problemDescriptor.getPsiElement();
      if (element == null) {
         return;
      }

      final PsiFile file = ApexPsiUtil.getContainingFile(element);
      if (file == null) {
         return;
      }

      final Document document = PsiDocumentManager.getInstance(project).getDocument(file);
      if (document == null) {
         return;
      }

      final ApexStatement bodyStatement = ApexControlFlowStatementWithoutBracesInspection.getFlowControlBodyStatement(element);
      if (bodyStatement == null) {
         return;
      }

      // The range is read before any edit, so every later offset must account for the text already
      // inserted.
      final TextRange bodyTextRange = bodyStatement.getTextRange();
      document.insertString(bodyTextRange.getStartOffset(), BLOCK_OPEN);
      // For a body at offsets 100 to 110, inserting "{\n" at 100 moves the body to 102 to 112, so
      // the closing text goes at 110 + 2 = 112.
      document.insertString(bodyTextRange.getEndOffset() + BLOCK_OPEN.length(), BLOCK_CLOSE);

      // The commit brings the PSI in line with the edited text before reformatting, and getPsiFile
      // returns the file for the committed document.
      PsiDocumentManager.getInstance(project).commitDocument(document);
      final PsiFile eventualPsiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);

      // Reformat from the statement start through the inserted closing brace
      final int startOffset = element.getTextRange().getStartOffset();
      // Continuing the example, the end is 110 + 2 + 2 = 114, just past the inserted closing
      // brace.
      final int endOffset = bodyTextRange.getEndOffset() + BLOCK_OPEN.length() + BLOCK_CLOSE.length();
      CodeStyleManager.getInstance(project).reformatText(eventualPsiFile, startOffset, endOffset);
   }

}
