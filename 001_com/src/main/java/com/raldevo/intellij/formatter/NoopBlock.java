/*
 * Supplies one formatter block spanning the whole file's node, reported as a leaf with no children
 * and no spacing rules.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.psi.PsiFile;
import com.intellij.psi.formatter.common.AbstractBlock;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NoopBlock extends AbstractBlock {
  NoopBlock(@NotNull PsiFile file) {
    // The two nulls are the wrap and alignment, so this block has neither.
    super(file.getNode(), null, null);
  }

  @Override
  protected List<Block> buildChildren() {
    return Collections.emptyList();
  }

  @Nullable
  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    return null;
  }

  @Override
  public boolean isLeaf() {
    // Kept consistent with buildChildren returning an empty list.
    return true;
  }
}
