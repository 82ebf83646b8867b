/*
 * Drives smart enter completion for one kind of Apex construct. fix finds the enclosing element of
 * the configured type and locates where the line's real content ends by skipping trailing error,
 * whitespace and comment elements. It then does one of these: inserts a missing brace block or
 * terminator, opens a new line inside an existing or enclosing empty block, or just moves the
 * caret to the line's end. Subclasses decide applicability and block rules through the abstract
 * hooks, and may change the anchor, block text, terminator and caret placement through the
 * overridable ones. Each document change runs inside a write action and commits the document
 * before PSI is read again, so offsets found afterward match the new text.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for the Apex smart enter fixers used by {@link ApexSmartEnterProcessor}.
 * <p/>
 * The flow is as follows:
 * <ul>
 * <li>{@link ApexSmartEnterFixer#fix} is called from {@link ApexSmartEnterProcessor}.</li>
 * <li>{@link ApexSmartEnterFixer#supports} gets {@code true}</li>
 * <li>{@link ApexSmartEnterFixer#adjustLastChild}</li>
 * <li>{@link ApexSmartEnterFixer#getChildBlock}</li>
 * <li>{@link ApexSmartEnterFixer#adjustInsertAfterElement}</li>
 * <li>{@link ApexSmartEnterFixer#addBlock}</li>
 * <li>{@link ApexSmartEnterFixer#getBlockText}</li>
 * <li>{@link ApexSmartEnterFixer#reformatBlock}</li>
 * <li>{@link ApexSmartEnterFixer#adjustCaretForBlock}</li>
 * <li>{@link ApexSmartEnterFixer#getAffectedBlock}</li>
 * <li>{@link ApexSmartEnterFixer#addEmptyLine}</li>
 * <li>{@link ApexSmartEnterFixer#getParentBlock}</li>
 * <li>{@link ApexSmartEnterFixer#isParentBlockEmpty}</li>
 * <li>{@link ApexSmartEnterFixer#addEmptyLine}</li>
 * </ul>
 *
 */
abstract class ApexSmartEnterFixer<L extends PsiElement> {

  /**
   * Type of the construct a subclass handles; fix looks for the nearest element of this type at or
   * above the caret element, and the unchecked cast to L there relies on this class matching L.
   */
  private final Class<L> lineType;

  protected ApexSmartEnterFixer(@NotNull Class<L> lineType) {
    this.lineType = lineType;
  }

