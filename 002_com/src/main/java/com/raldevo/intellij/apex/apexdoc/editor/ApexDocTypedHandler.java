package com.raldevo.intellij.apex.apexdoc.editor;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.application.options.editor.WebEditorOptions;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Responsible for handling Editor-specific actions during typing of characters inside ApexDoc comments.  For example
 * when someone types "{@" then we auto-close the bracket.  In that case
 * it is also important to note that the autoclosing does not happen if the IDE was set up to not autoclose brackets.
 */
public class ApexDocTypedHandler extends TypedHandlerDelegate {

    /**
     * These flags and unpairedTag carry a decision from beforeCharTyped, which runs before the
     * character is inserted, to charTyped, which runs after it. Each one is cleared when it is
     * used, so one keystroke triggers at most one insertion.
     */
    private boolean atExpressionBeginTyped = false;
    private boolean backtickExpressionBeginTyped = false;
    private boolean typeReferenceExpressionBeginTyped = false;

    private String unpairedTag = null;

    @NotNull
    @Override
    public Result beforeCharTyped(char c,
                                  @NotNull Project project,
                                  @NotNull Editor editor,
                                  @NotNull PsiFile file,
                                  @NotNull FileType fileType) {
        // Nothing happens unless the product is enabled and the file is Apex source. Every other
        // keystroke returns CONTINUE and is left to the default handling.
        if(LicenseValidator.isProductEnabled() && ApexSourceFileType.isInstance(fileType) ) {
            int offset = editor.getCaretModel().getOffset();
            PsiElement elementAtCaret = file.findElementAt(offset);

            // The flags are only set inside ApexDoc comments. charTyped does not repeat this check
            // and relies on that.
            if (ApexCommenter.isApexDocComment(elementAtCaret) ) {
                if ('@' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    if (offset != 0) {
                        final CharSequence sequence = editor.getDocument().getCharsSequence();
                        final char prevC = sequence.charAt(offset - 1);
                        final char nextC = sequence.charAt(offset);
                        // Only "{@" with no '}' directly after the caret arms the pairing. This
                        // stops a second '}' being added when "{@}" is being retyped.
                        if ('{' == prevC && '}' != nextC) {
                            atExpressionBeginTyped = true;
                        }
                    }
                } else if ('}' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    if (handleAtExpressionEnd(editor)) {
                        // STOP suppresses the typed '}'. The caret has already moved over the
                        // existing one, so "{@code x|}" becomes "{@code x}|".
                        return Result.STOP;
                    }
                } else if ('`' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    if (handleBacktickExpressionEnd(editor)) {
                            return Result.STOP;
                    } else if (offset != 0) {
                        final Document document = editor.getDocument();
                        if ( offset < document.getTextLength() - 1 ) {
                            final CharSequence sequence = document.getCharsSequence();
                            final char prevC = sequence.charAt(offset - 1);
                            final char nextC = sequence.charAt(offset);
                            // A backtick is paired only when it is bounded by whitespace or
                            // backticks on both sides. Typing a backtick inside a word inserts
                            // just the one character.
                            if(Character.isWhitespace(prevC) || prevC == '`') {
                                if (Character.isWhitespace(nextC) || nextC == '`') {
                                    backtickExpressionBeginTyped = true;
                                }
                            }
                        }
                    }
                } else if ('<' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    if (offset != 0) {
                        final CharSequence sequence = editor.getDocument().getCharsSequence();
                        final char prevC = sequence.charAt(offset - 1);
                        final char nextC = sequence.charAt(offset);
                        // Typing '<' after '<' arms insertion of ">>". For example, "<" then "<"
                        // gives "<<|>>".
                        if ('<' == prevC && '>' != nextC) {
                            typeReferenceExpressionBeginTyped = true;
                        }
                    }
                } else if ('>' == c) {
                    // When bracket pairing is off, or no "<<" expression is open, the closing-tag
                    // option can still apply. It is controlled by a separate setting.
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET &&
                            handleTypeReferenceExpressionEnd(editor)) {
                        return Result.STOP;
                    } else if ( WebEditorOptions.getInstance().isAutomaticallyInsertClosingTag() ) {
                        final Document document = editor.getDocument();
                        final char nextC = document.getCharsSequence().charAt(offset);
                        if ('<' != nextC ) {
                            final String sequence = document.getText();

                            // The search starts at the caret, so it finds the nearest '<' before
                            // the '>' being typed.
                            final int openTagIndex = sequence.lastIndexOf("<", offset);
                            if (openTagIndex > -1) {
                                // The typed '>' is not in the document yet, so it is appended
                                // here. For example, "<b" plus '>' gives "<b>".
                                String potentialTag = sequence.substring(openTagIndex, offset) + c;
                                // Only a bare tag made of letters and digits qualifies. "</b>",
                                // "<a href>" and "<<T>" are not recorded.
                                if (potentialTag.matches("<[a-zA-Z0-9]+>")) {
                                    unpairedTag = potentialTag;
                                }
                            }
                        }
                    }
                }
            }
        }
        return Result.CONTINUE;
    }

    @NotNull
    @Override
    public Result charTyped(char c,
                            @NotNull Project project,
                            @NotNull Editor editor,
                            @NotNull PsiFile file) {
        if (LicenseValidator.isProductEnabled() && ApexSourceFileType.isInstance(file.getFileType())) {
            if (atExpressionBeginTyped) {
                atExpressionBeginTyped = false;
                handleAfterAtExpressionBegin(editor);
                // STOP keeps later delegates from acting on a character this handler has already
                // completed.
                return Result.STOP;
            }
            else if (backtickExpressionBeginTyped ) {
                backtickExpressionBeginTyped = false;
                handleAfterBacktickExpressionBegin(editor);
                return Result.STOP;
            }
            else if (typeReferenceExpressionBeginTyped ) {
                typeReferenceExpressionBeginTyped = false;
                handleAfterTypeReferenceExpressionBegin(editor);
                return Result.STOP;
            }
            else if ( unpairedTag != null) {
                // The stored tag is read before it is cleared, and it is always cleared even if
                // the insertion is skipped.
                handleAfterUnpairedTag(editor, unpairedTag);
                unpairedTag = null;
                return Result.STOP;
            }
        }
        return Result.CONTINUE;
    }

    /**
     * When a expression such as {@ is triggered then we should also add a
     * closed bracket.  Note however that if using intellij preferences the auto-close of
     * brackets can be turned off and hence this method should be ignored.
     *
     * @param editor the editor
     */
    private static void handleAfterAtExpressionBegin(@NotNull Editor editor ) {
        if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
            return;
        }
        int caretOffset = editor.getCaretModel().getOffset();
        Document document = editor.getDocument();
        document.insertString(caretOffset, "}");
    }

    /**
     * When a expression such as ` is triggered then we should also add a
     * closing backtick.  Note however that if using intellij preferences the auto-close of
     * brackets can be turned off and hence this method should be ignored.
     *
     * @param editor the editor
     */
    private static void handleAfterBacktickExpressionBegin(@NotNull Editor editor ) {
        if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
            return;
        }
        int caretOffset = editor.getCaretModel().getOffset();
        Document document = editor.getDocument();
        document.insertString(caretOffset, "`");
    }

    /**
     * When a expression such as << is triggered then we should automatically
     * close the bracket with >>
     * <p>
     * Note however that if using intellij preferences the auto-close of
     * brackets can be turned off and hence this method should be ignored.
     *
     * @param editor the editor
     */
    private static void handleAfterTypeReferenceExpressionBegin(@NotNull Editor editor ) {
        if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
            return;
        }
        int caretOffset = editor.getCaretModel().getOffset();
        Document document = editor.getDocument();
        document.insertString(caretOffset, ">>");
    }


    /**
     * When a non-closed tag is detected then this method will add the closing tag.
     *
     * @param editor the editor instance
     * @param openTag the tag that was non-closed.
     */
    private static void handleAfterUnpairedTag(@NotNull Editor editor,
                                               @NotNull String openTag) {
       if ( !WebEditorOptions.getInstance().isAutomaticallyInsertClosingTag() ) {
            return;
        }
        // For example, "<b>" becomes "</b>", which is inserted at the caret after the typed "<b>".
        String closeTag = openTag.replace("<", "</");

        int caretOffset = editor.getCaretModel().getOffset();
        Document document = editor.getDocument();
        document.insertString(caretOffset, closeTag);
    }

    /**
     * Responsible for handling the case where a closing } bracket is typed. In that case we should instead
     * see if the character immediately after the caret is a } and if so then simply advance past it instead of adding
     * a brand new } character.
     *
     * @param editor the editor
     * @return true if the at end behaviour was handled, false otherwise.
     */
    private boolean handleAtExpressionEnd(@NotNull Editor editor ) {
        if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
            return false;
        }
        final Document document = editor.getDocument();
        final CaretModel caretModel = editor.getCaretModel();
        final int caretOffset = caretModel.getOffset();
        final int textLength = document.getTextLength();
        // At the end of the document there is no following '}' to step over.
        if (caretOffset == textLength) {
            return false;
        }

        // If the next character exists and it is a close bracket then advance past it.
        String nextChar = document.getText(TextRange.create(caretOffset, caretOffset + 1));
        if ('}' ==nextChar.charAt(0) ) {

            // Now search backwards to find the parent {@ and make sure we are inside one of those tags...
            // we should compute the text between the tag and the caret and if that text matches
            // {@code ...} or {@link SomeClass} then we should eat the character.
            //
            String fileContent = document.getText();
            // This finds the nearest "{@" at or before the caret. The expression then runs from
            // that "{@" up to and including the '}' after the caret.
            int tagOpenIndex = fileContent.lastIndexOf("{@", caretOffset);
            if (tagOpenIndex > -1) {
                String expression = document.getText(TextRange.create(tagOpenIndex, caretOffset + 1));
                // The text must be a {@code ...} or {@link ...} tag with no '}' before the final
                // one. For example, "{@link Foo}" matches, but "{@see Foo}" and "{@code a}b}" do
                // not.
                if (expression.matches("\\{@(code|link)\\b[^}]*}")) {
                    caretModel.moveToOffset(caretModel.getOffset() + 1);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Responsible for handling the case where a closing backtick character is typed. In that case we should instead
     * see if the character immediately after the caret is a backtick and if so then simply advance past it instead of adding
     * a brand new back ` character.
     *
     * @param editor the editor
     * @return true if the end behaviour was handled, false otherwise.
     */
    private boolean handleBacktickExpressionEnd(@NotNull Editor editor ) {
        if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
            return false;
        }
        final Document document = editor.getDocument();
        final CaretModel caretModel = editor.getCaretModel();
        final int caretOffset = caretModel.getOffset();
        final int textLength = document.getTextLength();
        if (caretOffset == textLength) {
            return false;
        }

        // If the next character exists and it is a backtick then advance past it.
        String nextChar = document.getText(TextRange.create(caretOffset, caretOffset + 1));
        if ('`' ==nextChar.charAt(0) ) {

            // Now search backwards to find the parent ` and make sure we are inside one of those tags...
            // we should compute the text between the tag and the caret and if that text matches
            // `inline code` then we should eat the character.
            //
            String fileContent = document.getText();
            // The search starts one before the caret so the backtick at the caret does not find
            // itself.
            int tagOpenIndex = fileContent.lastIndexOf("`", caretOffset-1);
            // At least one character must lie between the opening backtick and the caret. Typing a
            // backtick straight after an opening one therefore never skips the next backtick.
            if (tagOpenIndex > -1 && caretOffset-tagOpenIndex > 1 ) {
                String expression = document.getText(TextRange.create(tagOpenIndex, caretOffset + 1));
                // For example, "`abc|`" yields "`abc`", which matches, and the caret steps past
                // the closing backtick.
                if (expression.matches("`[^`]*`")) {
                    caretModel.moveToOffset(caretModel.getOffset() + 1);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Responsible for handling the case where a closing > bracket is typed. In that case we should instead
     * see if the character immediately after the caret is a > and if so then simply advance past it instead of adding
     * a brand new > character.
     *
     * @param editor the editor instance
     * @return true if the end behaviour was handled, false otherwise.
     */
    private boolean handleTypeReferenceExpressionEnd(@NotNull Editor editor) {
        if ( !CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET ) {
            return false;
        }
        final Document document = editor.getDocument();
        final CaretModel caretModel = editor.getCaretModel();
        final int caretOffset = caretModel.getOffset();
        final int textLength = document.getTextLength();
        // 1 off the end as the >> makes 2 characters
        if (caretOffset >= (textLength - 1) ) {
            return false;
        }

        // If the next character exists and it is a close bracket then advance past it.
        String nextChar = document.getText(TextRange.create(caretOffset,caretOffset + 1));
        if ('>' ==nextChar.charAt(0) ) {

            // Now search backwards to find the parent << and make sure we are inside one of those tags...
            // we should compute the text between the tag and the caret and if that text matches
            // <<SomeType>> then we should eat the character.
            //
            String fileContent = document.getText();
            int tagOpenIndex = fileContent.lastIndexOf("<<", caretOffset);
            if (tagOpenIndex > -1) {
                String expression = document.getText(TextRange.create(tagOpenIndex, caretOffset + 1));
                // Only the first '>' after the caret is inside the expression, so the pattern
                // accepts a single trailing '>'. For example, "<<Foo|>>" yields "<<Foo>", which
                // matches, and the caret moves one place right.
                if (expression.matches("<<[^>]*>>?")) {
                    caretModel.moveToOffset(caretModel.getOffset() + 1);
                    return true;
                }
            }

        }
        return false;
    }
}
