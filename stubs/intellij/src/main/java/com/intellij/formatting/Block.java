// Stand-in for the IntelliJ Platform: a node of the formatting model.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface Block {
    @NotNull TextRange getTextRange();

    @NotNull List<Block> getSubBlocks();

    @Nullable Wrap getWrap();

    @Nullable Indent getIndent();

    @Nullable Alignment getAlignment();

    @Nullable Spacing getSpacing(@Nullable Block child1, @NotNull Block child2);

    @NotNull ChildAttributes getChildAttributes(int newChildIndex);

    boolean isIncomplete();

    boolean isLeaf();

    /** The AST node the block formats; null for blocks not made from a node. */
    default @Nullable com.intellij.lang.ASTNode getNode() { return null; }
}
