/*
 * Rewrites an Apex single-quoted string literal when the fragment injected into it is edited. It
 * builds the new literal text, parses it in a temporary Apex file and swaps the parsed literal
 * into the tree. getRangeInElement marks the editable span: inside the quotes for string literals,
 * the whole text otherwise. handleContentChange uses that range to splice the new content between
 * the unchanged prefix and suffix.
 */
package com.raldevo.intellij.apex.injection;

import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStringLiteralManipulator extends AbstractElementManipulator<ApexLiteralExpression> {
    @Override
    @Nullable
    public ApexLiteralExpression handleContentChange(@NotNull ApexLiteralExpression literalExpression, @NotNull TextRange range, String newContent) {
        String exprText = literalExpression.getText();

        // Only quote-delimited literals are rewritten; any other literal raises
        // IncorrectOperationException.
        if (exprText.startsWith("'")) {
            // Special characters in the new content are escaped before being spliced between the
            // quotes.
            newContent = StringUtil.escapeStringCharacters(newContent);

            // Parse the changed text as a statement to obtain the replacement literal
            String newText = exprText.substring(0, range.getStartOffset()) + newContent + exprText.substring(range.getEndOffset());
            // The trailing semicolon lets the text parse as a statement; for example, 'abc' with
            // range 1..4 and new content xy gives the file text 'xy';
            PsiFile file = ApexUtil.createApexFile(literalExpression.getProject(), newText + ";");

            Collection<ApexLiteralExpression> expressionCollection = PsiTreeUtil.collectElementsOfType(
                    file,
                    ApexLiteralExpression.class
            );

            // The first literal collected from the parsed file becomes the replacement.
            ApexLiteralExpression literal = ContainerUtil.getFirstItem(expressionCollection);

            // replace returns the element now in the tree, and that element is handed back to the
            // caller.
            ApexLiteralExpression newLiteral = (ApexLiteralExpression) literalExpression.replace(literal);

            return newLiteral;
        } else {
            throw new IncorrectOperationException("cannot handle content change for: " + exprText + ", expr: " + literalExpression);
        }
    }

    @Override
    @NotNull
    public TextRange getRangeInElement(@NotNull ApexLiteralExpression element) {
        // For 'abc' (length 5) the range is 1..4, which covers abc but not the quotes.
        TextRange range = element.getStringLiteral() != null ? TextRange.create(1, element.getTextLength() - 1) : TextRange.create(0, element.getTextLength());
        return range;
    }
}
