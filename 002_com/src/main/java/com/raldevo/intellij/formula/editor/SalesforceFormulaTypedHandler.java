/*
 * Typing support for formula text embedded in Apex string literals and XML text: auto-pairing of
 * parentheses, quotes and {! } expressions, overtyping of closers, completion after '.', and
 * entity escaping of special characters in XML. beforeCharTyped runs before the typed character
 * reaches the document; it either acts at once and stops the default insertion, or records a
 * pending action in the instance fields leftBraceTyped and expressionBeginTyped. charTyped runs
 * after the insertion, consumes and clears that pending state, and inserts the closing ')' or '}'.
 * The two methods therefore rely on being called in this order for each keystroke, and both do
 * nothing while the product is not enabled.
 */
package com.raldevo.intellij.formula.editor;

import com.raldevo.intellij.formula.fileType.SalesforceFormulaFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.BidirectionalMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * TypedHandler for Salesforce Formula language
 *
 */
public class SalesforceFormulaTypedHandler extends TypedHandlerDelegate {

    /**
     * Opening-to-closing pairs; only '(' and ')' are registered, so the open and close sets each
     * hold one character.
     */
    private static final Map<Character, Character> BRACE_PAIRS;
    /**
     * A key view of the pair map, so it tracks the map's contents.
     */
    private static final Set<Character> OPEN_BRACES;
    private static final Set<Character> CLOSE_BRACES;

    /**
     * The opening brace seen by beforeCharTyped whose closer is still to be inserted by charTyped;
     * null means nothing is pending.
     */
    private Character leftBraceTyped = null;
    /**
     * Set when '!' is typed right after '{'; charTyped then inserts the closing '}' and clears it.
     */
    private boolean expressionBeginTyped = false;

    static {
        BRACE_PAIRS = new BidirectionalMap<>();
        BRACE_PAIRS.put('(', ')');
        OPEN_BRACES = BRACE_PAIRS.keySet();
        CLOSE_BRACES = new HashSet<>(BRACE_PAIRS.values());
    }

