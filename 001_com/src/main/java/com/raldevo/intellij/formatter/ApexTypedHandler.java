/*
 * Adjusts typing in Apex files around angle brackets, semicolons and square brackets. Before a '<'
 * is inserted, beforeCharTyped records in apexLTTyped whether it follows a List, Map or Set type
 * token. charTyped, which runs after the insertion, reads and clears that flag and may add a
 * matching '>'. Typing '>' or ';' right before an existing closer of the same kind moves the caret
 * over it. The bracket paths count angle-bracket depth over highlighter tokens between the nearest
 * semicolon or brace.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ApexTypedHandler extends TypedHandlerDelegate implements ApexTypes
{
    /**
     * Semicolons and braces bound the statement searched for angle brackets.
     */
    private static final TokenSet INVALID_INSIDE_REFERENCE = TokenSet.create(SEMICOLON, LBRACE, RBRACE);
    private static final TokenSet PARAMETERIZED_TYPE_TOKENS = TokenSet.create(LIST, MAP, SET);
    /**
     * RSHIFT and URSHIFT count as two and three closers in the depth sums below.
     */
    private static final TokenSet PARAMETERIZED_TYPE_CLOSE_TOKENS = TokenSet.create(GT, RSHIFT, URSHIFT);

    /**
     * Set in beforeCharTyped and consumed in charTyped for the same keystroke, so this handler
     * instance carries state between the two calls.
     */
    private boolean apexLTTyped = false;

    @Override
    public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
        if (!ApexSourceFileType.isInstance(fileType)) {
            return Result.CONTINUE;
        }

        final int offset = editor.getCaretModel().getOffset();
        // This is reassigned on every Apex keystroke, so a true left by an earlier '<' never
        // outlives the next call.
        apexLTTyped = '<' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET && isAfterParameterizedType(offset, editor);
        // STOP keeps the typed '>' out of the document because handleApexGT has already stepped
        // the caret over the existing closer.
        if ('>' == c && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET && handleApexGT(editor)) {
            return Result.STOP;
        }

        if (c == ';' && handleSemicolon(editor)) {
            return Result.STOP;
        }

        return Result.CONTINUE;
    }

    /**
     * Returns true only when the token just before the caret is List, Map or Set, ends exactly at
     * the caret, starts uppercase, and is one character long or has a lowercase letter after the
     * first. For example, List< qualifies, but LIST< and list< do not.
     */
    private static boolean isAfterParameterizedType(int offset, Editor editor) {
        final EditorEx e = (EditorEx) editor;
        HighlighterIterator iterator = e.getHighlighter().createIterator(offset);
        if (iterator.atEnd()) {
            return false;
        }
        if (iterator.getStart() > 0) {
            iterator.retreat();
        }
        final IElementType tokenType = iterator.getTokenType();

        if (!PARAMETERIZED_TYPE_TOKENS.contains(tokenType) || iterator.getEnd() != offset) {
            return false;
        }
        final Document document = editor.getDocument();
        final CharSequence chars = document.getCharsSequence();
        if (!Character.isUpperCase(chars.charAt(iterator.getStart()))) {
            return false;
        }
        final CharSequence typeName = chars.subSequence(iterator.getStart(), iterator.getEnd());
        // a single uppercase character is accepted as a type name
        if (typeName.length() == 1) {
            return true;
        }
        // check for lowercase chars in type name
        for (int i = 1; i < typeName.length(); i++) {
            if (Character.isLowerCase(typeName.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Result charTyped(char c, Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        final FileType fileType = file.getFileType();
        if (!ApexSourceFileType.isInstance(fileType)) {
            return Result.CONTINUE;
        }

        // The flag is cleared first so that a later keystroke cannot act on this '<' again.
        if (apexLTTyped) {
            apexLTTyped = false;
            handleAfterApexLT(editor);
            return Result.STOP;
        }

        if (c == '[') {
            ApexFormattingModelBuilder.adjustLineIndent(project, editor, file);
        }

        return Result.CONTINUE;
    }

    /**
     * Walks back to the statement start, then forward counting LT as +1 and GT, RSHIFT and URSHIFT
     * as -1, -2 and -3. It stops at a semicolon or brace, or once the sum goes negative. A sum of
     * exactly 1 inserts '>' at the caret: List< followed by ; gives 1, while Map<String, List<
     * gives 2 and gets nothing.
     */
    private static void handleAfterApexLT(@NotNull Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            return;
        }

        final int offset = editor.getCaretModel().getOffset();
        HighlighterIterator iterator = ((EditorEx) editor).getHighlighter().createIterator(offset);
        while (iterator.getStart() > 0 && !INVALID_INSIDE_REFERENCE.contains(iterator.getTokenType())) {
            iterator.retreat();
        }
        // This skips the boundary token itself so that counting starts inside the statement.
        if (INVALID_INSIDE_REFERENCE.contains(iterator.getTokenType())) {
            iterator.advance();
        }

        int balance = 0;
        while (!iterator.atEnd() && balance >= 0) {
            final IElementType tokenType = iterator.getTokenType();
            if (tokenType == LT) {
                balance++;
            } else if (tokenType == GT) {
                balance--;
            } else if (tokenType == RSHIFT) {
                balance -= 2;
            } else if (tokenType == URSHIFT) {
                balance -= 3;
            } else if (INVALID_INSIDE_REFERENCE.contains(tokenType)) {
                break;
            }
            iterator.advance();
        }

        if (balance == 1) {
            editor.getDocument().insertString(offset, ">");
        }
    }

    /**
     * Moves to the statement end, then walks backward counting GT, RSHIFT and URSHIFT as +1, +2
     * and +3 and LT as -1. A sum of 0 moves the caret past the existing closer; for example,
     * List<String|>; gives 1 - 1 = 0.
     */
    private boolean handleApexGT(Editor editor) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            return false;
        }

        final int offset = editor.getCaretModel().getOffset();
        if (offset == editor.getDocument().getTextLength()) {
            return false;
        }

        final EditorEx e = (EditorEx) editor;
        HighlighterIterator iterator = e.getHighlighter().createIterator(offset);
        if (!PARAMETERIZED_TYPE_CLOSE_TOKENS.contains(iterator.getTokenType())) {
            return false;
        }

        while (!iterator.atEnd() && !INVALID_INSIDE_REFERENCE.contains(iterator.getTokenType())) {
            iterator.advance();
        }
        // Without this step, the backward loop would stop at once on the boundary token.
        if (!iterator.atEnd() && INVALID_INSIDE_REFERENCE.contains(iterator.getTokenType())) {
            iterator.retreat();
        }

        int balance = 0;
        while (!iterator.atEnd() && balance >= 0) {
            final IElementType tokenType = iterator.getTokenType();
            if (tokenType == LT) {
                balance--;
            } else if (tokenType == GT) {
                balance++;
            } else if (tokenType == RSHIFT) {
                balance += 2;
            } else if (tokenType == URSHIFT) {
                balance += 3;
            } else if (INVALID_INSIDE_REFERENCE.contains(tokenType)) {
                break;
            }
            iterator.retreat();
        }

        if (balance == 0) {
            ApexFormattingModelBuilder.moveCaretRelatively(editor, 1);
            return true;
        }
        return false;
    }

    /**
     * Typing ';' right before an existing ';' steps the caret past it and consumes the keystroke.
     */
    private static boolean handleSemicolon(Editor editor) {
        final int offset = editor.getCaretModel().getOffset();
        if (offset == editor.getDocument().getTextLength()) {
            return false;
        }

        final CharSequence chars = editor.getDocument().getCharsSequence();
        final char charAt = chars.charAt(offset);
        if (charAt != ';') {
            return false;
        }
        ApexFormattingModelBuilder.moveCaretRelatively(editor, 1);
        return true;
    }
}
