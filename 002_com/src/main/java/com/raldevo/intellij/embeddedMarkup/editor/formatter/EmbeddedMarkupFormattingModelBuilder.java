package com.raldevo.intellij.embeddedMarkup.editor.formatter;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.xml.template.formatter.AbstractXmlTemplateFormattingModelBuilder;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFormattingModelBuilder extends AbstractXmlTemplateFormattingModelBuilder
{
    @Override
    protected boolean isTemplateFile(PsiFile file) {
        // Detection is by file type only, not by file content.
        return EmbeddedMarkupFileType.isInstance(file);
    }

    public boolean isOuterLanguageElement(PsiElement element) {
        return IcPsiUtil.getElementType(element) == EmbeddedMarkupTypes.FORMULA;
    }

    @Override
    public boolean isMarkupLanguageElement(PsiElement element) {
        return IcPsiUtil.getElementType(element) == EmbeddedMarkupTypes.HTML_TEXT;
    }

    @Override
    protected Block createTemplateLanguageBlock(ASTNode node,
                                                CodeStyleSettings codeStyleSettings,
                                                XmlFormattingPolicy xmlFormattingPolicy,
                                                Indent indent,
                                                @Nullable Alignment alignment,
                                                @Nullable Wrap wrap) {
        // The arguments are passed through unchanged but reordered to match the block's
        // constructor, which takes wrap and alignment right after the node.
        return new EmbeddedMarkupTemplateLanguageBlock(this, node, wrap, alignment, codeStyleSettings, xmlFormattingPolicy, indent);
    }
}
