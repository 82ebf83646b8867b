/*
 * Adjusts typing in Embedded Markup files in two phases: beforeCharTyped looks at the character
 * about to be inserted, and charTyped runs once it is in the document. Both do nothing unless the
 * product is enabled and the file has the Embedded Markup type. The expressionBeginTyped field
 * carries state between the phases: beforeCharTyped sets it when an expression start follows '{',
 * and the next charTyped clears it and inserts the closing '}'. Returning STOP from
 * beforeCharTyped suppresses the typed character, which is how stepping over an existing '}' or
 * quote works.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

/**
 * This class implements a few semi-tricky features:
 * <ol>
 * <li>When auto insert pair brackets setting is enabled, typing an expression start after '{' inserts the closing
 * bracket, and typing '}' over an existing closing bracket moves past it.</li>
 * <li>When auto insert pair quote setting is enabled, typing a quote over a matching closing quote moves past it.</li>
 * </ol>
 */
public class EmbeddedMarkupTypedHandler extends TypedHandlerDelegate {

    /**
     * Set only by beforeCharTyped and cleared by the next charTyped that acts on it; it lives on
     * the handler instance rather than on an editor.
     */
    private boolean expressionBeginTyped = false;

    /**
     * Notes expression starts and skips over existing closing brackets and quotes.
     */
    @Override
    public Result beforeCharTyped(final char charTyped, final Project project, final Editor editor,
                                  final PsiFile file, final FileType fileType) {
        if (LicenseValidator.isProductEnabled()
                && EmbeddedMarkupFileType.isInstance(file)) {
            final int offsetBefore = editor.getCaretModel().getOffset();
            // Expression handling
            if (('!' == charTyped || '#' == charTyped)
                    && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                // Guards charAt(offsetBefore - 1): at offset 0 there is no preceding '{'.
                if (offsetBefore != 0) {
                    final Document document = editor.getDocument();
                    final CharSequence charSequence = document.getCharsSequence();
                    final char lastChar = charSequence.charAt(offsetBefore - 1);
                    if ('{' == lastChar) {
                        // Arms the insertion only when the caret is at the end of the text or the
                        // next character is not '}'. Typing '!' in '{|}' leaves the flag false and
                        // yields '{!}' with no extra bracket.
                        if (offsetBefore >= charSequence.length() || '}' != charSequence.charAt(offsetBefore)) {
                            expressionBeginTyped = true;
                        }
                    }
                }
            } else if ('}' == charTyped && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                // Only a '}' typed inside a FORMULA element can step over an existing closing
                // token.
                final PsiElement elementAtCaret = PsiUtilCore.getElementAtOffset(file, offsetBefore);
                if (elementAtCaret != null) {
                    final EmbeddedMarkupFormula embeddedMarkupFormula = ApexPsiUtil.getParentOfType(elementAtCaret,
                            EmbeddedMarkupFormula.class, false);
                    if (embeddedMarkupFormula != null) {
                        // Move over the closing bracket if it is already there
                        final boolean handled = handleExpressionEnd(editor);
                        if (handled) {
                            return Result.STOP;
                        }
                    }
                }
            } else if (('"' == charTyped || '\'' == charTyped)
                    && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) {
                final Document document = editor.getDocument();
                final CharSequence charSequence = document.getCharsSequence();
                // The offset check keeps charAt in range; a backslash before the caret marks an
                // escaped quote, which must be inserted rather than skipped.
                if (offsetBefore > 0 && '\\' == charSequence.charAt(offsetBefore - 1)) {
                    // Allow the escaped quote to get inserted
                    return Result.CONTINUE;
                }
                final boolean handled = handleRightQuote(editor, charTyped);
                if (handled) {
                    return Result.STOP;
                }
            }
        }

        return Result.CONTINUE;
    }

    @Override
    public Result charTyped(final char c, final Project project, @NotNull final Editor editor,
                            @NotNull final PsiFile file) {
        // Runs for any character just typed, but the flag is true only right after beforeCharTyped
        // saw '!' or '#' after '{'; STOP keeps other typed handlers from acting on this character.
        if (LicenseValidator.isProductEnabled()
                && EmbeddedMarkupFileType.isInstance(file)
                && expressionBeginTyped) {
            // Cleared before inserting so a later keystroke can't insert a second '}'.
            expressionBeginTyped = false;
            handleAfterExpressionBegin(editor);
            return Result.STOP;
        }
        return Result.CONTINUE;
    }

    private static void handleAfterExpressionBegin(@NotNull final Editor editor) {
        // Re-reads the setting, so nothing is inserted if pair-bracket insertion is off.
        final boolean autoInsertPairBracket = CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET;
        if (!autoInsertPairBracket) {
            return;
        }
        final int offset = editor.getCaretModel().getOffset();
        // Inserts at the caret, which now sits after the typed '!' or '#', so typing '!' after '{'
        // produces '{!}'.
        editor.getDocument().insertString(offset, "}");
    }


    private boolean handleExpressionEnd(final Editor editor) {
        final boolean autoInsertClosingParen = CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET;
        if (!autoInsertClosingParen) {
            return false;
        }

        final int offset = editor.getCaretModel().getOffset(); // where we are now
        // At the end of the text there is no closing token to skip.
        if (offset == editor.getDocument().getTextLength()) {
            return false;
        }

        // Reads the editor's highlighter tokens rather than raw characters, so only a real
        // FORMULA_CLOSE token is skipped; the cast requires the editor to be an EditorEx.
        final HighlighterIterator iter =
                ((EditorEx) editor).getHighlighter().createIterator(offset);

        if (EmbeddedMarkupTypes.FORMULA_CLOSE == iter.getTokenType()) {
            // Moves the caret one character past the closing token; returning true makes the
            // caller return STOP, so the typed '}' is not inserted.
            ApexFormattingModelBuilder.moveCaretRelatively(editor, 1);
            return true;
        }
        return false;
    }

    private boolean handleRightQuote(@NotNull final Editor editor, final char rightQuoteChar) {
        final boolean autoInsertRightQuote = CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE;
        if (!autoInsertRightQuote) {
            return false;
        }

        final Document document = editor.getDocument();

        final int offset = editor.getCaretModel().getOffset(); // where we are now
        // Guards the charAt(offset) read below.
        if (offset == document.getTextLength()) {
            return false;
        }

        // Move over a matching quote that is already there
        final CharSequence charSequence = document.getCharsSequence();
        final char nextChar = charSequence.charAt(offset);

        // Compares characters only, not tokens, so any matching quote right after the caret is
        // stepped over: in title="abc|", typing a double quote moves the caret past the existing
        // one.
        if (nextChar == rightQuoteChar) {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + 1);
            return true;
        }

        return false;
    }

}
