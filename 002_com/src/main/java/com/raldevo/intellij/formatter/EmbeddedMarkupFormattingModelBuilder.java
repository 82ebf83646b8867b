/*
 * Formats Embedded Markup files through the platform's XML template formatter, telling it which
 * PSI elements are FORMULA template pieces and which are HTML_TEXT markup. isTemplateFile limits
 * it to files of the Embedded Markup file type. Template-language nodes become
 * EmbeddedMarkupTemplateLanguageBlock instances. These blocks give FORMULA children the block's
 * own indent and every other child no indent, and they require no spacing between children.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.psi.tree.IElementType;
import com.intellij.xml.template.formatter.AbstractXmlTemplateFormattingModelBuilder;
import com.intellij.xml.template.formatter.TemplateLanguageBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formats Embedded Markup files.
 */
public class EmbeddedMarkupFormattingModelBuilder extends AbstractXmlTemplateFormattingModelBuilder {

    @Override
    protected boolean isTemplateFile(final PsiFile file) {
        return EmbeddedMarkupFileType.isInstance(file);
    }

    /**
     * FORMULA elements are reported as the template language, which the XML formatter handles
     * apart from the surrounding markup.
     */
    @Override
    public boolean isOuterLanguageElement(final PsiElement element) {
        return ApexPsiUtil.getElementType(element) == EmbeddedMarkupTypes.FORMULA;
    }

    @Override
    public boolean isMarkupLanguageElement(final PsiElement element) {
        return ApexPsiUtil.getElementType(element) == EmbeddedMarkupTypes.HTML_TEXT;
    }

    @Override
    protected Block createTemplateLanguageBlock(final ASTNode node,
                                                final CodeStyleSettings settings,
                                                final XmlFormattingPolicy policy,
                                                final Indent indent, @Nullable final Alignment alignment,
                                                @Nullable final Wrap wrap) {
        return new EmbeddedMarkupTemplateLanguageBlock(this, node, wrap,
                alignment, settings, policy, indent);
    }

    private static class EmbeddedMarkupTemplateLanguageBlock extends TemplateLanguageBlock {

        private EmbeddedMarkupTemplateLanguageBlock(final AbstractXmlTemplateFormattingModelBuilder myBuilder,
                                                    @NotNull final ASTNode node,
                                                    @Nullable final Wrap wrap,
                                                    @Nullable final Alignment alignment,
                                                    final CodeStyleSettings myCodeStyleSettings,
                                                    final XmlFormattingPolicy myPolicy, final Indent myXmlIndent) {
            super(myBuilder, node, wrap, alignment, myCodeStyleSettings, myPolicy, myXmlIndent);
        }

        @NotNull
        @Override
        protected Indent getChildIndent(@NotNull final ASTNode node) {
            final IElementType elementType = node.getElementType();
            Indent result;

            // A FORMULA child reuses the indent this block received from its parent, so a block
            // with a normal indent hands its FORMULA children a normal indent relative to itself;
            // other children get none.
            if (elementType == EmbeddedMarkupTypes.FORMULA) {
                result = getIndent();
            } else {
                result = Indent.getNoneIndent();
            }

            return result;
        }

        /**
         * Returning null means no specific spacing is required, so these blocks impose nothing
         * between their children.
         */
        @Override
        protected Spacing getSpacing(final TemplateLanguageBlock child) {
            return null;
        }

        /**
         * The pairwise overload returns null in the same way, whatever the two child blocks are.
         */
        @Nullable
        @Override
        public Spacing getSpacing(@Nullable final Block child1, @NotNull final Block child2) {
            return null;
        }
    }
}
