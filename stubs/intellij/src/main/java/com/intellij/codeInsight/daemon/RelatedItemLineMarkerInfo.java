// Stand-in for the IntelliJ Platform: a line marker that also lists related items.
package com.intellij.codeInsight.daemon;

import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class RelatedItemLineMarkerInfo<T extends PsiElement> extends MergeableLineMarkerInfo<T> {
    private final Supplier<? extends Collection<? extends GotoRelatedItem>> targets;

    public RelatedItemLineMarkerInfo(@NotNull T element, @NotNull TextRange range, Icon icon, @Nullable Function<? super T, String> tooltipProvider,
                                     @Nullable GutterIconNavigationHandler<T> navHandler, @NotNull GutterIconRenderer.Alignment alignment,
                                     @NotNull Supplier<? extends Collection<? extends GotoRelatedItem>> targets) {
        super(element, range, icon, tooltipProvider, navHandler, alignment, () -> tooltipProvider == null ? null : tooltipProvider.apply(element));
        this.targets = targets;
    }

    public @NotNull Collection<? extends GotoRelatedItem> createGotoRelatedItems() { return targets.get(); }

    @Override
    public boolean canMergeWith(@NotNull MergeableLineMarkerInfo<?> info) { return info instanceof RelatedItemLineMarkerInfo && info.getIcon() == getIcon(); }

    @Override
    public Icon getCommonIcon(@NotNull List<? extends MergeableLineMarkerInfo<?>> infos) { return getIcon(); }
}