    @NotNull
    @Override
    public Result beforeCharTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, @NotNull FileType fileType) {
        if (LicenseValidator.isProductEnabled()) {
            // The offset taken here is from before the typed character is inserted.
            final int caretPosition = editor.getCaretModel().getOffset();
            final PsiElement elementAtCarent = PsiUtilCore.getElementAtOffset(file, caretPosition);

            final boolean isApexStringLiteralFormula = SalesforceFormulaFileType.isApexStringLiteralFormula(elementAtCarent);
            final boolean isXmlTextFormula = SalesforceFormulaFileType.isXmlTextFormula(elementAtCarent);

            if (isApexStringLiteralFormula || isXmlTextFormula) {
                if ('.' == c) {
                    // Completion is queued for later on the application's event thread rather than
                    // run inside this typing callback, and it uses basic completion with
                    // invocation count 1.
                    ApplicationManager.getApplication().invokeLater(() -> {
                        final CodeCompletionHandlerBase handler = CodeCompletionHandlerBase.createHandler(CompletionType.BASIC, false, false, true);
                        handler.invokeCompletion(editor.getProject(), editor, 1);
                    });
                } else if (OPEN_BRACES.contains(c)) {
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                        final CharSequence fileContents = editor.getDocument().getCharsSequence();

                        // '\0' stands for a position past the end of the document, so checks near
                        // the end need no length tests of their own.
                        final char nextChar = fileContents.length() > caretPosition ? fileContents.charAt(caretPosition) : '\0';
                        final char charAfterNext = fileContents.length() > (caretPosition + 1) ? fileContents.charAt(caretPosition + 1) : '\0';

                        // Only insert matching brace if caret followed by whitespace, a comment, a comma or a closing parenthesis
                        if (Character.isWhitespace(nextChar) || (nextChar == '/' && (charAfterNext == '/' || charAfterNext == '*')) || (nextChar == ',' || nextChar == ')')) {

                            // Keep track of opening brace typed
                            leftBraceTyped = c;
                        }
                    }
                } else if (CLOSE_BRACES.contains(c)) {
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                        // Typing ')' directly before an existing ')' moves the caret over it
                        // instead of adding a second one.
                        if (handleRightBrace(editor, c)) {
                            // Brace handled, stop further processing
                            return Result.STOP;
                        }
                    }
                } else if (('"' == c || '\'' == c) && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) {
                    final CharSequence charsSequence = editor.getDocument().getCharsSequence();

                    // Ignore escaped quotes
                    if ('\\' != charsSequence.charAt(caretPosition - 1)) {
                        // Check if next character matches same quote symbol
                        if (charsSequence.charAt(caretPosition) != c) {
                            // Next symbol is not quote: assume we're at the beginning of string and handle like left brace
                            handleLeftQuote(editor, c, false);
                            return Result.STOP;
                        } else {
                            // Next symbol is quote: assume we're at the end of string and handle
                            if (handleRightQuote(editor, c, false)) {
                                // When the text right of the caret does not match, control falls
                                // through to CONTINUE and the quote is inserted normally.
                                return Result.STOP;
                            }
                        }
                    }
                } else if ('!' == c) {
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                        // At offset 0 there is no preceding character to test.
                        if (caretPosition != 0) {
                            final CharSequence charsSequence = editor.getDocument().getCharsSequence();

                            // Check if preceded by { and, if so, insert closing }
                            if ('{' == charsSequence.charAt(caretPosition - 1) && '}' != charsSequence.charAt(caretPosition)) {
                                expressionBeginTyped = true;
                            }
                        }
                    }
                } else if ('}' == c) {
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                        // If the next character is not '}', the typed '}' is inserted normally.
                        if (handleExpressionEnd(editor)) {
                            return Result.STOP;
                        }
                    }
                } else {
                    // Escape special characters typed in XML text
                    if (isXmlTextFormula) {
                        // In XML text, a character that needs escaping is inserted as its entity,
                        // and the raw character is suppressed. Typing '&' inserts "&amp;" and
                        // moves the caret 5 positions.
                        final String stringTyped = String.valueOf(c);
                        final String escapedStringTyped = escapeXmlEntities(stringTyped);

                        // Characters that escaping leaves unchanged fall through to default
                        // insertion.
                        if (!stringTyped.equals(escapedStringTyped)) {
                            editor.getDocument().insertString(caretPosition, escapedStringTyped);

                            // Place caret after insertion point
                            editor.getCaretModel().moveToOffset(caretPosition + escapedStringTyped.length());

                            return Result.STOP;
                        }
                    }
                }
            }
        }

        return Result.CONTINUE;
    }

    @NotNull
    @Override
    public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (LicenseValidator.isProductEnabled()) {
            final int caretPosition = editor.getCaretModel().getOffset();
            final PsiElement elementAtCarent = PsiUtilCore.getElementAtOffset(file, caretPosition);

            final boolean isSfdcFormula = SalesforceFormulaFileType.isSalesforceFormula(elementAtCarent);

            if (isSfdcFormula) {
                // A pending brace takes priority over a pending expression close, and each flag is
                // cleared as it is consumed, so a closer is inserted at most once per keystroke.
                if (leftBraceTyped != null) {
                    handleLeftBrace(editor, leftBraceTyped);

                    leftBraceTyped = null;

                    return Result.STOP;
                } else if (expressionBeginTyped) {
                    expressionBeginTyped = false;

                    handleAfterExpressionBegin(editor);

                    return Result.STOP;
                }
            }
        }

        return Result.CONTINUE;
    }

    /**
     * The closer is inserted at the caret offset; a character without a pair entry inserts
     * nothing.
     */
    private void handleLeftBrace(@NotNull Editor editor, char c) {
        final CodeInsightSettings codeInsightSettings = CodeInsightSettings.getInstance();

        if (!codeInsightSettings.AUTOINSERT_PAIR_BRACKET) return;

        final Character charToInsert = BRACE_PAIRS.get(c);
        if (charToInsert != null) {
            final int caretPosition = editor.getCaretModel().getOffset();

            editor.getDocument().insertString(caretPosition, charToInsert.toString());
        }
    }

    /**
     * Returns true only when the character right of the caret equals the typed closer, after
     * moving the caret past it; at the end of the document it returns false.
     */
    private boolean handleRightBrace(@NotNull Editor editor, char c) {
        final CodeInsightSettings codeInsightSettings = CodeInsightSettings.getInstance();

        if (!codeInsightSettings.AUTOINSERT_PAIR_BRACKET) return false;

        final Document document = editor.getDocument();
        int caretPosition = editor.getCaretModel().getOffset();

        if (caretPosition == document.getTextLength()) return false;

        final CharSequence fileContents = document.getCharsSequence();

        // Advance if next character matches the right brace typed
        if (fileContents.charAt(caretPosition) == c) {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + 1);

            return true;
        }

        return false;
    }

    /**
     * Without escaping, typing ' inserts two quotes and moves the caret 1 position, between them.
     */
    private void handleLeftQuote(@NotNull Editor editor, char c, boolean isXmlTextFormula) {
        final CodeInsightSettings codeInsightSettings = CodeInsightSettings.getInstance();

        if (!codeInsightSettings.AUTOINSERT_PAIR_QUOTE) return;

        final CaretModel caretModel = editor.getCaretModel();
        final int caretPosition = caretModel.getOffset();

        String quoteString = String.valueOf(c);

        if (isXmlTextFormula) {
            quoteString = escapeXmlEntities(quoteString);
        }

        // With escaping, a '"' becomes "&quot;", so "&quot;&quot;" is inserted and the caret moves
        // 6 positions to sit between the two entities.
        final String stringToInsert = quoteString + quoteString;

        editor.getDocument().insertString(caretPosition, stringToInsert);

        caretModel.moveToOffset(caretModel.getOffset() + quoteString.length());
    }

    /**
     * Returns true only when the text right of the caret matches the (possibly escaped) quote,
     * stepping the caret over its full length; the Math.min bound stops the comparison window from
     * running past the document end.
     */
    private boolean handleRightQuote(@NotNull Editor editor, char c, boolean isXmlTextFormula) {
        final CodeInsightSettings codeInsightSettings = CodeInsightSettings.getInstance();

        if (!codeInsightSettings.AUTOINSERT_PAIR_QUOTE) return false;

        final Document document = editor.getDocument();
        final int caretPosition = editor.getCaretModel().getOffset();

        if (caretPosition == document.getTextLength()) return false;

        String quoteString = String.valueOf(c);

        if (isXmlTextFormula) {
            quoteString = escapeXmlEntities(quoteString);
        }

        final CharSequence fileContents = document.getCharsSequence();

        // Advance if next substring matches the right quote typed
        if (fileContents.subSequence(caretPosition, Math.min(caretPosition + quoteString.length(), fileContents.length())).equals(quoteString)) {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + quoteString.length());

            return true;
        }

        return false;
    }

    /**
     * Inserts the '}' that closes an expression begun with {!, at the caret offset.
     */
    private static void handleAfterExpressionBegin(@NotNull Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return;

        final int caretPosition = editor.getCaretModel().getOffset();

        editor.getDocument().insertString(caretPosition, "}");
    }

    /**
     * Mirrors handleRightBrace for '}': it moves over an existing '}' and returns false at the
     * document end or before any other character.
     */
    private boolean handleExpressionEnd(Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return false;

        int caretPosition = editor.getCaretModel().getOffset();

        if (caretPosition == editor.getDocument().getTextLength()) return false;
        if (editor.getDocument().getCharsSequence().charAt(caretPosition) != '}') return false;

        final CaretModel caretModel = editor.getCaretModel();
        caretModel.moveToOffset(caretModel.getOffset() + 1);

        return true;
    }

    /**
     * A string that platform escaping leaves unchanged comes back equal to its input, which
     * beforeCharTyped uses to decide whether to intervene.
     */
    @NotNull
    private static String escapeXmlEntities(@NotNull String stringTyped) {
        // The numeric apostrophe entity is replaced by its named form, so a typed ' becomes
        // "&apos;".
        return StringUtil.escapeXmlEntities(stringTyped).replace("&#39;", "&apos;");
    }
}
