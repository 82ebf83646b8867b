/*
 * Pairs brackets and quotes and steps over closing characters while typing in embedded-markup
 * files, where the element at the caret must pass the subclass's isSupported check. The semicolon
 * step-over also runs in files accepted by isSupported(file). beforeCharTyped runs before the
 * platform inserts the character. It either consumes the keystroke by returning STOP after moving
 * the caret or inserting a quote pair, or it stores an opening bracket in leftBraceTyped.
 * charTyped runs after the insertion; if a bracket is pending, it inserts the matching closing
 * bracket and clears the field. All of this is gated on LicenseValidator.isProductEnabled and
 * IcPlatformUtil.isCommunityEdition.
 */
package com.raldevo.intellij.common.simple.editor;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.BidirectionalMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractSimpleTypedHandler extends TypedHandlerDelegate {
    /**
     * Maps each opening bracket to its closing one; the keys give OPEN_BRACES and a copy of the
     * values gives CLOSE_BRACES.
     */
    private static final Map<Character, Character> BRACE_PAIRS;
    private static final Set<Character> OPEN_BRACES;
    private static final Set<Character> CLOSE_BRACES;

    static {
        BRACE_PAIRS = new BidirectionalMap<>();
        BRACE_PAIRS.put('{', '}');
        BRACE_PAIRS.put('(', ')');
        BRACE_PAIRS.put('[', ']');
        OPEN_BRACES = BRACE_PAIRS.keySet();
        CLOSE_BRACES = new HashSet<>(BRACE_PAIRS.values());
    }

    /**
     * The opening bracket that beforeCharTyped marked for charTyped to complete, or null when none
     * is pending; shared per instance between the two callbacks.
     */
    private Character leftBraceTyped = null;

    protected AbstractSimpleTypedHandler() {
    }

    protected abstract boolean isSupported(@NotNull PsiFile file);

    protected abstract boolean isSupported(@NotNull PsiElement element);

    @NotNull
    @Override
    public Result beforeCharTyped(final char charTyped, @NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file, @NotNull final FileType fileType) {
        if (LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition()) {
            final int offset = editor.getCaretModel().getOffset();

            final PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);

            if (EmbeddedMarkupFileType.isInstance(file) && element != null && isSupported(element)) {
                if (OPEN_BRACES.contains(charTyped)
                        && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    final CharSequence seq = editor.getDocument().getCharsSequence();

                    // An offset past the end reads as 0, which matches none of the characters
                    // tested below.
                    final char charNext = 0 < seq.length() - offset ? seq.charAt(offset) : 0;
                    final char chNextNext = 1 < seq.length() - offset ? seq.charAt(offset + 1) : 0;

                    if (Character.isWhitespace(charNext) ||
                            (charNext == '/' && (chNextNext == '/' || chNextNext == '*')) ||
                            charNext == ';' || charNext == ',' ||
                            charNext == ')' || charNext == ']' || charNext == '}' || charNext == '{') {
                        leftBraceTyped = charTyped;
                    }
                } else if (CLOSE_BRACES.contains(charTyped)
                        && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
                    // When the same closing bracket already sits at the caret, the caret steps
                    // over it and the typed one is dropped.
                    if (handleRightBrace(editor, charTyped)) {
                        return Result.STOP;
                    }
                } else if ('"' == charTyped || '\'' == charTyped) {
                    if (CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) {

                        final CharSequence charSequence = editor.getDocument().getCharsSequence();

                        // A quote typed right after a backslash is left to the default handling.
                        if (offset == 0 || '\\' != charSequence.charAt(offset - 1)) {
                            // With no matching quote to the right, a pair is inserted; otherwise
                            // the caret steps over the existing quote.
                            if (offset >= charSequence.length() || charSequence.charAt(offset) != charTyped) {
                                handleLeftQuote(editor, charTyped);
                                return Result.STOP;
                            } else {
                                if (handleRightQuote(editor, charTyped)) {
                                    return Result.STOP;
                                }
                            }
                        }
                    }
                }
            }

            // This check also admits whole files accepted by isSupported(file), not only
            // embedded-markup elements.
            if (((EmbeddedMarkupFileType.isInstance(file) && element != null && isSupported(element)) || isSupported(file))
                    && ';' == charTyped) {
                if (handleSemicolon(editor)) {
                    return Result.STOP;
                }
            }
        }

        return Result.CONTINUE;
    }

    @NotNull
    @Override
    public Result charTyped(final char charTyped, @NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
        if (LicenseValidator.isProductEnabled() && IcPlatformUtil.isCommunityEdition() &&
                EmbeddedMarkupFileType.isInstance(file) &&
                leftBraceTyped != null) {
            // Runs after the platform has inserted the opening bracket, so the closing one is
            // inserted at the caret, right after it.
            handleLeftBrace(editor, leftBraceTyped);
            leftBraceTyped = null;

            return Result.STOP;
        }

        return Result.CONTINUE;
    }

    private void handleLeftBrace(@NotNull final Editor editor, final char charTyped) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            return;
        }

        final Character charToInsert = BRACE_PAIRS.get(charTyped);
        if (charToInsert != null) {
            final int offset = editor.getCaretModel().getOffset();
            editor.getDocument().insertString(offset, charToInsert.toString());
        }
    }

    private boolean handleRightBrace(@NotNull final Editor editor, final char charTyped) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            return false;
        }

        final Document document = editor.getDocument();

        final int offset = editor.getCaretModel().getOffset();

        // At the document end there is nothing to step over, and this check also keeps charAt in
        // bounds.
        if (offset == document.getTextLength()) {
            return false;
        }

        final CharSequence chars = document.getCharsSequence();
        if (chars.charAt(offset) == charTyped) {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + 1);
            return true;
        }

        return false;
    }

    private void handleLeftQuote(@NotNull final Editor editor, final char charTyped) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) {
            return;
        }

        final CaretModel caretModel = editor.getCaretModel();
        final int offset = caretModel.getOffset();
        // Both quote characters are inserted here; since beforeCharTyped then returns STOP, the
        // platform never inserts the typed quote itself.
        String charToInsert = String.valueOf(charTyped) + String.valueOf(charTyped);
        editor.getDocument().insertString(offset, charToInsert);
        caretModel.moveToOffset(caretModel.getOffset() + 1);
    }

    /**
     * Same step-over rule as handleRightBrace, but gated by the quote setting instead of the
     * bracket one.
     */
    private boolean handleRightQuote(@NotNull final Editor editor, final char charTyped) {
        if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_QUOTE) {
            return false;
        }

        final Document document = editor.getDocument();

        final int offset = editor.getCaretModel().getOffset();
        if (offset == document.getTextLength()) {
            return false;
        }

        final CharSequence chars = document.getCharsSequence();
        if (chars.charAt(offset) == charTyped) {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + 1);
            return true;
        }

        return false;
    }

    /**
     * Steps over a ';' already at the caret instead of typing a second one; unlike the other
     * handlers, no CodeInsightSettings flag gates it.
     */
    private boolean handleSemicolon(@NotNull final Editor editor) {
        final Document document = editor.getDocument();

        final int offset = editor.getCaretModel().getOffset();
        if (offset == document.getTextLength()) {
            return false;
        }

        final CharSequence chars = document.getCharsSequence();
        if (chars.charAt(offset) == ';') {
            final CaretModel caretModel = editor.getCaretModel();
            caretModel.moveToOffset(caretModel.getOffset() + 1);
            return true;
        }

        return false;
    }
}
