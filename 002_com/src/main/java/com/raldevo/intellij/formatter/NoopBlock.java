/*
 * A formatting block over a whole file's node with no children, no wrap or alignment and no
 * spacing. It reports itself as a leaf, so the formatter finds nothing inside it to rearrange.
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
		return true;
	}
}
