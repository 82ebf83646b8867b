package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.moveUpDown.LineMover;
import com.intellij.codeInsight.editorActions.moveUpDown.LineRange;
import com.intellij.codeInsight.editorActions.moveUpDown.StatementUpDownMover.MoveInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Allows moving Declarations up and down
 */
public class ApexBodyDeclarationMover extends LineMover {
  /**
   * Sets toMove to the selected lines and maps both ends of that selection to body declarations.
   * If either end is not one, it returns false so another mover can handle the lines. If the two
   * ends are in different types, or no sibling declaration exists in the move direction, it blocks
   * the move with prohibitMove. Otherwise toMove2 is set to a one-line range next to that sibling,
   * and beforeMove later widens both ranges.
   */
  @Override
  public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }
    if (!(file instanceof ApexSourceFile)) {
      return false;
    }

    info.toMove = getLineRangeFromSelection(editor);
    final Pair<PsiElement, PsiElement> range = getElementRange(editor, file, info.toMove);
    if (range == null) return false;
    final ApexDeclaration firstDeclaration = getBodyDeclaration(range.getFirst());
    final ApexDeclaration lastDeclaration = getBodyDeclaration(range.getSecond());
    if (firstDeclaration == null || lastDeclaration == null) {
      return false;
    }

    // Declarations belonging to two different containing types are never moved as one block;
    // prohibitMove stops the action instead of leaving it to plain line movement.
    if (firstDeclaration.getContainingTypeDeclaration() != lastDeclaration.getContainingTypeDeclaration()) {
      return info.prohibitMove();
    }

    final ApexDeclaration sibling = down
      ? PsiTreeUtil.getNextSiblingOfType(lastDeclaration, ApexDeclaration.class)
      : PsiTreeUtil.getPrevSiblingOfType(firstDeclaration, ApexDeclaration.class);

    if (sibling == null) {
      return info.prohibitMove();
    }

    final Document document = editor.getDocument();
    final TextRange textRange = sibling.getTextRange();
    final int startLine = document.getLineNumber(textRange.getStartOffset());
    final int endLine = document.getLineNumber(textRange.getEndOffset());

    if (down) {
      info.toMove2 = new LineRange(endLine, endLine + 1);
    } else {
      info.toMove2 = new LineRange(startLine - 1, startLine);
    }

    return true;
  }

  @Override
  public void beforeMove(@NotNull Editor editor, @NotNull MoveInfo info, boolean down) {
    final Document document = editor.getDocument();

    // The PsiFile is not passed in here, so it is looked up again through the editor's document
    // and virtual file; if either lookup fails, info is left unchanged.
    final VirtualFile virtualFile = document != null ? FileDocumentManager.getInstance().getFile(document) : null;
    final PsiFile psiFile = virtualFile != null ? PsiManager.getInstance(editor.getProject()).findFile(virtualFile) : null;
    if (psiFile == null) {
      return;
    }
    // Widens the selection to whole declarations, from the first line of any doc comment to the
    // line after the last declaration; null means no body declaration was found and info is not
    // touched.
    final LineRange range = getLineRange(editor, psiFile, info.toMove);

    if (range == null) {
      return;
    }

    final Pair<PsiElement, PsiElement> elementsRanges = getElementRange(editor, psiFile, info.toMove);
    final ApexDeclaration firstDeclaration = getBodyDeclaration(elementsRanges.getFirst());
    final ApexDeclaration lastDeclaration = getBodyDeclaration(elementsRanges.getSecond());
    final ApexDeclaration nextSibling = PsiTreeUtil.getNextSiblingOfType(lastDeclaration, ApexDeclaration.class);
    final ApexDeclaration prevSibling = PsiTreeUtil.getPrevSiblingOfType(firstDeclaration, ApexDeclaration.class);

    if (down) {
      int startOffset = range.startLine;
      {
        final PsiElement comment = ApexDocumentationProvider.getDocumentationCommentElement(firstDeclaration);
        final PsiElement target = comment != null ? comment : firstDeclaration;
        final PsiElement prev = ApexPsiUtil.getPreviousNonWhitespaceSibling(target);
        if (prev != null) {
          startOffset = document.getLineNumber(prev.getTextRange().getEndOffset()) + 1;
        }
      }

      // The exclusive end of the declaration block is also the start of the second range, which
      // runs through the line after the next sibling declaration's last line; the two adjacent
      // ranges are then swapped.
      final int middleOffset = range.endLine;
      final int endOffset = document.getLineNumber(nextSibling.getTextRange().getEndOffset()) + 1;

      info.toMove = new LineRange(startOffset, middleOffset);
      info.toMove2 = new LineRange(middleOffset, endOffset);
    } else {
      final int startOffset = range.startLine;
      int endOffset = range.endLine;
      {
        final PsiElement sibling = ApexPsiUtil.getNextNonWhitespaceSibling(lastDeclaration);
        if (sibling != null) {
          endOffset = document.getLineNumber(sibling.getTextRange().getStartOffset());
        }
      }


      final int valueOffset;

      {
        // The upper range begins at the previous declaration's doc comment when it has one, so
        // that comment stays attached to its declaration after the swap.
        final PsiElement comment = ApexDocumentationProvider.getDocumentationCommentElement(prevSibling);
        final TextRange textRange = comment != null ? comment.getTextRange() : prevSibling.getTextRange();
        valueOffset = document.getLineNumber(textRange.getStartOffset());
      }

      info.toMove = new LineRange(startOffset, endOffset);
      info.toMove2 = new LineRange(valueOffset, startOffset);
    }

  }

  /**
   * Finds the enclosing ApexDeclaration of the element. A variable declaration counts only when it
   * is a field, and is then replaced by its field declaration. Any declaration inside an
   * ApexStatement yields null, so local declarations in method bodies are never moved as members.
   */
  @Nullable
  private static ApexDeclaration getBodyDeclaration(@Nullable PsiElement element) {
    ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false);

    if(declaration instanceof ApexVariableDeclaration) {
      ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) declaration;
      declaration = variableDeclaration.isFieldDeclaration() ? variableDeclaration.getFieldDeclaration() : null;
    }

    if(ApexPsiUtil.getParentOfType(declaration, ApexStatement.class) != null) {
      declaration = null;
    }

    return declaration;
  }

  @Nullable
  private static LineRange getLineRange(@NotNull Editor editor, @NotNull PsiFile file, @NotNull LineRange lineRange) {
    final Pair<PsiElement, PsiElement> range = getElementRange(editor, file, lineRange);
    if (range == null) return null;
    final ApexDeclaration firstDeclaration = getBodyDeclaration(range.getFirst());
    final ApexDeclaration lastDeclaration = getBodyDeclaration(range.getSecond());
    if (firstDeclaration == null && lastDeclaration == null) {
      return null;
    }

    // When only one end of the selection resolves to a declaration, that declaration serves as
    // both start and end.
    final ApexDeclaration start = firstDeclaration != null ? firstDeclaration: lastDeclaration;
    final ApexDeclaration end = lastDeclaration != null ? lastDeclaration : start ;
    final Document document = editor.getDocument();


    final TextRange startRange;
    {
      final PsiElement comment = ApexDocumentationProvider.getDocumentationCommentElement(start);
      final TextRange textRange = comment != null ? comment.getTextRange() : start.getTextRange();
      startRange = textRange;
    }

    final TextRange endRange;
    {
      endRange = end.getTextRange();
    }

    final int startOffset = startRange.getStartOffset();
    final int endOffset = endRange.getEndOffset();

    final int startLine = document.getLineNumber(startOffset);
    final int endLine = document.getLineNumber(endOffset);
    return new LineRange(startLine, endLine + 1);
  }
}
