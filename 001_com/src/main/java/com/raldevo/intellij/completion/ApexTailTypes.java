/*
 * Tail types for Apex keyword completion that type the punctuation after a keyword. The
 * parenthesis variants each read one pair of space flags from the code style of the language at
 * the tail, insert an optional space, then "()" or "(  )", and leave the caret inside; the four
 * constants differ only in reading the catch, while, for or if flags. The brace variant, shared by
 * the finally, try and do constants, reuses or inserts an opening brace, reformats the typed span
 * and, when that brace is unmatched, runs Enter handling to open a block. Each processTail returns
 * the offset completion treats as the new tail.
 */
package com.raldevo.intellij.completion;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.editorActions.EnterHandler;
import com.intellij.codeInsight.editorActions.enter.EnterAfterUnmatchedBraceHandler;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.text.CharArrayUtil;

public class ApexTailTypes {

    public static final TailType CATCH_LPARENTH = new ApexParenthesesTailType() {
        @Override
        protected final boolean isSpaceBeforeParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_BEFORE_CATCH_PARENTHESES;
        }

        @Override
        protected final boolean isSpaceWithinParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_WITHIN_CATCH_PARENTHESES;
        }

    };
    public static final TailType WHILE_LPARENTH = new ApexParenthesesTailType() {
        @Override
        protected final boolean isSpaceBeforeParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_BEFORE_WHILE_PARENTHESES;
        }

        @Override
        protected final boolean isSpaceWithinParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_WITHIN_WHILE_PARENTHESES;
        }

    };
    public static final TailType FOR_LPARENTH = new ApexParenthesesTailType() {
        @Override
        protected final boolean isSpaceBeforeParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_BEFORE_FOR_PARENTHESES;
        }

        @Override
        protected final boolean isSpaceWithinParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_WITHIN_FOR_PARENTHESES;
        }

    };
    public static final TailType IF_LPARENTH = new ApexParenthesesTailType() {
        @Override
        protected final boolean isSpaceBeforeParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_BEFORE_IF_PARENTHESES;
        }

        @Override
        protected final boolean isSpaceWithinParentheses(
                final CommonCodeStyleSettings codeStyleSettings,
                final Editor editor,
                final int tailOffset) {
            return codeStyleSettings.SPACE_WITHIN_IF_PARENTHESES;
        }

    };
    /**
     * One instance serves all three brace keywords; ApexBracesTailType has no fields, so sharing
     * it carries no state between uses.
     */
    private static final TailType BRACES = new ApexBracesTailType();
    public static final TailType FINALLY_LBRACE = BRACES;
    public static final TailType TRY_LBRACE = BRACES;
    public static final TailType DO_LBRACE = BRACES;

    /**
     * Private constructor: the class only holds constants and nested types.
     */
    private ApexTailTypes() {
    }

    public static class ApexBracesTailType extends TailType {

        @Override
        public int processTail(final Editor editor, final int tailOffset) {
            // Remembered as the start of the span to reformat once the brace end is known.
            final int offset = tailOffset;
            final CharSequence text = editor.getDocument().getCharsSequence();
            // Only spaces and tabs are skipped, so a brace on the same line is reused while one on
            // a following line is not and a new brace is inserted. Example: tail 3 in "try  {"
            // skips to 5, finds '{', and newEnd becomes 6.
            int bodyStart = CharArrayUtil.shiftForward(text, tailOffset, " \t");
            final int newEnd;
            // The length check covers the case where only spaces or tabs run to the end of the
            // document.
            if (bodyStart < text.length() && text.charAt(bodyStart) == '{') {
                newEnd = bodyStart + 1;
            } else {
                // The new '{' goes at the tail itself, not after the skipped whitespace, and the
                // returned offset is just past it.
                newEnd = insertChar(editor, tailOffset, '{');
            }
            // Result is the brace end after formatting, or newEnd unchanged when there is no
            // project or PSI file.
            final int result = reformatBrace(editor, newEnd, offset);
            // For an unmatched brace, Enter is run through the editor's own Enter action handler
            // inside a write action, so the usual after-brace Enter processing opens the block;
            // the tail then becomes wherever that left the caret.
            if (EnterAfterUnmatchedBraceHandler.isAfterUnmatchedLBrace(editor, result, getFileType(editor))) {
                final EnterHandler enterHandler = new EnterHandler(EditorActionManager.getInstance().getActionHandler(IdeActions.ACTION_EDITOR_ENTER));
                enterHandler.executeWriteAction(editor, editor.getCaretModel().getCurrentCaret(), DataManager.getInstance().getDataContext(editor.getContentComponent()));

                return editor.getCaretModel().getOffset();
            }
            return result;
        }

        /**
         * Reformats from offset to tailOffset (here the brace end) and reports the new end through
         * the caret, because formatting can add or remove whitespace before it and shift it.
         */
        private static int reformatBrace(final Editor editor, final int tailOffset, final int offset) {
            final Project project = editor.getProject();
            if (project != null) {
                final PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
                if (file != null) {
                    // Parking the caret at the end lets it move with the text as formatting
                    // changes what precedes it.
                    editor.getCaretModel().moveToOffset(tailOffset);
                    CodeStyleManager.getInstance(project).reformatText(file, offset, tailOffset);
                    return editor.getCaretModel().getOffset();
                }
            }
            // With no project or PSI file nothing is formatted and the unshifted end is returned.
            return tailOffset;
        }
    }

    /**
     * Subclasses supply only the two spacing decisions; insertion order and caret placement live
     * in processTail.
     */
    public static abstract class ApexParenthesesTailType extends TailType {

        /**
         * Asked at the offset before anything is inserted; true puts a space between the keyword
         * and '('.
         */
        protected abstract boolean isSpaceBeforeParentheses(CommonCodeStyleSettings codeStyleSettings, Editor editor, int tailOffset);

        /**
         * Asked at the offset just after '('; true pads the empty parentheses with two spaces.
         */
        protected abstract boolean isSpaceWithinParentheses(CommonCodeStyleSettings codeStyleSettings, Editor editor, int tailOffset);

        @Override
        public int processTail(final Editor editor, final int tailOffset) {
            int newOffset = tailOffset;
            // Settings are null when no editor, project, file or language is found at the tail;
            // both spacing checks are then skipped and plain "()" is inserted.
            final CommonCodeStyleSettings codeStyleSettings = getLocalCodeStyleSettings(editor, tailOffset);
            if (codeStyleSettings != null && isSpaceBeforeParentheses(codeStyleSettings, editor, newOffset)) {
                newOffset = insertChar(editor, newOffset, ' ');
            }
            newOffset = insertChar(editor, newOffset, '(');
            // Example with both flags true and tail 10: space moves to 11, '(' to 12, two spaces
            // to 14, ')' to 15, then the caret steps back 2 to 13, between the spaces, and 15 is
            // returned.
            if (codeStyleSettings != null && isSpaceWithinParentheses(codeStyleSettings, editor, newOffset)) {
                newOffset = insertChar(editor, newOffset, ' ');
                newOffset = insertChar(editor, newOffset, ' ');
                newOffset = insertChar(editor, newOffset, ')');
                moveCaret(editor, newOffset, -2);
            } else {
                newOffset = insertChar(editor, newOffset, ')');
                // Without inner spacing the caret ends directly between '(' and ')'.
                moveCaret(editor, newOffset, -1);
            }
            return newOffset;
        }

        /**
         * Uses the language at the tail offset, which in a multi-language file can differ from the
         * file's main language, so that language's spacing rules apply; any missing link in
         * editor, project, file or language yields null.
         */
        protected static CommonCodeStyleSettings getLocalCodeStyleSettings(final Editor editor, final int tailOffset) {
            final Project project = editor != null ? editor.getProject() : null;
            final PsiFile psiFile = project != null ? PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument()) : null;
            final Language language = psiFile != null ? PsiUtilCore.getLanguageAtOffset(psiFile, tailOffset) : null;
            return language != null ? CodeStyle.getLanguageSettings(psiFile, language) : null;
        }
    }
}
