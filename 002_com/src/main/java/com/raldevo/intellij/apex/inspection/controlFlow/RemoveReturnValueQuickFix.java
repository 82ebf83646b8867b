/*
 * Quick fix that strips the value from a return statement, turning `return x;` into `return;`, by
 * editing the document text rather than the PSI tree. applyFix walks from the problem element to
 * its file, then to its document. It locates the return keyword and the last semicolon child,
 * deletes the text between them, and commits the document so the PSI matches the edit. Any lookup
 * that yields null ends the fix without a change.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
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

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
    return getFamilyName();
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return "Delete return value";
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
    // Returns an empty preview, so no diff is shown before the fix is applied.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();

    if (element instanceof ApexReturnStatement) {
      ApexReturnStatement returnStatement = (ApexReturnStatement) element;

      PsiFile psiFile = IcPsiUtil.getContainingFile(returnStatement);

      if (psiFile != null) {
        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);

        if (document != null) {
          PsiElement returnTag = returnStatement.getReturn();

          ASTNode node = returnStatement.getNode();
          ASTNode[] children = node != null ? node.getChildren(TokenSet.create(ApexTypes.SEMICOLON)) : null;

          // The last SEMICOLON child is chosen. A missing node or no semicolon gives null and
          // skips the edit.
          ASTNode semicolon = ArrayUtil.getLastElement(children == null ? ASTNode.EMPTY_ARRAY : children);
          PsiElement semicolonElement = semicolon != null ? semicolon.getPsi() : null;

          // Remove everything between the return keyword and the trailing semicolon
          if (returnTag != null && semicolonElement != null) {
            // Example: in `return foo();` the range runs from after `return` to before `;`,
            // removing ` foo()` and leaving `return;`. The commit lets later PSI reads see the
            // change.
            document.deleteString(returnTag.getTextRange().getEndOffset(), semicolonElement.getTextRange().getStartOffset());
            PsiDocumentManager.getInstance(project).commitDocument(document);
          }
        }
      }
    }
  }
}
