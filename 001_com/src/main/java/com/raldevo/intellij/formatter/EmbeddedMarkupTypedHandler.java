/*
 * Adds bracket pairing for formulas in embedded markup files while AUTOINSERT_PAIR_BRACKET is on.
 * beforeCharTyped runs first for each typed character: on '!' right after '{' it sets a flag, and
 * charTyped, running once the '!' is in the document, clears the flag and inserts the matching
 * '}'. On '}' inside a formula it steps over an existing closing token instead of typing a second
 * one. The flag is the only state and links the two callbacks, so they must run in that order for
 * the same keystroke.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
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

public class EmbeddedMarkupTypedHandler extends TypedHandlerDelegate implements ApexTypes {
    /**
     * Set only by beforeCharTyped and cleared by charTyped, so the '}' is inserted once per
     * qualifying '!'.
     */
    private boolean expressionBeginTyped = false;

    @Override
    public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
        if (EmbeddedMarkupFileType.isInstance(file)) {
            int offset = editor.getCaretModel().getOffset();

            // If formula begin brace + shebang has been typed
            if ('!' == c) {
                if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    // At offset 0 there is no preceding character, and this check keeps
                    // charAt(offset - 1) from reading index -1.
                    if (0 != offset) {
                        // Check the preceding and following characters
                        Document doc = editor.getDocument();
                        CharSequence charsSeq = doc.getCharsSequence();

                        // For text "{" with the caret at 1, typing '!' sets the flag; for "{}"
                        // with the caret between the braces it does not, since a '}' already
                        // follows.
                        if ('{' == charsSeq.charAt(offset - 1)
                                && (offset >= charsSeq.length() || '}' != charsSeq.charAt(offset))) {
                            expressionBeginTyped = true;
                        }
                    }
                }
            }
            // If closing brace typed and we're currently within an embedded formula
            else if ('}' == c) {
                if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    PsiElement currElem = PsiUtilCore.getElementAtOffset(file, offset);
                    if (null != currElem) {
                        EmbeddedMarkupFormula formulaElem = ApexPsiUtil.getParentOfType(currElem, EmbeddedMarkupFormula.class, false);
                        if (null != formulaElem) {
                            // Returning STOP keeps the typed '}' out once the caret has stepped
                            // over the existing one, so for "{!a}" with the caret before the final
                            // '}' the text stays "{!a}" rather than becoming "{!a}}".
                            if (handleExpressionEnd(editor)) {
                                return Result.STOP;
                            }
                        }
                    }
                }
            }
        }
        return Result.CONTINUE;
    }

    @Override
    public Result charTyped(char c, Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (EmbeddedMarkupFileType.isInstance(file)) {
            if (expressionBeginTyped) {
                expressionBeginTyped = false;
                handleAfterExpressionBegin(editor);
                return Result.STOP;
            }
        }
        return Result.CONTINUE;
    }

    private static void handleAfterExpressionBegin(@NotNull Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return;

        int offset = editor.getCaretModel().getOffset();
        editor.getDocument().insertString(offset, "}");
    }

    /**
     * Returns true only when the caret sits directly before a FORMULA_CLOSE token, after moving
     * the caret one position right past it; at the end of the document no token follows, so it
     * returns false before creating the highlighter iterator.
     */
    private boolean handleExpressionEnd(Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return false;

        int offset = editor.getCaretModel().getOffset();
        int docLength = editor.getDocument().getTextLength();

        if (offset == docLength) return false;

        HighlighterIterator iterator = ((EditorEx)editor).getHighlighter().createIterator(offset);
        if (EmbeddedMarkupTypes.FORMULA_CLOSE == iterator.getTokenType()) {
            ApexFormattingModelBuilder.moveCaretRelatively(editor, 1);
            return true;
        }

        return false;
    }
}
