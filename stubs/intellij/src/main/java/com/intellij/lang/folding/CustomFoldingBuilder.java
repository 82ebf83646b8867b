// Stand-in for the IntelliJ Platform: a folding builder that collects regions for a language.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomFoldingBuilder {
    /**
     * Only the language's own regions are collected here. The platform's class also adds regions
     * for custom region comments, such as region and endregion markers.
     */
    public final FoldingDescriptor @NotNull [] buildFoldRegions(@NotNull PsiElement root, @NotNull Document document, boolean quick) {
        List<FoldingDescriptor> descriptors = new ArrayList<>();
        buildLanguageFoldRegions(descriptors, root, document, quick);
        return descriptors.toArray(FoldingDescriptor.EMPTY_ARRAY);
    }

    public final String getPlaceholderText(@NotNull ASTNode node) { return getLanguagePlaceholderText(node, node.getTextRange()); }

    public final boolean isCollapsedByDefault(@NotNull ASTNode node) { return isRegionCollapsedByDefault(node); }

    protected abstract void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors, @NotNull PsiElement root,
                                                     @NotNull Document document, boolean quick);

    protected abstract String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range);

    protected abstract boolean isRegionCollapsedByDefault(@NotNull ASTNode node);
}