  /**
   * Completes the line containing the current element by adding a missing block or terminator,
   * or an empty line in an existing block; otherwise moves the caret to the end of the line.
   */
  public final boolean fix(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement currentElement) {
    // Stays false when nothing is inserted; this drives the fallback steps below and tells the
    // processor to try the next fixer.
    boolean result = false;
    // Non-strict lookup, so the current element itself counts when it is already of the line type.
    PsiElement lineUncasted = IcPsiUtil.getParentOfType(currentElement, this.lineType, false);
    if (lineUncasted != null) {
      L line = (L) lineUncasted;
      if (supports(editor, line, currentElement)) {
        // The syntax error marking where the line is incomplete is searched in this order: the
        // element itself, a later sibling, the last error nested inside it, then later siblings of
        // each ancestor up to the line.
        PsiErrorElement errorElement = currentElement instanceof PsiErrorElement
            ? (PsiErrorElement) currentElement
            : PsiTreeUtil.getNextSiblingOfType(currentElement, PsiErrorElement.class);
        if (errorElement == null) {
          List<PsiErrorElement> errorElements = new ArrayList<>(
              PsiTreeUtil.collectElementsOfType(currentElement, PsiErrorElement.class));
          errorElement = ContainerUtil.getLastItem(errorElements);
        }
        PsiElement theCurrentElement = currentElement;
        // Climbing stops at the line, which is the element itself or one of its ancestors by the
        // lookup above, so the loop ends even if no error is found.
        while (errorElement == null && theCurrentElement != line) {
          theCurrentElement = theCurrentElement.getParent();
          errorElement = PsiTreeUtil.getNextSiblingOfType(theCurrentElement, PsiErrorElement.class);
        }
        // An error that starts past the line's end belongs to following code, so the line's own
        // last child is used instead.
        PsiElement lastChild = errorElement != null
            && errorElement.getTextRange().getStartOffset() < line.getTextRange().getEndOffset()
                ? errorElement
                : line.getLastChild();
        PsiElement anchor = lastChild;
        //noinspection ConstantConditions
        while (anchor instanceof PsiErrorElement || anchor instanceof PsiWhiteSpace || anchor instanceof PsiComment) {
          anchor = anchor.getPrevSibling();
        }
        lastChild = anchor;
        boolean canBeBlock = canBeBlock(line, currentElement);
        boolean mustBeBlock = mustBeBlock(line, currentElement);
        // A block is wanted when the construct allows or requires one; otherwise the line is
        // treated as a simple statement needing a terminator.
        boolean isBlockExpected = canBeBlock || mustBeBlock;
        lastChild = adjustLastChild(lastChild, canBeBlock, mustBeBlock);
        PsiElement existingBlock = getChildBlock(editor, line, currentElement);
        PsiElement insertAfterElement = lastChild;
        IElementType insertAfterTokenType = IcPsiUtil.getElementType(insertAfterElement);
        // A block is added only when one is expected and none exists. A terminator is added only
        // when no block is expected and the anchor is not already a semicolon, so pressing smart
        // enter twice does not add a second one.
        boolean addBlock = isBlockExpected && existingBlock == null;
        boolean addTerminator = !isBlockExpected && insertAfterTokenType != ApexTypes.SEMICOLON;
        if (addBlock) {
          insertAfterElement = adjustInsertAfterElement(insertAfterElement, currentElement);
          result = addBlock(project, editor, insertAfterElement);
        } else if (addTerminator) {
          insertAfterElement = adjustInsertAfterElement(insertAfterElement, currentElement);
          result = addTerminator(editor, insertAfterElement);
        }
        // Reaching here with a block expected but not added means a block already exists, so a new
        // line is opened inside the block chosen by getAffectedBlock.
        if (!result && isBlockExpected && !addBlock) {
          PsiElement affectedBlock = getAffectedBlock(line, existingBlock, currentElement);
          if (affectedBlock != null) {
            result = addEmptyLine(editor, affectedBlock, currentElement);
          }
        }
        if (!result) {
          // If the line itself needed no change, an empty enclosing block still gets a new
          // indented line.
          PsiElement parentBlock = getParentBlock(currentElement);
          if (parentBlock != null && isParentBlockEmpty(parentBlock)) {
            result = addEmptyLine(editor, parentBlock, currentElement);
          }
        }
        // Last resort: the caret moves to the end of the line and the result stays false.
        if (!result) {
          int offset = line.getTextRange().getEndOffset();
          editor.getCaretModel().moveToOffset(offset);
        }
      }
    }
    return result;
  }

  /**
   * Determines whether the fixer can process the given line.
   *
   * @return {@code true} only if the fixer should perform its logic.
   */
  protected abstract boolean supports(@NotNull Editor editor, @NotNull L line, @NotNull PsiElement currentElement);

  /**
   * Determines whether line's body is allowed to be a block statement
   * (surrounded by braces) or a simple statement (with only one parent - the line itself).
   */
  protected abstract boolean canBeBlock(@NotNull L line, @NotNull PsiElement currentElement);

  /**
   * Determines whether the line's body must be a block statement
   * (surrounded by braces).
   */
  protected abstract boolean mustBeBlock(@NotNull L line, @NotNull PsiElement currentElement);

  /**
   * Lets subclasses override which element is treated as the last child of the line.
   */
  @NotNull
  protected PsiElement adjustLastChild(@NotNull PsiElement lastChild, boolean canBeBlock, boolean mustBeBlock) {
    return lastChild;
  }

  /**
   * Returns the line's existing brace block, or null when one must be added; fix tests it against
   * null to choose between inserting a block and opening a line inside it.
   */
  @Nullable
  protected abstract PsiElement getChildBlock(@NotNull Editor editor, @NotNull L line, @NotNull PsiElement currentElement);

