// Stand-in for the IntelliJ Platform: a formatting block of a template language file; its children are
// the non-whitespace child nodes, each built by the model builder.
package com.intellij.xml.template.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one block per child node that is neither whitespace nor empty text, each through the
 * builder with the child's indent and no alignment or wrap.
 */
public abstract class TemplateLanguageBlock extends AbstractBlock {
    private final AbstractXmlTemplateFormattingModelBuilder builder;
    private final CodeStyleSettings settings;
    private final XmlFormattingPolicy policy;
    private final Indent indent;

    protected TemplateLanguageBlock(AbstractXmlTemplateFormattingModelBuilder builder, ASTNode node, Wrap wrap, Alignment alignment,
                                    CodeStyleSettings settings, XmlFormattingPolicy policy, Indent indent) {
        super(node, wrap, alignment);
        this.builder = builder;
        this.settings = settings;
        this.policy = policy;
        this.indent = indent;
    }

    @Override public Indent getIndent() { return indent; }
    @Override public boolean isLeaf() { return myNode.getFirstChildNode() == null; }

    protected abstract Indent getChildIndent(ASTNode child);

    /** The spacing before child1, or null for the default. */
    protected abstract Spacing getSpacing(TemplateLanguageBlock child1);

    @Override
    protected List<Block> buildChildren() {
        List<Block> blocks = new ArrayList<>();
        for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
            if (child.getElementType() != TokenType.WHITE_SPACE && child.getTextLength() > 0) {
                blocks.add(builder.createTemplateLanguageBlock(child, settings, policy, getChildIndent(child), null, null));
            }
        }
        return blocks;
    }
}
