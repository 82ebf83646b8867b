// Stand-in for the IntelliJ Platform: builds the formatting model of a template language over markup,
// one template block per AST node of the template file.
package com.intellij.xml.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

/**
 * In this stub, createModel makes one root template block for the whole file with no indent,
 * alignment or wrap, and never calls the three checks.
 */
public abstract class AbstractXmlTemplateFormattingModelBuilder implements FormattingModelBuilder {
    protected abstract boolean isTemplateFile(PsiFile file);

    public abstract boolean isOuterLanguageElement(PsiElement element);

    public abstract boolean isMarkupLanguageElement(PsiElement element);

    protected abstract Block createTemplateLanguageBlock(ASTNode node, CodeStyleSettings settings, XmlFormattingPolicy policy,
                                                         Indent indent, Alignment alignment, Wrap wrap);

    @Override
    public FormattingModel createModel(FormattingContext context) {
        PsiFile file = context.getPsiElement().getContainingFile();
        CodeStyleSettings settings = context.getCodeStyleSettings();
        Block root = createTemplateLanguageBlock(file.getNode(), settings, new XmlFormattingPolicy(), Indent.getNoneIndent(), null, null);
        return FormattingModelProvider.createFormattingModelForPsiFile(file, root, settings);
    }
}
