/*
 * Wraps a file's root AST node as a single formatting block the formatter cannot descend into, so
 * no nested blocks are built and no spacing between them is computed.
 */
package com.raldevo.intellij.common.editor.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.psi.PsiFile;
import com.intellij.psi.formatter.common.AbstractBlock;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Leaf {@link com.intellij.formatting.Block} for a whole file with no children and no spacing.
 */
public class NoopBlock extends AbstractBlock {

    public NoopBlock(@NotNull PsiFile file) {
        // Null wrap and alignment give the block no wrapping or alignment constraints.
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