  /**
   * Returns the enclosing block that fix falls back to when neither insertion nor the child block
   * produced a change.
   */
  @Nullable
  protected abstract PsiElement getParentBlock(@NotNull PsiElement currentElement);

  /**
   * Asked only about the block from getParentBlock; true lets fix add an empty line inside it.
   */
  protected abstract boolean isParentBlockEmpty(@NotNull PsiElement psiElement);

  /**
   * Hook for moving the insertion point of a block or terminator; by default text goes right after
   * the adjusted last child.
   */
  @NotNull
  protected PsiElement adjustInsertAfterElement(@NotNull PsiElement lastChild, @NotNull PsiElement currentElement) {
    return lastChild;
  }

  /**
   * Chooses which existing block receives the new empty line; defaults to the line's own child
   * block, and null skips that step.
   */
  @Nullable
  protected PsiElement getAffectedBlock(@NotNull L line, @Nullable PsiElement currentBlock,
      @NotNull PsiElement currentElement) {
    return currentBlock;
  }

  /**
   * Syncs PSI with the document after an insertion so that later findElementAt and formatting
   * calls see the new text.
   */
  private void commitDocument(@NotNull Editor editor) {
    PsiDocumentManager.getInstance(editor.getProject()).commitDocument(editor.getDocument());
  }

  private boolean addBlock(@NotNull final Project project, @NotNull final Editor editor,
      @NotNull final PsiElement insertAfterElement) {
    // Runs as a write action because it edits the document; returns false without changes if the
    // anchor ends beyond the document length.
    final Computable<Boolean> computable = () -> {
      int insertOffset = insertAfterElement.getTextRange().getEndOffset();
      Document document = editor.getDocument();
      if (insertOffset <= document.getTextLength()) {
        String bodyText = getBlockText(insertAfterElement);
        document.insertString(insertOffset, bodyText);
        commitDocument(editor);
        PsiFile containingFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
        // Skip the leading spaces of the inserted block text
        insertOffset += StringUtil.countChars(bodyText, ' ', 0, true);
        PsiElement elementToReformat = containingFile.findElementAt(insertOffset);
        while (elementToReformat.getParent() != null && elementToReformat.getParent().getTextRange()
            .getStartOffset() == insertOffset) {
          elementToReformat = elementToReformat.getParent();
        }
        // Example: an anchor ending at 40 with the default text puts the space at 40 and the brace
        // at 41, so the range is 41 to 46, since the whole text length of 5 is added to the
        // shifted start.
        TextRange bodyRange = TextRange.create(insertOffset, insertOffset + bodyText.length());
        reformatBlock(editor, bodyRange);
        adjustCaretForBlock(editor, bodyRange);
        return true;
      } else {
        return false;
      }
    };
    return ApplicationManager.getApplication().runWriteAction(computable);
  }

  /**
   * With the default text the caret ends on the empty middle line, and reformatting then fixes
   * spacing and indentation.
   */
  @NotNull
  protected String getBlockText(@NotNull PsiElement insertAfterElement) {
    return " {\n\n}";
  }

