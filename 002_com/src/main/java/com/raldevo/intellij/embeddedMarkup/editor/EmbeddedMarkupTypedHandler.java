/*
 * Adds typing assists for embedded markup files, and skips all of them unless LicenseValidator
 * reports the product enabled. When '!' or '#' is typed right after '{', beforeCharTyped sets a
 * flag. The charTyped call that follows, made once the character is in the document, clears the
 * flag and inserts the closing '}'. Typing '}' or a quote just before an identical existing closer
 * steps over it instead of adding a duplicate. The pair-bracket and pair-quote settings switch
 * these assists off.
 */
package com.raldevo.intellij.embeddedMarkup.editor;

import com.raldevo.intellij.apex.editor.formatter.ApexFormattingModelBuilder;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupTypedHandler extends TypedHandlerDelegate {

    /**
     * Set when an expression start ('{!' or '{#') has just been typed and its closing '}' is still to be inserted
     */
    private boolean expressionBeginTyped = false;

    @NotNull
    @Override
    public Result beforeCharTyped(char c,
                                  @NotNull Project project,
                                  @NotNull Editor editor,
                                  @NotNull PsiFile file,
                                  @NotNull FileType fileType) {
        if(LicenseValidator.isProductEnabled()) {
            if (EmbeddedMarkupFileType.isInstance(file)) {
                // Read before the typed character is inserted, so caretOffset - 1 is the character
                // just before the caret.
                final int caretOffset = editor.getCaretModel().getOffset();

                if ('!' == c || '#' == c) { // {!...} or {#...} expressions
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                        CharSequence documentChars = editor.getDocument().getCharsSequence();
                        // Offset 0 has no preceding '{'. The flag also stays unset when a '}'
                        // already follows, so typing '!' inside '{}' adds no second brace.
                        // Example: in 'a{' with the caret at 2, '!' sets the flag because 2 equals
                        // the text length.
                        if (caretOffset != 0) {
                            if ('{' == documentChars.charAt(caretOffset - 1) &&
                                    (caretOffset == documentChars.length() || '}' != documentChars.charAt(caretOffset))) {
                                expressionBeginTyped = true;
                            }
                        }
                    }
                }
                else if ('}' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    // Stepping over '}' is only tried when the caret lies inside a formula
                    // element; elsewhere the brace goes through the default handling.
                    PsiElement currentElement = PsiUtilCore.getElementAtOffset(file, caretOffset);
                    if (currentElement != null) {
                        EmbeddedMarkupFormula scriptletElement = IcPsiUtil.getParentOfType(currentElement, EmbeddedMarkupFormula.class, false);
                        if (scriptletElement != null) {
                            // STOP keeps the typed '}' from being inserted after the caret has
                            // moved past the existing one.
                            if (handleExpressionEnd(editor)) {
                                return Result.STOP;
                            }
                        }
                    }
                }

                else if (('"' == c || '\'' == c) && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) {
                    final CharSequence chars = editor.getDocument().getCharsSequence();
                    // A quote preceded by a backslash is escaped, so it is left to the default
                    // handling.
                    if (caretOffset > 0 && '\\' == chars.charAt(caretOffset - 1)) {
                        return Result.CONTINUE;
                    }
                    if (handleRightQuote(editor, c)) {
                        return Result.STOP;
                    }
                }
            }
        }

        return Result.CONTINUE;
    }

    @NotNull
    @Override
    public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if(LicenseValidator.isProductEnabled()) {
            // The flag is consumed here, so only the keystroke right after the expression start
            // triggers the insertion. Returning STOP keeps later delegates from handling this
            // keystroke.
            if (EmbeddedMarkupFileType.isInstance(file) && expressionBeginTyped) {
                expressionBeginTyped = false;
                handleAfterExpressionBegin(editor);
                return Result.STOP;
            }
        }

        return Result.CONTINUE;
    }


    /**
     * Inserts the closing '}' after a newly typed expression start.
     *
     * @param editor editor
     */
    private static void handleAfterExpressionBegin(@NotNull final Editor editor) {
        if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            final int caretOffset = editor.getCaretModel().getOffset();
            // Example: with 'a{!' and the caret at 3, this gives 'a{!}'.
            editor.getDocument().insertString(caretOffset, "}");
        }
    }


    /**
     * If caret is just before expression closing bracket '}', then it will be moved to
     * position after '}'.
     *
     * @param editor the editor
     * @return true if pair closing was found ahead of caret position
     */
    private boolean handleExpressionEnd(final Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            return false;
        }
        final int caretOffset = editor.getCaretModel().getOffset();
        // At the end of the document there is no token after the caret to step over.
        if (caretOffset == editor.getDocument().getTextLength()) {
            return false;
        }

        // Requires the editor to be an EditorEx so its lexer highlighter can be read. The token at
        // the caret decides whether the next character is a formula close.
        HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(caretOffset);

        IElementType tokenType = iterator.getTokenType();
        if (EmbeddedMarkupTypes.FORMULA_CLOSE == tokenType) {
            ApexFormattingModelBuilder.moveCaretRelatively(editor, 1);
            return true;
        }

        return false;
    }

    private boolean handleRightQuote(@NotNull final Editor editor, final char quote) {

        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) return false;

        final Document document = editor.getDocument();
        final int caretOffset = editor.getCaretModel().getOffset();
        if (caretOffset == document.getTextLength()) return false;
        final CharSequence chars = document.getCharsSequence();
        // Example: with the caret between 'abc and a closing apostrophe, typing an apostrophe
        // steps over the existing one. Typing a double quote there returns false and leaves it to
        // the default handling.
        if (chars.charAt(caretOffset) == quote) {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + 1);
            return true;
        } else {
            return false;
        }
    }
}
