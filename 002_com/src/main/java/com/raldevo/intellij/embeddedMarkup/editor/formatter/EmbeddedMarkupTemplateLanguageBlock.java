/*
 * Formatting block for the template-language parts of embedded-markup files, created by
 * EmbeddedMarkupFormattingModelBuilder. Formula children inherit this block's indent and every
 * other child gets none, and both spacing methods return null, so no spacing rule between children
 * is supplied from here.
 */
package com.raldevo.intellij.embeddedMarkup.editor.formatter;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.xml.template.formatter.AbstractXmlTemplateFormattingModelBuilder;
import com.intellij.xml.template.formatter.TemplateLanguageBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class EmbeddedMarkupTemplateLanguageBlock extends TemplateLanguageBlock
{
    EmbeddedMarkupTemplateLanguageBlock(AbstractXmlTemplateFormattingModelBuilder builder,
                                        @NotNull ASTNode node,
                                        @Nullable Wrap wrap,
                                        @Nullable Alignment alignment,
                                        CodeStyleSettings codeStyleSettings,
                                        XmlFormattingPolicy xmlFormattingPolicy,
                                        Indent indent) {
        super(builder, node, wrap, alignment, codeStyleSettings, xmlFormattingPolicy, indent);
    }

    @NotNull
    @Override
    protected Indent getChildIndent(@NotNull ASTNode child) {
        // For example, when this block is indented one level, a formula child sits at that same
        // level, while any other child gets no indent of its own.
        Indent childIndent = child.getElementType() == EmbeddedMarkupTypes.FORMULA ? getIndent() : Indent.getNoneIndent();
        return childIndent;
    }

    /**
     * Null leaves spacing between this block's children unspecified, so no spacing rule is imposed
     * here.
     */
    @Override
    protected Spacing getSpacing(TemplateLanguageBlock child1) {
        return null;
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        return null;
    }
}
