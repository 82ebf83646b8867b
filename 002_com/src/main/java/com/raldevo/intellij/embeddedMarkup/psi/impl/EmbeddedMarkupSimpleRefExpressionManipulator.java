/*
 * Renames a simple reference expression. It rewrites the identifier inside the element's text,
 * parses the result as a temporary embedded markup file, and swaps the parsed node into the real
 * tree in place of the old one.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSimpleRefExpressionManipulator extends AbstractElementManipulator<EmbeddedMarkupSimpleRefExpression> {

    @Nullable
    @Override
    public EmbeddedMarkupSimpleRefExpression handleContentChange(@NotNull EmbeddedMarkupSimpleRefExpression simpleRefExpression, @NotNull TextRange range, String newContent) {
        // Only the first whole-word occurrence is replaced. For text item and new content entry
        // the result is entry. In itemCount, item is not matched because no word boundary follows
        // it.
        String newIdentifierText = simpleRefExpression.getText().replaceFirst("\\b" + simpleRefExpression.getIdentifier().getText() + "\\b", newContent);
        // The rewritten text is wrapped in the expression delimiters so the parser sees a complete
        // expression rather than a bare name.
        String newText = "{!" + newIdentifierText + "}";

        PsiElement tempFile = EmbeddedMarkupUtil.createEmbeddedMarkupFile(simpleRefExpression.getProject(), newText);

        Collection<EmbeddedMarkupSimpleRefExpression> newSimpleRefExpressionList = PsiTreeUtil.collectElementsOfType(tempFile, EmbeddedMarkupSimpleRefExpression.class);
        // The first simple reference expression found in the temporary file replaces the original,
        // and the node returned by replace is the one now living in the tree.
        return (EmbeddedMarkupSimpleRefExpression) simpleRefExpression.replace(ContainerUtil.getFirstItem(newSimpleRefExpressionList));
    }

}
