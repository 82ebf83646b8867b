// Stand-in for the IntelliJ Platform: base of a language's duplicate-code detection settings.
package com.jetbrains.clones.languagescope.common;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.clones.core.LighterAstNodeHashCache;
import com.jetbrains.clones.core.NodeHash;
import com.jetbrains.clones.structures.TextClone;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Subclasses supply the language rules; in this stub hashOf always returns 0 and processDuplicate
 * passes each clone through unchanged.
 */
public abstract class CommonDuplicateScope {
    public abstract @NotNull String getLanguageName();

    public abstract int getIndexVersion();

    public abstract boolean acceptsFile(@NotNull Project project, @NotNull VirtualFile file);

    public abstract boolean isAnonymized(@NotNull LighterAST tree, @NotNull LighterASTTokenNode node);

    public long hashOf(@NotNull LighterAstNodeHashCache cache, @NotNull LighterAST tree, @NotNull LighterASTNode node,
                       @NotNull List<? extends NodeHash> childHashes) {
        return 0;
    }

    public abstract boolean isIgnoredAsDuplicate(@NotNull LighterAST tree, @NotNull LighterASTNode node);

    public abstract boolean isNoise(@NotNull LighterAST tree, @NotNull LighterASTNode node);

    public abstract int weightOf(@NotNull LighterAST tree, @NotNull LighterASTNode node);

    public @Nullable TextClone processDuplicate(@NotNull Project project, @NotNull TextClone textClone) {
        return textClone;
    }
}
