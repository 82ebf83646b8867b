/*
 * Wraps one AST node as a formatter block and builds the block tree lazily. getSubBlocks creates
 * one child block for each child node whose text is not blank. Each child takes its indent from
 * ApexFormattingModel and inherits the parent's alignment, wrap and settings unchanged. Spacing
 * between two sibling Apex blocks comes from ApexSpacingProcessor, with a per-block default used
 * when that yields null. isIncomplete steps back over trailing whitespace and comments to find
 * whether the node ends in an error element, and it recurses into the last real child.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.ILazyParseableElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFormattingBlock implements ApexTypes, Block {
    private final ASTNode node;
    private final Alignment alignment;
    private final Indent indent;
    private final Wrap wrap;
    private final CommonCodeStyleSettings commonSettings;
    private final Spacing defaultSpacing;
    @Nullable
    private List<Block> subBlocks = null;
    private final ApexCodeStyleSettings apexSettings;

    public ApexFormattingBlock(ASTNode node,  Alignment alignment, Indent indent, Wrap wrap, CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings) {
        this.node = node;
        this.alignment = alignment;
        this.indent = indent;
        this.wrap = wrap;
        this.commonSettings = commonSettings;
        // The default spacing allows zero to one space with no forced line feed, and it keeps line
        // breaks and blank lines as the common settings say. For example, three spaces between two
        // tokens shrink to one, while no space stays none.
        this.defaultSpacing = Spacing.createSpacing(0, 1, 0, commonSettings.KEEP_LINE_BREAKS, commonSettings.KEEP_BLANK_LINES_IN_CODE);
        this.apexSettings = apexSettings;
    }

    /**
     * The block argument is the parent, and its PSI element is the parent passed to the indent
     * lookup for every child.
     */
    private static List<Block> generateSubBlocks(ASTNode node, Alignment alignment,  Wrap wrap, CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ApexFormattingBlock block) {
        List<Block> blocks = new ArrayList();
        ASTNode[] children = getApexChildren(node);
        int length = children.length;

        for(int i = 0; i < length; ++i) {
            ASTNode childNode = children[i];
            // Blank children are skipped, so whitespace never becomes a block. The gaps it leaves
            // are handled through getSpacing instead.
            if (canBeCorrectBlock(childNode)) {
                Indent childIndent = ApexFormattingModel.getChildIndent(block.getNode().getPsi(), childNode.getPsi());
                blocks.add(new ApexFormattingBlock(childNode,  alignment, childIndent, wrap, commonSettings, apexSettings));
            }
        }

        return blocks;
    }

    private static boolean canBeCorrectBlock(ASTNode node) {


        // trim drops leading and trailing characters at or below a space, so a child made only of
        // spaces, tabs or newlines gives length 0 and is rejected.
        if ((node.getText().trim()).length() > 0) {

            return true;
        }

        return false;
    }

    private static ASTNode[] getApexChildren(ASTNode node) {
        // Passing a null filter returns every child, including whitespace and comments. The
        // blank-text check above is what removes them.
        return node.getChildren(null);
    }

    @NotNull
    public ASTNode getNode() {
        return this.node;
    }

    @NotNull
    public TextRange getTextRange() {
        return this.node.getTextRange();
    }

    @NotNull
    public synchronized List<Block> getSubBlocks() {
        if (this.subBlocks == null) {
            this.subBlocks = generateSubBlocks(this.node, this.alignment, this.wrap, this.commonSettings, this.apexSettings, this);
        }

        return this.subBlocks;
    }

    @Nullable
    public Wrap getWrap() {
        return this.wrap;
    }

    @Nullable
    public Indent getIndent() {
        return this.indent;
    }


    @Nullable
    public Alignment getAlignment() {
        return this.alignment;
    }

    @Nullable
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        // child1 may be null, but a null child2 is rejected.
        if (child2 == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "childBlock2", "com/raldevo/intellij/formatter/ApexFormattingBlock", "getSpacing"));
        }
        // A null child1, such as before the first child, fails instanceof. That case and any
        // non-Apex block fall through to the default spacing.
        if (child1 instanceof ApexFormattingBlock && child2 instanceof ApexFormattingBlock) {
            Spacing spacing = ApexSpacingProcessor.getSpacing(this.commonSettings, (ApexFormattingBlock) child1, (ApexFormattingBlock) child2);
            if (spacing != null) {
                return spacing;
            }
        }

        return this.defaultSpacing;
    }

    @NotNull
    public ChildAttributes getChildAttributes(int newChildIndex) {
        // The indent depends only on this node's element, not on newChildIndex. The null second
        // argument means new children get no alignment.
        Indent indent = ApexFormattingModel.getDefaultChildIndent(this.node.getPsi());
        return new ChildAttributes(indent, null);
    }

    public boolean isIncomplete() {
        return this.isIncomplete(this.node);
    }

    public boolean isIncomplete(@NotNull ASTNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parentNode", "com/raldevo/intellij/formatter/ApexFormattingBlock", "isIncomplete"));
        } else if (node.getElementType() instanceof ILazyParseableElementType) {
            return false;
        } else {
            ASTNode lastChildNode = node.getLastChildNode();
            if (lastChildNode == null) {
                return false;
            } else {
                // Skip trailing whitespace and comments
                PsiElement lastChildPsiNode = lastChildNode.getPsi();
                // Moves back one sibling at a time and updates the node and its PSI together. It
                // stops at the first node that is neither whitespace nor a comment, or that is
                // lazy-parseable. For example, with children [expr, error, whitespace, comment] it
                // stops on error, and the method returns true.
                for(; lastChildNode != null && !(lastChildNode.getElementType() instanceof ILazyParseableElementType) && (lastChildPsiNode instanceof PsiWhiteSpace || lastChildPsiNode instanceof PsiComment); lastChildNode = lastChildNode.getTreePrev(), lastChildPsiNode = lastChildNode != null ? lastChildNode.getPsi() : null) {
                }

                if (lastChildNode != null) {
                    // The recursion lets an error nested at the end of the last real child mark
                    // this block incomplete as well.
                    if (lastChildPsiNode instanceof PsiErrorElement || this.isIncomplete(lastChildNode)) {
                        return true;
                    }

                }
                // This is also reached when every child is whitespace or a comment, because the
                // loop then ends with lastChildNode null.
                return false;
            }
        }
    }

    public boolean isLeaf() {
        // A node whose only children are whitespace is not a leaf here, even though getSubBlocks
        // gives it an empty list.
        return this.node.getFirstChildNode() == null;
    }
}
