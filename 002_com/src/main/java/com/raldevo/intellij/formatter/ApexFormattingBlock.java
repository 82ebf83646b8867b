/*
 * Wraps each non-blank AST node as a formatting block and builds the block tree lazily. When the
 * formatter asks a block for its sub-blocks, it creates them from the node's children, and
 * ApexFormattingModel picks each child's indent from the parent and child PSI elements. Every
 * child inherits the parent's alignment, wrap and both settings objects unchanged, so the root's
 * values reach the whole tree. Spacing between siblings is delegated to ApexSpacingProcessor with
 * a per-block fallback. Incompleteness is found by walking down the last meaningful child of each
 * node.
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

public class ApexFormattingBlock implements Block, ApexTypes {

  private final ASTNode node;
  private final Alignment alignment;
  private final Indent indent;
  private final Wrap wrap;
  private final CommonCodeStyleSettings commonSettings;
  private final ApexCodeStyleSettings apexSettings;
  private final Spacing defaultSpacing;

  /**
   * Cached child blocks; null until getSubBlocks first runs, after which the same list is returned
   * on every call.
   */
  private List<Block> subBlocks = null;

  public ApexFormattingBlock(
      final ASTNode node,
      final Alignment alignment,
      final Indent indent,
      final Wrap wrap,
      final CommonCodeStyleSettings commonSettings,
      final ApexCodeStyleSettings apexSettings) {

    this.node = node;
    this.alignment = alignment;
    this.indent = indent;
    this.wrap = wrap;
    this.commonSettings = commonSettings;
    this.apexSettings = apexSettings;
    // Fallback between siblings: zero or one space, no forced line feed, and line breaks and blank
    // lines kept as the common settings say.
    this.defaultSpacing =
        Spacing.createSpacing(
            0, 1, 0, commonSettings.KEEP_LINE_BREAKS, commonSettings.KEEP_BLANK_LINES_IN_CODE);
  }

  /**
   * Builds one child block per non-blank child node; the alignment and wrap are passed on as they
   * are, while the indent is computed per child, so only the indent differs between siblings.
   */
  private static List<Block> generateSubBlocks(
      final ASTNode node,
      final Alignment alignment,
      final Wrap wrap,
      final CommonCodeStyleSettings commonSettings,
      final ApexCodeStyleSettings apexSettings,
      final ApexFormattingBlock block) {

    final List<Block> subBlocks = new ArrayList<Block>();
    final ASTNode[] children = getApexChildren(node);
    for (ASTNode childNode : children) {
      // Whitespace-only and empty children get no block, so the text between the surrounding
      // blocks is governed by spacing instead.
      if (canBeCorrectBlock(childNode)) {
        final ASTNode parentNode = block.getNode();

        final PsiElement parentElement = parentNode.getPsi();
        final PsiElement childElement = childNode.getPsi();

        final Indent indent = ApexFormattingModel.getChildIndent(parentElement, childElement);

        subBlocks.add(
            new ApexFormattingBlock(
                childNode, alignment, indent, wrap, commonSettings, apexSettings));
      }
    }

    return subBlocks;
  }

  private static boolean canBeCorrectBlock(final ASTNode node) {
    // Trims the node text, so a child made only of spaces and line breaks trims to length 0 and is
    // dropped.
    return node.getText().trim().length() > 0;
  }

  private static ASTNode[] getApexChildren(final ASTNode node) {
    // A null filter returns every child node, whitespace and comments included; blank ones are
    // filtered later by canBeCorrectBlock.
    return node.getChildren(null);
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    return this.node;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return node.getTextRange();
  }

  @NotNull
  @Override
  public synchronized List<Block> getSubBlocks() {

    // Synchronized lazy build: the first call creates the list and later calls, from any thread,
    // reuse it.
    if (this.subBlocks == null) {
      this.subBlocks =
          generateSubBlocks(
              this.node, this.alignment, this.wrap, this.commonSettings, this.apexSettings, this);
    }

    return this.subBlocks;
  }

  @Nullable
  @Override
  public Wrap getWrap() {
    return this.wrap;
  }

  @Nullable
  @Override
  public Indent getIndent() {
    return this.indent;
  }

  @Nullable
  @Override
  public Alignment getAlignment() {
    return this.alignment;
  }

  @Nullable
  @Override
  public Spacing getSpacing(@Nullable final Block childBlock1, @NotNull final Block childBlock2) {

    // The processor only receives Apex blocks; when childBlock1 is null, as before the first
    // child, or either block is of another type, the default spacing applies.
    if (childBlock1 instanceof ApexFormattingBlock
        && childBlock2 instanceof ApexFormattingBlock) {

      final Spacing spacing =
          ApexSpacingProcessor.getSpacing(
              this.commonSettings, (ApexFormattingBlock) childBlock1, (ApexFormattingBlock) childBlock2);

      // A null result from the processor means it has no specific rule for this pair, so the
      // default spacing is used.
      if (spacing != null) {
        return spacing;
      }
    }

    return this.defaultSpacing;
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(final int newChildIndex) {

    final PsiElement parentElement = this.node.getPsi();
    // A child inserted at any index gets the parent's default child indent and no alignment;
    // newChildIndex is not consulted.
    final Indent defaultChildIndent = ApexFormattingModel.getDefaultChildIndent(parentElement);

    return new ChildAttributes(defaultChildIndent, null);
  }

  @Override
  public boolean isIncomplete() {
    return isIncomplete(this.node);
  }

  private boolean isIncomplete(@NotNull final ASTNode parentNode) {

    // Lazily parsed nodes are reported complete without looking inside them.
    if (parentNode.getElementType() instanceof ILazyParseableElementType) {
      return false;
    }

    ASTNode lastChildNode = parentNode.getLastChildNode();
    if (lastChildNode == null) {
      return false;
    }

    // The loop walks backwards past whitespace and comments, but stops at a lazily parsed node,
    // which then counts as the last meaningful child.
    PsiElement lastChildElement = lastChildNode.getPsi();

    // Skip trailing whitespace and comments
    while (lastChildNode != null
        && !(lastChildNode.getElementType() instanceof ILazyParseableElementType)
        && (lastChildElement instanceof PsiWhiteSpace || lastChildElement instanceof PsiComment)) {

      lastChildNode = lastChildNode.getTreePrev();
      lastChildElement = lastChildNode != null ? lastChildNode.getPsi() : null;
    }

    // Incomplete when the last meaningful child is an error element, or, recursively, when that
    // child is itself incomplete; e.g. a statement ending in an error node marks itself and every
    // ancestor whose last child it is. A node holding only whitespace and comments is complete.
    return lastChildNode != null
        && (lastChildElement instanceof PsiErrorElement || isIncomplete(lastChildNode));
  }

  @Override
  public boolean isLeaf() {
    // A node without children is a leaf, and getSubBlocks returns an empty list for it.
    return this.node.getFirstChildNode() == null;
  }
}
