/*
 * Joins two string literals that are split across lines and linked by +, merging them into one
 * literal. It first walks back from start over blanks and plus signs to find the closing quote of
 * the first literal. It then scans forward with a state machine: 0 means awaiting that quote, 1
 * means after it, 2 means after the plus sign. Any other character, or a first quote outside an
 * Apex STRING_LITERAL token, returns -1, which tells the editor this delegate did not join.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ApexStringLiteralJoinLinesHandler implements JoinLinesHandlerDelegate
{
    @Override
    public int tryJoinLines(Document document, PsiFile file, int start, int end) {
        final Document d = document;
        final CharSequence text = d.getCharsSequence();
        int start1 = start;

        while ((text.charAt(start1) == ' ' || text.charAt(start1) == '\t' || text.charAt(start1) == '+'))
            --start1;

        if (text.charAt(start1) == '\'') {
            start1--;
        }

        // Together with the step back above, this leaves start1 on the quote when the backward
        // walk stopped at one.
        if (start1 < start) {
            start1++;
        }

        int state = 0;
        int startString = -1;

        for (int offset = start1; offset < d.getTextLength(); offset++) {
            switch (text.charAt(offset)) {
                case ' ':
                case '\t':
                    break;

                case '\'':

                    if (state == 0) {
                        state = 1;
                        startString = offset;

                        final PsiElement element = file.findElementAt(offset);

                        if (element == null || element.getLanguage() != ApexLanguage.INSTANCE) {
                            return -1;
                        }

                        if (ApexPsiUtil.getElementType(element) != ApexTypes.STRING_LITERAL) {
                            return -1;
                        }
                    } else if (state == 2) {
                        // Example: reading 'ab' + 'cd' from the first closing quote deletes
                        // everything from that quote through the next opening quote, which leaves
                        // 'abcd'; the returned offset is where the deleted quote stood.
                        d.deleteString(startString, offset + 1);
                        return startString;
                    } else {
                        return -1;
                    }

                    break;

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

        return -1;
    }
}
