/*
 * Builds the formatter's block tree for Apex PSI nodes. Each block wraps one AST node and lazily
 * creates child blocks only for children that contain non-whitespace text. A child's indent comes
 * from ApexFormattingModel.getChildIndent, with this block's PSI as the parent, while alignment
 * and wrap pass unchanged from each parent to all its children. In reference expressions, the
 * children after the first block and any comments that directly follow it are grouped into one
 * composite block with a continuation indent. A block counts as incomplete when walking back over
 * trailing whitespace and comments reaches an error element, checked recursively into the last
 * child.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFormattingBlock extends AbstractApexFormattingBlock {

    /**
     * The AST node this block covers; its text range is the block's range and its children seed
     * the sub-blocks.
     */
    private final ASTNode node;
    private final Alignment alignment;
    private final Indent indent;
    private final Wrap wrap;

    /**
     * Cache of the child blocks, null until getSubBlocks first runs; after that every call returns
     * the same list.
     */
    private List<Block> subBlocks = null;

    public ApexFormattingBlock(final ASTNode node,
                               final Alignment alignment,
                               final Indent indent,
                               final Wrap wrap,
                               final CommonCodeStyleSettings settings,
                               final ApexCodeStyleSettings apexSettings) {
        super(settings, apexSettings);
        this.node = node;
        this.alignment = alignment;
        this.indent = indent;
        this.wrap = wrap;
    }

    /**
     * Returns the child blocks for node; parentBlock supplies the PSI that serves as the parent
     * when each child's indent is looked up.
     */
    private static List<Block> generateSubBlocks(final ASTNode node,
                                                 final Alignment alignment,
                                                 final Wrap wrap,
                                                 final CommonCodeStyleSettings settings,
                                                 final ApexCodeStyleSettings apexSettings,
                                                 final ApexFormattingBlock parentBlock) {

        //We're doing something a little sneaky here and only letting in blocks that have
        //non-whitespace text content. This is a kind of cheap way of letting the spacing blocks
        // do their thing.
        final List<Block> newChildren = new ArrayList<>();
        for (final ASTNode child : getApexChildren(node)) {
            if (canBeCorrectBlock(child)) {
                Indent originalChildIndent =
                        ApexFormattingModel.getChildIndent(parentBlock.getNode().getPsi(), child.getPsi());

                newChildren.add(
                        new ApexFormattingBlock(child, alignment, originalChildIndent, wrap, settings, apexSettings));
            }
        }

        // need to address reference expressions specially - if we treat them as normal, they would get indented if
        // there's a newline between the fields; we would like to write things like:

        // something.something()
        //          .something()
        //          .something()

        // without creating new indents (that should not appear)

        if (node.getElementType() == ApexTypes.REF_EXPRESSION && newChildren.size() > 1) {
            // Example: the children [target, comment, call, call] become [target, comment,
            // composite(call, call)], so only the composite carries the continuation indent.
            List<Block> newChildren2 = new LinkedList<Block>();
            newChildren2.add(ContainerUtil.getFirstItem(newChildren));
            // tail is a view backed by newChildren, so removing from it also shrinks newChildren,
            // which this branch does not return.
            List<Block> tail = newChildren.subList(1, newChildren.size());

            Block nextBlock = ContainerUtil.getFirstItem(tail);
            ASTNode nextBlockNode = nextBlock != null ? ((ApexFormattingBlock) nextBlock).getNode() : null;
            PsiElement nextBlockPsi = nextBlockNode != null ? nextBlockNode.getPsi() : null;

            // whitespace and comments directly after the first block stay at the top level
            while (true) {
                if (!(nextBlockPsi instanceof PsiWhiteSpace) && !(nextBlockPsi instanceof PsiComment))
                    break;
                newChildren2.add(nextBlock);
                tail.remove(0);
                nextBlock = ContainerUtil.getFirstItem(tail);
                nextBlockNode = (nextBlock != null) ? ((ApexFormattingBlock) nextBlock).getNode() : null;
                nextBlockPsi = (nextBlockNode != null) ? nextBlockNode.getPsi() : null;
            }

            // If only the first block and its following comments remain, no composite block is
            // added.
            if (!tail.isEmpty()) {
                Indent dotIndent = Indent.getContinuationIndent();
                newChildren2.add(new ApexCompositeFormattingBlock(tail, dotIndent, settings, apexSettings));
            }

            return newChildren2;
        } else {
            return newChildren;
        }
    }

    /**
     * True when the node's text is not empty after trimming, so whitespace-only children get no
     * block.
     */
    private static boolean canBeCorrectBlock(final ASTNode node) {
        return node.getText().trim().length() > 0;
    }

    private static ASTNode[] getApexChildren(final ASTNode node) {
        // Passing null as the filter returns all direct children, including whitespace and
        // comments, which canBeCorrectBlock then screens.
        return node.getChildren(null);
    }

    @NotNull
    @Override
    public ASTNode getNode() {
        return node;
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
        final TextRange textRange = node.getTextRange();
        return textRange;
    }

    @NotNull
    @Override
    public synchronized List<Block> getSubBlocks() {
        // The method is synchronized so that concurrent callers build the list only once and all
        // receive the same instance.
        if (this.subBlocks == null) {
            this.subBlocks = generateSubBlocks(
                    node,
                    this.alignment,
                    this.wrap,
                    this.commonSettings,
                    this.apexSettings,
                    this);
        }
        return this.subBlocks;
    }

    @Nullable
    @Override
    public Wrap getWrap() {
        return wrap;
    }

    @Nullable
    @Override
    public Indent getIndent() {
        return indent;
    }

    @Nullable
    @Override
    public Alignment getAlignment() {
        return alignment;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(final int newChildIndex) {
        // newChildIndex is ignored: any new child gets the node's default child indent and no
        // alignment.
        final Indent indent = ApexFormattingModel.getDefaultChildIndent(node.getPsi());
        return new ChildAttributes(indent, null);
    }

    @Override
    public boolean isIncomplete() {
        return isIncomplete(node);
    }

    /**
     * Returns true when the last child that is not whitespace or a comment is an error element, or
     * is itself incomplete by the same rule, checked recursively down the tree.
     */
    private boolean isIncomplete(@NotNull final ASTNode parentNode) {
        // lazily parsed elements are never treated as incomplete
        if (parentNode.getElementType() instanceof ILazyParseableElementType) {
            return false;
        }
        final ASTNode lastChild = parentNode.getLastChildNode();
        if (lastChild == null) {
            return false;
        }
        PsiElement psiElement = lastChild.getPsi();
        ASTNode lastChildNode = lastChild;
        // Example: the children [statement, error, comment] step back past the comment to the
        // error element and yield true. The walk also stops at a lazily parsed node, which the
        // recursive call reports as complete.
        while (lastChildNode != null && !(lastChildNode.getElementType() instanceof ILazyParseableElementType) && (
                psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment)) {
            lastChildNode = lastChildNode.getTreePrev();
            psiElement = lastChildNode != null ? lastChildNode.getPsi() : null;
        }
        return lastChildNode != null && (psiElement instanceof PsiErrorElement || isIncomplete(lastChildNode));
    }

    @Override
    public boolean isLeaf() {
        // A block is a leaf only when its node has no child nodes at all, whitespace included.
        return this.node.getFirstChildNode() == null;
    }
}
