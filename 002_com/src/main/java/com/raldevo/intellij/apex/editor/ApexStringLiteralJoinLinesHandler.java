package com.raldevo.intellij.apex.editor;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Joins "'ab' +" on one line with "'cd'" on the next into the single literal 'abcd'.
 */
public class ApexStringLiteralJoinLinesHandler implements JoinLinesHandlerDelegate {

    public int tryJoinLines(@NotNull Document doc, @NotNull PsiFile psiFile, int start, int end) {
        if (LicenseValidator.isProductDisabled()) {
            return CANNOT_JOIN;
        }

        // State 0 means no quote yet. STATE_IN_STRING follows the first literal's closing quote,
        // and STATE_PLUS follows a '+' after it.
        final int STATE_IN_STRING = 1;
        final int STATE_PLUS = 2;

        int state = 0;
        CharSequence chars = doc.getCharsSequence();

        // Step back over trailing whitespace and '+' characters
        int pos = start;
        while (chars.charAt(pos) == ' ' || chars.charAt(pos) == '\t' || chars.charAt(pos) == '+') pos--;

        // If we stopped on a close quote then we need to look before that
        if (chars.charAt(pos) == '\'') pos--;

        // Moving back one step puts the scan on the closing quote. For "'ab' +" with start on '+',
        // pos steps to 'b' and is then raised to the quote.
        pos = (pos < start) ? pos + 1 : pos;

        int quotePos = -1;

        // Any character other than a space, tab, quote or '+' stops the join.
        for(int i = pos; i < doc.getTextLength(); i++) {
            switch (chars.charAt(i)) {
                case ' ':
                case '\t':
                    break;

                case '\'':
                    if (state == 0) {
                        // Found the first quote char which would indicate that we're in a string concatenation
                        state = STATE_IN_STRING;
                        quotePos = i;

                        // The quote must belong to an Apex string literal
                        PsiElement element = psiFile.findElementAt(i);

                        if (element != null && element.getLanguage() == ApexLanguage.INSTANCE) {
                            if (IcPsiUtil.getElementType(element) != ApexTypes.STRING_LITERAL) {
                                return CANNOT_JOIN;
                            }
                        } else {
                            // If we're not on an Apex element then return cannot join
                            return CANNOT_JOIN;
                        }
                    } else if (state == STATE_PLUS) {
                        // Deletes from the closing quote through the next opening quote, so 'ab' +
                        // 'cd' becomes 'abcd'. The caret goes where the quote was.
                        doc.deleteString(quotePos, i + 1);
                        return quotePos;
                    } else {
                        // A second quote with no '+' before it is not a concatenation.
                        return CANNOT_JOIN;
                    }

                    break;

                case '+':
                    if (state == STATE_IN_STRING) {
                        state = STATE_PLUS;
                    } else {
                        // A '+' before any quote, or a second '+', cannot be joined.
                        return CANNOT_JOIN;
                    }

                    break;

                default:
                    return CANNOT_JOIN;
            }
        }

        // The end of the document was reached before the second literal's quote.
        return CANNOT_JOIN;
    }
}
