// Stand-in for the IntelliJ Platform: a line marker that merges with others on the same line.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;
import java.util.function.Function;

public abstract class MergeableLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
    public MergeableLineMarkerInfo(@NotNull T element, @NotNull TextRange textRange, Icon icon, @Nullable Function<? super T, String> tooltipProvider,
                                   @Nullable GutterIconNavigationHandler<T> navHandler, @NotNull GutterIconRenderer.Alignment alignment,
                                   @NotNull Computable<String> accessibleNameProvider) {
        super(element, textRange, icon, tooltipProvider, navHandler, alignment, accessibleNameProvider);
    }

    public abstract boolean canMergeWith(@NotNull MergeableLineMarkerInfo<?> info);

    public abstract Icon getCommonIcon(@NotNull List<? extends MergeableLineMarkerInfo<?>> infos);
}
