/*
 * Handles the smart enter action for Apex files. It resolves the PSI element at the caret,
 * preferring a real token on the caret's line when the caret sits in whitespace, and offers that
 * element to a fixed, ordered list of fixers. The first fixer that reports a change ends
 * processing.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Smart enter processor for Apex that applies the first fixer able to complete the line at the caret.
 */
public class ApexSmartEnterProcessor extends SmartEnterProcessor {
  /**
   * Fixers are tried in this order and the first whose fix returns true stops the search, so
   * moving an entry changes which fixer handles a line that several could match.
   */
  private final List<ApexSmartEnterFixer<?>> smartEnterFixers = Arrays.asList(
          new ApexSoqlQueryFixer(), new ApexSoqlQueryExpressionFixer(),
          new ApexIfStatementFixer(), new ApexIfStatementElseClauseFixer(),
          new ApexForStatementFixer(), new ApexWhileStatementFixer(),
          new ApexDoWhileStatementFixer(), new ApexDoWithoutWhileStatementFixer(),
          new ApexTryStatementFixer(), new ApexTryStatementCatchClauseFixer(),
          new ApexTryStatementFinallyClauseFixer(), new ApexSwitchStatementFixer(),
          new ApexSwitchStatementWhenClauseFixer(), new ApexSystemRunAsStatementFixer(),
          new ApexLocalVariableDeclarationStatementFixer(), new ApexNonBlockStatementFixer(),
          new ApexClassDeclarationFixer(), new ApexInterfaceDeclarationFixer(),
          new ApexEnumDeclarationFixer(), new ApexConstructorDeclarationFixer(),
          new ApexMethodDeclarationFixer(), new ApexInterfaceMethodDeclarationFixer(),
          new ApexFieldDeclarationFixer(), new ApexPropertyDeclarationFixer(),
          new ApexPropertyAccessorFixer(), new ApexEnumConstantFixer());

  /**
   * a {@link SmartEnterProcessor#process} going through all the {@code smartEnterFixers}.
   */
  @Override
  public boolean process(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    int offset = editor.getCaretModel().getOffset();
    PsiElement atCaret = psiFile.findElementAt(offset);
    // At the very end of the file no element may start at the caret, so the character before it is
    // tried.
    if (atCaret == null && offset > 0) {
      atCaret = psiFile.findElementAt(offset - 1);
    }

    // Whitespace gives fixers nothing to anchor to, so the nearest leaf that is not whitespace or
    // a comment is used, first the one before and then the one after, but only if it lies on the
    // caret's line; e.g. with trailing spaces after "if (x)", the token before the spaces is
    // chosen.
    if (atCaret instanceof PsiWhiteSpace) {
      Document document = editor.getDocument();
      int lineNumber = document.getLineNumber(offset);
      PsiElement prevLeaf = PsiTreeUtil.skipWhitespacesAndCommentsBackward(atCaret);
      if (prevLeaf != null && document.getLineNumber(prevLeaf.getTextRange()
              .getEndOffset()) == lineNumber) {
        atCaret = prevLeaf;
      } else {
        PsiElement nextLeaf = PsiTreeUtil.skipWhitespacesAndCommentsForward(atCaret);
        if (nextLeaf != null && document.getLineNumber(nextLeaf.getTextRange()
                .getStartOffset()) == lineNumber) {
          atCaret = nextLeaf;
        }
      }
    }

    for (ApexSmartEnterFixer<?> smartEnterFixer : smartEnterFixers) {
      if (smartEnterFixer.fix(project, editor, atCaret)) {
        return true;
      }
    }

    // Reached only when no fixer reported a change.
    return false;
  }
}
