/*
 * Quick fix that keeps a return statement but strips its value, turning "return x;" into
 * "return;". It holds no state of its own: the statement comes from the problem descriptor each
 * time the fix is applied.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.psi.ApexReturnStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveReturnValueQuickFix implements LocalQuickFix {
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getName() {
    // The name shown to the user is the same as the family name, since the text does not depend on
    // the statement.
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return "Delete return value";
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
    final PsiElement psiElement = descriptor.getPsiElement();
    // Any other element type in the descriptor makes the fix do nothing.
    if (psiElement instanceof ApexReturnStatement) {
      final ApexReturnStatement statement = (ApexReturnStatement) psiElement;
      final PsiFile containingFile = ApexPsiUtil.getContainingFile(statement);
      if (containingFile != null) {
        final Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
        if (document != null) {
          final PsiElement returnElement = statement.getReturn();
          final ASTNode node = statement.getNode();
          // Only direct children of type SEMICOLON are collected; with no AST node the empty array
          // leads to no edit.
          final ASTNode[] children = (node != null) ? node.getChildren(TokenSet.create(ApexTypes.SEMICOLON)) : ASTNode.EMPTY_ARRAY;
          // The last semicolon child marks the end of the value, so deletion stops there even if
          // more than one semicolon child exists.
          final ASTNode lastElement = ArrayUtil.getLastElement(children);
          final PsiElement endElement = (lastElement != null) ? lastElement.getPsi() : null;
          // Delete everything between the return keyword and the terminating semicolon
          if (returnElement != null && endElement != null) {
            // Removes the text from the end of the return keyword to the start of the semicolon.
            // For "return a + b;" that is offsets 6 to 12, leaving "return;".
            document.deleteString(returnElement.getTextRange().getEndOffset(), endElement.getTextRange().getStartOffset());
            PsiDocumentManager.getInstance(project).commitDocument(document);
          }
        }
      }
    }
  }
}
