package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * It helps join multiline strings by joining lines and quotes.
 */
public class ApexStringLiteralJoinLinesHandler implements JoinLinesHandlerDelegate {

    /**
     * Merges 'a' + 'b' into one literal by deleting the closing quote, the plus and the opening
     * quote. Returns the deletion offset, or -1 so other join handlers can try.
     */
    @Override
    public int tryJoinLines(final Document doc, final PsiFile psiFile, final int offsetNear, final int end) {
        if (LicenseValidator.isProductDisabled()) {
            return -1;
        }

        final CharSequence text = doc.getCharsSequence();

        int i = offsetNear;

        // Skip past whitespace and plus operator chars backwards
        while (text.charAt(i) == ' ' || text.charAt(i) == '\t' || text.charAt(i) == '+') {
            i--;
        }

        // Then skip past the quote char to align the state machine below
        if (text.charAt(i) == '\'') {
            i--;
        }

        // Fixup the index when we go too far
        if (i < offsetNear) {
            i++;
        }

        // State machine vars
        int state = 0;
        int startOffset = -1;

        for (int j = i; j < doc.getTextLength(); j++) {
            switch (text.charAt(j)) {
                // Skip any whitespace
                case ' ':
                case '\t':
                    continue;

                // Expecting quotes on either side of a plus
                case '\'':
                    if (state == 0) {
                        state = 1;
                        startOffset = j;

                        // The first quote must sit in an Apex string literal, so quotes in
                        // comments or other languages are left alone.
                        final PsiElement sep = psiFile.findElementAt(j);

                        if (sep == null || sep.getLanguage() != ApexLanguage.getInstance()) {
                            return -1;
                        }

                        if (ApexPsiUtil.getElementType(sep) != ApexTypes.STRING_LITERAL) {
                            return -1;
                        }
                    } else if (state == 2) {
                        // Remove the closing quote, the plus and the opening quote
                        doc.deleteString(startOffset, j + 1);
                        return startOffset;
                    } else {

                        return -1;
                    }

                    break;

                // Expecting only a plus operator between strings
                case '+':
                    if (state == 1) {
                        state = 2;
                    } else {
                        return -1;
                    }

                    break;

                default:

                    return -1;
            }
        }

        // Never succeeded
        return -1;
    }
}
