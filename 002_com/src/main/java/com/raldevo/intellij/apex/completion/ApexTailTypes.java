/*
 * Supplies the TailType instances that completion uses to append text after an inserted Apex
 * keyword. These are parentheses for catch, while, for and if; braces for try, finally and do; and
 * an equals sign with or without spaces. The parentheses types read the local language code style
 * at the tail to decide spacing and leave the caret inside. The brace type reuses an existing '{'
 * or inserts one, reformats that range and, when the brace is unmatched, runs the editor's Enter
 * action. Every field is built once at class load and shared, and the private constructor leaves
 * the class as a holder of constants.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.editorActions.EnterHandler;
import com.intellij.codeInsight.editorActions.enter.EnterAfterUnmatchedBraceHandler;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.util.text.CharArrayUtil;

public class ApexTailTypes {

  private ApexTailTypes() {}

  /**
   * Spacing follows the catch-specific code style options; the three constants below do the same
   * with their own keyword's options.
   */
  public static final TailType CATCH_LPARENTH = new ApexParenthesesTailType() {
    @Override
    protected boolean isSpaceBeforeParentheses(CommonCodeStyleSettings settings,
                                               Editor editor,
                                               int tailOffset) {
      return settings.SPACE_BEFORE_CATCH_PARENTHESES;
    }

    @Override
    protected boolean isSpaceWithinParentheses(CommonCodeStyleSettings settings,
                                               Editor editor,
                                               int tailOffset) {
      return settings.SPACE_WITHIN_CATCH_PARENTHESES;
    }
  };

  public static final TailType WHILE_LPARENTH = new ApexParenthesesTailType() {
    @Override
    protected boolean isSpaceBeforeParentheses(CommonCodeStyleSettings settings,
                                               Editor editor,
                                               int tailOffset) {
      return settings.SPACE_BEFORE_WHILE_PARENTHESES;
    }

    @Override
    protected boolean isSpaceWithinParentheses(CommonCodeStyleSettings settings,
                                               Editor editor,
                                               int tailOffset) {
      return settings.SPACE_WITHIN_WHILE_PARENTHESES;
    }
  };


  public static final TailType FOR_LPARENTH = new ApexParenthesesTailType() {
    @Override
    protected boolean isSpaceBeforeParentheses(CommonCodeStyleSettings settings,
                                               Editor editor,
                                               int tailOffset) {
      return settings.SPACE_BEFORE_FOR_PARENTHESES;
    }

    @Override
    protected boolean isSpaceWithinParentheses(CommonCodeStyleSettings settings,
                                               Editor editor,
                                               int tailOffset) {
      return settings.SPACE_WITHIN_FOR_PARENTHESES;
    }
  };

  public static final TailType IF_LPARENTH = new ApexParenthesesTailType() {
    @Override
    protected boolean isSpaceBeforeParentheses(CommonCodeStyleSettings settings, Editor editor, int tailOffset) {
      return settings.SPACE_BEFORE_IF_PARENTHESES;
    }

    @Override
    protected boolean isSpaceWithinParentheses(CommonCodeStyleSettings settings, Editor editor, int tailOffset) {
      return settings.SPACE_WITHIN_IF_PARENTHESES;
    }
  };

  private static final TailType BRACES = new ApexBracesTailType();
  /**
   * All three fields refer to the single BRACES instance, assigned in the static block, so
   * finally, try and do get identical brace handling.
   */
  public static final TailType FINALLY_LBRACE;
  public static final TailType TRY_LBRACE;
  public static final TailType DO_LBRACE;
  static {
    FINALLY_LBRACE = BRACES;
    TRY_LBRACE = BRACES;
    DO_LBRACE = BRACES;
  }

  /**
   * The true variant produces " = " and the false variant produces "=".
   */
  public static final TailType EQ_WITH_SPACES = new ApexEqTailType(true);
  public static final TailType EQ_WITHOUT_SPACES = new ApexEqTailType(false);

  /**
   * Subclasses supply only the two spacing decisions; processTail builds the parentheses and
   * places the caret.
   */
  abstract static class ApexParenthesesTailType extends TailType {
    protected abstract boolean isSpaceBeforeParentheses(CommonCodeStyleSettings styleSettings,
                                                        Editor editor,
                                                        int tailOffset);
    protected abstract boolean isSpaceWithinParentheses(CommonCodeStyleSettings styleSettings,
                                                        Editor editor,
                                                        int tailOffset);

    @Override
    public int processTail(Editor editor, int tailOffset) {
      int offset = tailOffset;

      // If no local settings are found, both spacing checks are skipped and plain "()" is
      // produced.
      CommonCodeStyleSettings styleSettings = CodeStyle.getLocalLanguageSettings(editor, tailOffset);
      if(styleSettings != null && isSpaceBeforeParentheses(styleSettings, editor, tailOffset)) {
        offset = insertChar(editor, offset, ' ');
      }

      offset = insertChar(editor, offset, '(');

      // Unlike the first check, this one receives the offset just after '(' rather than the
      // original tail offset.
      if(styleSettings != null && isSpaceWithinParentheses(styleSettings, editor, offset)) {
        // Example: with both options on and a tail at 10, the space, '(', two spaces and ')'
        // advance the offset to 15. Moving back by 2 puts the caret at 13, between the two inner
        // spaces.
        offset = insertChar(editor, offset, ' ');
        offset = insertChar(editor, offset, ' ');
        offset = insertChar(editor, offset, ')');
        moveCaret(editor, offset, -2);
      }
      else {
        offset = insertChar(editor, offset, ')');
        // The caret lands between the parentheses, while the returned offset stays after ')'.
        moveCaret(editor, offset, -1);
      }

      return offset;
    }
  }

  /**
   * Tail type for keywords followed by a block; the caret ends inside the block after
   * reformatting.
   */
  static class ApexBracesTailType extends TailType {
    @Override
    public int processTail(Editor editor, int tailOffset) {
      int offset = tailOffset;
      int oldTail = tailOffset;
      final CharSequence text = editor.getDocument().getCharsSequence();
      // Spaces and tabs after the tail are skipped so a '{' already present is reused by stepping
      // past it. Otherwise '{' is inserted at the original tail, not after the whitespace.
      offset = CharArrayUtil.shiftForward(text, offset, " \t");
      if (offset < text.length() && text.charAt(offset) == '{') {
        offset++;
      } else {
        offset = insertChar(editor, oldTail, '{');
      }

      // Reformats from the original tail through the brace; the offset is then taken from the
      // caret, because reformatting can move text.
      offset = reformatBrace(editor, offset, oldTail);

      // The Enter action runs only when the brace has no match, and the offset then becomes the
      // caret position inside the new block.
      if (EnterAfterUnmatchedBraceHandler.isAfterUnmatchedLBrace(editor, offset, getFileType(editor))) {
        final EnterHandler enterHandler =
          new EnterHandler(EditorActionManager.getInstance().getActionHandler(IdeActions.ACTION_EDITOR_ENTER));
        enterHandler.executeWriteAction(editor, editor.getCaretModel().getCurrentCaret(),
                                        DataManager.getInstance().getDataContext(editor.getContentComponent()));
        offset = editor.getCaretModel().getOffset();
      }

      return offset;
    }

    /**
     * The caret is moved to the brace end before reformatting, and its offset is read back
     * afterward. With no project or no PSI file for the document, the incoming offset is returned
     * unchanged.
     */
    private static int reformatBrace(Editor editor, int carretOffset, int oldCaretOffset) {
      int offset = carretOffset;

      Project project = editor.getProject();
      if (project != null) {
        final Document document = editor.getDocument();
        PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
        if (psiFile != null) {
          editor.getCaretModel().moveToOffset(carretOffset);
          CodeStyleManager.getInstance(project).reformatText(psiFile, oldCaretOffset, carretOffset);
          offset = editor.getCaretModel().getOffset();
        }
      }
      return offset;
    }
  }

  static class ApexEqTailType extends TailType {

    private final boolean addSpacesAroundEq;

    ApexEqTailType(boolean addSpacesAroundEq) {
      this.addSpacesAroundEq = addSpacesAroundEq;
    }

    @Override
    public int processTail(Editor editor, int tailOffset) {
      Document document = editor.getDocument();
      int endOffset = document.getTextLength();
      CharSequence seq = document.getCharsSequence();
      // Existing text is stepped over instead of duplicated, whichever spacing mode is set.
      // Example: a tail at 5 followed by " =" returns 7; a tail followed directly by "=" returns
      // 6.
      if (tailOffset < endOffset - 1 && seq.charAt(tailOffset) == ' ' && seq.charAt(tailOffset + 1) == '=') return moveCaret(editor, tailOffset, 2);
      if (tailOffset < endOffset && seq.charAt(tailOffset) == '=') return moveCaret(editor, tailOffset, 1);

      if (addSpacesAroundEq) {
        // Inserts " =", moves two places past it, then inserts the trailing space, so the caret
        // ends after " = ".
        document.insertString(tailOffset, " =");
        tailOffset = insertChar(editor, moveCaret(editor, tailOffset, 2), ' ');
      } else {
        document.insertString(tailOffset, "=");
        tailOffset = moveCaret(editor, tailOffset, 1);
      }
      return tailOffset;
    }
  }
}
