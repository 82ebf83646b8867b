/*
 * Adjusts clipboard text around Apex string literals. On copy, a single selection that starts and
 * ends inside string literal tokens, either within one literal or across literals joined only by
 * '+', has its quote-plus-quote joins removed and is unescaped, so the clipboard holds the plain
 * string content. On paste, text inserted strictly inside a string literal is escaped, and each
 * line break becomes an escaped newline that closes the literal and continues it with '+' on the
 * next line. In every other case, including an Apex file that is not the target or a disabled
 * product, the text passes through unchanged.
 */
package com.raldevo.intellij.apex.editor.copyPaste;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.editorActions.CopyPastePreProcessor;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RawText;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStringLiteralCopyPasteProcessor implements CopyPastePreProcessor {
    @Nullable
    @Override
    public String preprocessOnCopy(PsiFile file, int[] startOffsets, int[] endOffsets, String text) {
        if (LicenseValidator.isProductDisabled()) {
            return text;
        }

        if (!(file instanceof ApexSourceFile)) {
            return text;
        }
        // Multiple carets or multiple ranges are not handled and are copied verbatim.
        if (startOffsets.length != 1 || endOffsets.length != 1) {
            return text;
        }
        int startOffset = startOffsets[0];
        PsiElement start = file.findElementAt(startOffset);
        int endOffset = endOffsets[0];
        // The end offset is exclusive, so this is the element at the character just after the
        // selection.
        PsiElement end = file.findElementAt(endOffset);

        if (IcPsiUtil.getElementType(start) != ApexTypes.STRING_LITERAL) {
            return text;
        }
        if (IcPsiUtil.getElementType(end) != ApexTypes.STRING_LITERAL) {
            return text;
        }
        int startLiteralStart = start.getTextRange().getStartOffset();
        int endLiteralEnd = end.getTextRange().getEndOffset();

        if (start != end) {
            // the selection must span only string literals joined by '+'
            PsiElement common = PsiTreeUtil.findCommonParent(start, end);
            if (!(common instanceof ApexPlusExpression)) {
                return text;
            }
            Collection<ApexExpression> elements = PsiTreeUtil.collectElementsOfType(common, ApexExpression.class);
            // This keeps only the sub-expressions lying wholly inside the outer bounds of the
            // first and last literal, leaving out the enclosing '+' node itself.
            elements.removeIf(e -> (e == common || e.getTextRange().getStartOffset() < startLiteralStart || e.getTextRange().getEndOffset() > endLiteralEnd));
            if (elements.isEmpty()) {
                return text;
            }
            for (ApexExpression element : elements) {
                // Any operand that is not a string literal, such as a variable, cancels the
                // conversion.
                if (!(element instanceof ApexLiteralExpression)) {
                    return text;
                }
                if (((ApexLiteralExpression) element).getStringLiteral() == null) {
                    return text;
                }
            }
        }
        // Either selection edge touching the outer edge of its literal token is enough to leave
        // the text alone.
        if (startOffset == startLiteralStart || endOffset == endLiteralEnd) {
            // only copying the whole string. Leave alone - will insert normally anywhere
            return text;
        }
        // we are copying one string body, however complex it may have been.
        // we need to unescape the content for that appropriate string literal escaping, and return the unescaped
        // literal.
        String unescapedText = text.replaceAll("(?ms)^'\\s*\\+\\s*'", "");
        // Joins in mid-line are removed, but the preceding character is kept via $1 and must not
        // be a backslash, so an escaped quote is not taken for a join; for example "abc' + 'def"
        // becomes "abcdef".
        unescapedText = unescapedText.replaceAll("(?ms)([^\\\\])'\\s*\\+\\s*'", "$1");
        // Escape sequences then become real characters, for example a backslash followed by n
        // becomes a newline.
        unescapedText = unescapeApexString(unescapedText);
        return unescapedText;
    }

    @NotNull
    @Override
    public String preprocessOnPaste(Project project, PsiFile file, Editor editor, String text, RawText rawText) {
        if (LicenseValidator.isProductDisabled()) {
            return text;
        }
        if (!(file instanceof ApexSourceFile)) {
            return text;
        }
        final CaretModel caretModel = editor.getCaretModel();
        int pos = caretModel.getOffset();
        PsiElement element = file.findElementAt(pos);
        if (element == null) {
            return text;
        }
        // if in the middle of a string literal, escape the incoming string before inserting.
        if (IcPsiUtil.getElementType(element) != ApexTypes.STRING_LITERAL) {
            return text;
        }

        TextRange startOffset = element.getTextRange();
        // The caret must be strictly inside the literal; a caret at either boundary gets the raw
        // text.
        if (pos != startOffset.getStartOffset() && pos != startOffset.getEndOffset()) {
            // get lines from contents
            // This version just keeps line breaks and inserts an escaped new line
            String[] lines = StringUtil.splitByLinesKeepSeparators(text);

            StringBuilder result = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                // this version will remove a trailing new line.
                result.append(escapeApexString(lines[i].replaceFirst("\n$", "")));
                // For "a" newline "b", the lines are "a\n" and "b", and the result is a, then
                // backslash-n, then quote plus newline quote, then b.
                if (i < (lines.length - 1)) {
                    result.append("\\n' + \n'");
                }
            }
            return result.toString();
        }

        return text;
    }

    @Nullable
    private static String unescapeApexString(@Nullable String original) {
        if (original == null) return original;
        return StringUtil.unescapeStringCharacters(original);
    }

    @Nullable
    private static String escapeApexString(@Nullable String original) {
        if (original == null) return original;
        StringBuilder buffer = new StringBuilder();
        // Single quotes are passed as extra characters to escape, with backslash and unicode
        // escaping enabled.
        return StringUtil.escapeStringCharacters(original.length(), original, "'", true, true, buffer).toString();
    }
}
