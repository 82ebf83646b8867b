/*
 * Removes the matching closer right after the caret when an opening bracket or quote is
 * backspaced, but only in files a subclass accepts or in embedded-markup elements it accepts.
 */
package com.raldevo.intellij.common.simple.editor;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Backspace handler for Community Edition: deleting an opening brace or quote also deletes the
 * auto-inserted closer right after the caret.
 */
public abstract class AbstractSimpleBackspaceHandler extends BackspaceHandlerDelegate {
    /**
     * Quotes pair with themselves, so deleting a ' also removes a following '.
     */
    private static final Map<Character, Character> PAIRS = Map.of('{', '}', '(', ')', '[', ']', '\'', '\'', '"', '"');

    protected abstract boolean isSupported(@NotNull PsiFile file);

    protected abstract boolean isSupported(@NotNull PsiElement element);

    @Override
    public void beforeCharDeleted(char charDeleted, @NotNull PsiFile file, @NotNull Editor editor) {
    }

    @Override
    public boolean charDeleted(char charDeleted, @NotNull PsiFile file, @NotNull Editor editor) {
        // Returning false here and below means nothing extra was done.
        if (!LicenseValidator.isProductEnabled() || !IcPlatformUtil.isCommunityEdition()) {
            return false;
        }

        // This runs after the deletion, so the caret offset now points at the character that
        // followed the opener; in "()" with the caret at 1, deleting "(" leaves ")" with the caret
        // at 0, where ')' sits.
        final int offset = editor.getCaretModel().getOffset();
        final PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);
        final Character pairCloser = PAIRS.get(charDeleted);
        // In embedded-markup files, support is decided by the element at the caret rather than the
        // whole file.
        if (pairCloser != null && (isSupported(file) || (EmbeddedMarkupFileType.isInstance(file) && element != null && isSupported(element)))) {
            final Document document = editor.getDocument();
            // The length check guards charAt when the deleted opener was the last character.
            if (offset < document.getTextLength() && document.getCharsSequence().charAt(offset) == pairCloser) {
                document.replaceString(offset, offset + 1, "");
                return true;
            }
        }
        return false;
    }
}
