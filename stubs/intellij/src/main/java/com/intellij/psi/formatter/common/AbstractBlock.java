// Stand-in for the IntelliJ Platform: a formatting block built from an AST node.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class AbstractBlock implements Block {
    protected final ASTNode myNode;
    protected final Wrap myWrap;
    protected final Alignment myAlignment;
    private List<Block> subBlocks;

    protected AbstractBlock(@NotNull ASTNode node, @Nullable Wrap wrap, @Nullable Alignment alignment) {
        myNode = node;
        myWrap = wrap;
        myAlignment = alignment;
    }

    protected abstract List<Block> buildChildren();

    public @NotNull ASTNode getNode() { return myNode; }

    @Override
    public @NotNull TextRange getTextRange() { return myNode.getTextRange(); }

    @Override
    public @NotNull List<Block> getSubBlocks() {
        if (subBlocks == null) subBlocks = buildChildren();
        return subBlocks;
    }

    @Override
    public @Nullable Wrap getWrap() { return myWrap; }

    @Override
    public @Nullable Indent getIndent() { return null; }

    @Override
    public @Nullable Alignment getAlignment() { return myAlignment; }

    /**
     * Alignment is always null here; the platform takes the first aligned sub-block's alignment.
     */
    @Override
    public @NotNull ChildAttributes getChildAttributes(int newChildIndex) { return new ChildAttributes(getChildIndent(), null); }

    protected @Nullable Indent getChildIndent() { return null; }

    /**
     * Always false, where the platform checks the node for being incomplete.
     */
    @Override
    public boolean isIncomplete() { return false; }
}
