// Stand-in for the IntelliJ Platform: a marker shown in the editor gutter for one element.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.function.Function;

public class LineMarkerInfo<T extends PsiElement> {
    private final T element;
    private final TextRange range;
    private final Icon icon;
    private final Function<? super T, String> tooltipProvider;
    private final GutterIconNavigationHandler<T> navigationHandler;
    private final GutterIconRenderer.Alignment alignment;

    /**
     * The accessible-name provider is accepted but dropped, while the platform stores it as the
     * icon's accessible name.
     */
    public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, @Nullable Function<? super T, String> tooltipProvider,
                          @Nullable GutterIconNavigationHandler<T> navHandler, @NotNull GutterIconRenderer.Alignment alignment,
                          @NotNull Computable<String> accessibleNameProvider) {
        this.element = element;
        this.range = range;
        this.icon = icon;
        this.tooltipProvider = tooltipProvider;
        this.navigationHandler = navHandler;
        this.alignment = alignment;
    }

    public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, @Nullable Function<? super T, String> tooltipProvider,
                          @Nullable GutterIconNavigationHandler<T> navHandler, @NotNull GutterIconRenderer.Alignment alignment) {
        this(element, range, icon, tooltipProvider, navHandler, alignment, () -> tooltipProvider == null ? "" : tooltipProvider.apply(element));
    }

    /**
     * Always returns the element given to the constructor, while the platform holds a smart
     * pointer and returns null once the element is invalid.
     */
    public @Nullable T getElement() { return element; }

    public @NotNull TextRange getRange() { return range; }

    public @Nullable Icon getIcon() { return icon; }

    public @Nullable String getLineMarkerTooltip() { return tooltipProvider == null ? null : tooltipProvider.apply(element); }

    public @Nullable GutterIconNavigationHandler<T> getNavigationHandler() { return navigationHandler; }

    public @Nullable GutterIconRenderer createGutterRenderer() { return icon == null ? null : new LineMarkerGutterIconRenderer<>(this); }

    public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
        private final LineMarkerInfo<T> info;

        public LineMarkerGutterIconRenderer(@NotNull LineMarkerInfo<T> info) { this.info = info; }

        public @NotNull LineMarkerInfo<T> getLineMarkerInfo() { return info; }

        @Override
        public @NotNull Icon getIcon() { return info.icon; }

        @Override
        public @Nullable String getTooltipText() { return info.getLineMarkerTooltip(); }

        @Override
        public @NotNull Alignment getAlignment() { return info.alignment; }
    }
}