  /**
   * An empty terminator text makes this return false without touching the document, so fix moves
   * on to the empty-line steps.
   */
  private boolean addTerminator(@NotNull final Editor editor, @NotNull final PsiElement insertAfterElement) {
    final Computable<Boolean> computable = () -> {
      int insertOffset = insertAfterElement.getTextRange().getEndOffset();
      Document document = editor.getDocument();
      if (insertOffset <= document.getTextLength()) {
        String terminatorText = getTerminatorText(insertAfterElement);
        if (StringUtil.isNotEmpty(terminatorText)) {
          document.insertString(insertOffset, terminatorText);
          commitDocument(editor);
          adjustCaretForTerminator(editor, insertOffset, terminatorText);
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    };
    return ApplicationManager.getApplication().runWriteAction(computable);
  }

  /**
   * Subclasses may return another terminator, or an empty string to skip insertion.
   */
  @NotNull
  protected String getTerminatorText(@NotNull PsiElement insertAfterElement) {
    return ";";
  }

  /**
   * Default puts the caret right after the inserted text; e.g. offset 30 plus ";" gives 31.
   */
  protected void adjustCaretForTerminator(@NotNull Editor editor, int insertOffset, @NotNull String terminatorText) {
    editor.getCaretModel().moveToOffset(insertOffset + terminatorText.length());
  }

  /**
   * Opens a new line only in a block whose first child is a left brace; any other block is left
   * untouched and false is returned.
   */
  private boolean addEmptyLine(@NotNull final Editor editor, @NotNull final PsiElement block,
      @NotNull PsiElement psiElement) {
    final Computable<Boolean> computable = () -> {
      PsiElement leftBrace = block.getFirstChild();
      if (leftBrace != null && IcPsiUtil.getElementType(leftBrace) == ApexTypes.LBRACE) {
        int insertOffset;
        Document document = editor.getDocument();
        insertOffset = leftBrace.getTextRange().getEndOffset();
        // When the caret element is strictly inside the block and the caret sits on whitespace,
        // the newline goes at the end of the caret's line instead of right after the brace, so the
        // new line opens below the caret rather than at the top of the block.
        if (PsiTreeUtil.isAncestor(block, psiElement, true)) {
          PsiFile containingFile = IcPsiUtil.getContainingFile(psiElement);
          int offset = editor.getCaretModel().getOffset();
          PsiElement elementAt = containingFile == null ? null : containingFile.findElementAt(offset);
          if (elementAt instanceof PsiWhiteSpace) {
            insertOffset = document.getLineEndOffset(document.getLineNumber(offset));
          }
        }
        if (insertOffset <= document.getTextLength()) {
          document.insertString(insertOffset, "\n");
          commitDocument(editor);
          // The caret goes to the start of the line the newline created and then to the
          // indentation the code style computes for it.
          int line = document.getLineNumber(insertOffset) + 1;
          int newOffset = document.getLineStartOffset(line);
          int finalOffset = CodeStyleManager.getInstance(editor.getProject())
              .adjustLineIndent(document, newOffset);
          editor.getCaretModel().moveToOffset(finalOffset);
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    };
    return ApplicationManager.getApplication().runWriteAction(computable);
  }

  /**
   * Formats the inserted range in the PSI of the file's base language, so that in a file with
   * several languages the main tree is the one formatted.
   */
  private void reformatBlock(@NotNull final Editor editor, @NotNull final TextRange bodyRange) {
    final Project project = editor.getProject();
    final Document document = editor.getDocument();
    final VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    final PsiFile containingFile = PsiManager.getInstance(project).findFile(file);
    final PsiFile baseFile = containingFile.getViewProvider().getPsi(containingFile.getViewProvider().getBaseLanguage());
    CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
    codeStyleManager.reformatText(baseFile, bodyRange.getStartOffset(), bodyRange.getEndOffset());
  }

  /**
   * Looks up the first element of the new block by offset and hands it to the overridable variant;
   * it is null when the document has no file or PSI.
   */
  private void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange block) {
    Project project = editor.getProject();
    Document document = editor.getDocument();
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    PsiFile containingFile = file != null ? PsiManager.getInstance(project).findFile(file) : null;
    PsiElement firstElementOfBlock = containingFile == null ? null : containingFile.findElementAt(block.getStartOffset());
    adjustCaretForBlock(editor, block, firstElementOfBlock);
  }

  /**
   * Default ignores the element and puts the caret, indented, on the line after the block's first
   * line, which with the default text is the empty line between the braces; it then scrolls that
   * line into view.
   */
  protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange blockRange, @Nullable PsiElement firstStatementOfTheBlock) {
    Project project = editor.getProject();
    Document document = editor.getDocument();
    int line = document.getLineNumber(blockRange.getStartOffset()) + 1;
    int newOffset = document.getLineStartOffset(line);
    int finalOffset = CodeStyleManager.getInstance(project).adjustLineIndent(document, newOffset);
    editor.getCaretModel().moveToOffset(finalOffset);
    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
  }
}
