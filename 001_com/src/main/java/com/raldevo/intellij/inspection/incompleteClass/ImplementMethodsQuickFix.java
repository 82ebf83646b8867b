/*
 * Quick fix that opens an empty line at the end of a class, puts the caret there, and then runs
 * ApexImplementMethodHandler on the file. It needs an editor showing the class's document and does
 * nothing when none is open. Only the newline insertion runs in a write action; the handler is
 * invoked outside of one.
 */
package com.raldevo.intellij.inspection.incompleteClass;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.refactoring.ApexImplementMethodHandler;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ImplementMethodsQuickFix extends AbstractApexLocalQuickFix<ApexClassDeclaration> {

  ImplementMethodsQuickFix(@NotNull ApexClassDeclaration classDeclaration) {
    super(classDeclaration);
  }

  @Nls
  @NotNull
  @Override
  public String getName() {
    return "Implement methods";
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return "Implement methods";
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false keeps the fix out of an outer write action, so the handler below is not
    // started inside one.
    return false;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {

    ApexClassDeclaration classDeclaration = getElement();
    if (classDeclaration != null) {

      PsiFile psiFile = ApexPsiUtil.getContainingFile(classDeclaration);
      if (psiFile != null) {

        Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
        if (document != null) {

          // The first editor that shows the document is used; its caret is what the handler works
          // from.
          Editor editor = ArrayUtil.getFirstElement(EditorFactory.getInstance().getEditors(document));
          if (editor != null) {

            // This is the line holding the class's end offset, normally the closing-brace line;
            // inserting a newline at its start pushes that line down and leaves an empty line
            // above it.
            int endLineNumber = document.getLineNumber(classDeclaration.getTextRange().getEndOffset());
            int offsetAtEndLine = document.getLineStartOffset(endLineNumber);
            ApplicationManager.getApplication().runWriteAction(() -> {

              document.insertString(offsetAtEndLine, "\n");
              PsiDocumentManager.getInstance(project).commitDocument(document);
            });

            int caretOffset = document.getLineStartOffset(endLineNumber + 1);
            editor.getCaretModel().moveToOffset(caretOffset);

            ApexImplementMethodHandler implementMethodHandler = new ApexImplementMethodHandler();
            // The handler runs after the caret move, so it sees the caret inside the class body.
            implementMethodHandler.invoke(project, editor, psiFile);
          }
        }
      }
    }
  }
}
