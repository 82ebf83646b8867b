// Stand-in for the IntelliJ Platform: one foldable region of a file.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.FoldingGroup;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class FoldingDescriptor {
    public static final FoldingDescriptor[] EMPTY_ARRAY = new FoldingDescriptor[0];
    private final ASTNode element;
    private final TextRange range;
    private final FoldingGroup group;
    private final Set<Object> dependencies;

    /**
     * The range is stored without any check, unlike the platform's constructor, which asserts that
     * the range is not empty.
     */
    public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range, @Nullable FoldingGroup group, @NotNull Set<Object> dependencies) {
        this.element = node;
        this.range = range;
        this.group = group;
        this.dependencies = dependencies;
    }

    public @NotNull ASTNode getElement() { return element; }

    public @NotNull TextRange getRange() { return range; }

    public @Nullable FoldingGroup getGroup() { return group; }

    public @NotNull Set<Object> getDependencies() { return dependencies; }
}
