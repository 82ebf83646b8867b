/*
 * Lets the IDE rewrite the content of Apex literal expressions in place. getRangeInElement tells
 * the platform which part of a literal is editable. handleContentChange applies a change inside
 * that range by building new literal text, parsing it and swapping the resulting element into the
 * tree.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
        String text = literalExpression.getText();
        // Only single-quoted literals can be edited; everything else goes to the exception below.
        if (text.startsWith("'")) {
            // New content is escaped before splicing, so a typed newline becomes a backslash
            // escape in the source text.
            newContent = StringUtil.escapeStringCharacters(newContent);
            // Range offsets are relative to the literal's own text. For 'abc' with range 1..4 and
            // new content x, the result is 'x'.
            String newText = text.substring(0, range.getStartOffset()) + newContent + text.substring(range.getEndOffset());
            // Parse the edited literal in a scratch file and take its first literal expression
            PsiFile file = ApexPsiUtil.createApexFile(literalExpression.getProject(), newText + ";");
            Collection<ApexLiteralExpression> elements = PsiTreeUtil.collectElementsOfType(file, ApexLiteralExpression.class);
            // replace returns the element actually inserted into the tree, and that element is
            // returned instead of the now detached original.
            return (ApexLiteralExpression) literalExpression.replace(ContainerUtil.getFirstItem(elements));
        } else {
            throw new IncorrectOperationException("cannot handle content change for: " + text + ", expr: " + literalExpression);
        }
    }

    @Override
    @NotNull
    public TextRange getRangeInElement(@NotNull ApexLiteralExpression element) {
        // With a string literal the quotes are excluded, so 'abc' has length 5 and gives 1..4. Any
        // other literal, such as 42, is editable over its full 0..2 length.
        TextRange range = element.getStringLiteral() != null ? TextRange.create(1, element.getTextLength() - 1) : TextRange.create(0, element.getTextLength());
        return range;
    }
}
