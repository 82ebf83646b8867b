/*
 * Groups several formatting blocks into one block spanning from the earliest child start to the
 * latest child end. Children are sorted by start offset when built, so the first and last block,
 * the range and the indent for new children all follow document order. Wrap and alignment are
 * always null, while incompleteness and leaf status are taken from the children.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Solves problems what to return from {@link #getTextRange()} for a list of blocks
 */
public class ApexCompositeFormattingBlock extends AbstractApexFormattingBlock {
    private final List<Block> blocks = new LinkedList<>();
    private final Indent indent;
    private final TextRange textRange;

    public ApexCompositeFormattingBlock(
            @NotNull List<Block> blocks,
            @NotNull Indent indent,
            @NotNull CommonCodeStyleSettings commonSettings,
            @NotNull ApexCodeStyleSettings apexSettings) {
        super(commonSettings, apexSettings);
        this.blocks.addAll(blocks);
        // Sorting must happen before the range is computed: children given as [10,14] then [2,6]
        // yield the range [2,14] instead of an invalid [10,6].
        this.blocks.sort(Comparator.comparingInt(o -> o.getTextRange().getStartOffset()));
        this.indent = indent;
        // Needs at least one block; with an empty list getFirstBlock and getLastBlock return null.
        this.textRange = TextRange.create(
                getFirstBlock().getTextRange().getStartOffset(), getLastBlock().getTextRange().getEndOffset());
    }

    @NotNull
    public Block getFirstBlock() {
        return ContainerUtil.getFirstItem(blocks);
    }

    @NotNull
    public Block getLastBlock() {
        return ContainerUtil.getLastItem(blocks);
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
        return textRange;
    }

    @NotNull
    @Override
    public List<Block> getSubBlocks() {
        return blocks;
    }

    @Nullable
    @Override
    public Wrap getWrap() {
        return null;
    }

    @Nullable
    @Override
    public Indent getIndent() {
        return indent;
    }

    @Nullable
    @Override
    public Alignment getAlignment() {
        return null;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        final Block lastBlock = getLastBlock();
        final ASTNode lastBlockNode = lastBlock instanceof ApexFormattingBlock ? ((ApexFormattingBlock) lastBlock).getNode() : null;
        final PsiElement lastBlockPsiElement = lastBlockNode != null ? lastBlockNode.getPsi() : null;
        // New children take the default child indent of the last block's PSI element; if that
        // block is not an ApexFormattingBlock or has no node or PSI, continuation indent is used.
        final Indent indent = lastBlockPsiElement != null ?
                ApexFormattingModel.getDefaultChildIndent(lastBlockPsiElement) : Indent.getContinuationIndent();
        return new ChildAttributes(indent, null);
    }

    @Override
    public boolean isIncomplete() {
        // The group is incomplete as soon as any single child is incomplete.
        for (Block block : blocks) {
            if (block.isIncomplete()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLeaf() {
        // The group counts as a leaf only when every child is a leaf.
        for (Block block : blocks) {
            if (!block.isLeaf()) {
                return false;
            }
        }
        return true;
    }
}
