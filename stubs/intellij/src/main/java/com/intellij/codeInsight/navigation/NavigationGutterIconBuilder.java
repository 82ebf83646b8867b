// Stand-in for the IntelliJ Platform: builds a gutter icon that navigates to targets.
package com.intellij.codeInsight.navigation;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class NavigationGutterIconBuilder<T> {
    private final Icon icon;
    private final Function<? super T, ? extends Collection<? extends PsiElement>> converter;
    private final Function<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelatedItemProvider;
    private List<T> targets = List.of();
    private String tooltipText;
    private GutterIconRenderer.Alignment alignment = GutterIconRenderer.Alignment.CENTER;

    protected NavigationGutterIconBuilder(@NotNull Icon icon, @NotNull Function<? super T, ? extends Collection<? extends PsiElement>> converter,
                                          @NotNull Function<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelatedItemProvider) {
        this.icon = icon;
        this.converter = converter;
        this.gotoRelatedItemProvider = gotoRelatedItemProvider;
    }

    public static <T> @NotNull NavigationGutterIconBuilder<T> create(@NotNull Icon icon, @NotNull com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends PsiElement>> converter,
                                                                    @NotNull com.intellij.util.NotNullFunction<? super T, ? extends Collection<? extends GotoRelatedItem>> gotoRelatedItemProvider) {
        return new NavigationGutterIconBuilder<>(icon, converter::fun, gotoRelatedItemProvider::fun);
    }

    public @NotNull NavigationGutterIconBuilder<T> setTargets(@NotNull Collection<? extends T> targets) {
        this.targets = List.copyOf(targets);
        return this;
    }

    public @NotNull NavigationGutterIconBuilder<T> setAlignment(@NotNull GutterIconRenderer.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @SafeVarargs
    public final @NotNull NavigationGutterIconBuilder<T> setTargets(T @NotNull ... targets) {
        this.targets = Arrays.asList(targets);
        return this;
    }

    public @NotNull NavigationGutterIconBuilder<T> setTooltipText(@NotNull String tooltipText) {
        this.tooltipText = tooltipText;
        return this;
    }

    public @NotNull RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(@NotNull PsiElement element) {
        String tooltip = tooltipText;
        // The converter is never applied and the navigation handler is null, so clicking the icon
        // does nothing here; the platform navigates to the converted targets.
        return new RelatedItemLineMarkerInfo<>(element, element.getTextRange(), icon, e -> tooltip, null, alignment,
                () -> targets.stream().flatMap(t -> gotoRelatedItemProvider.apply(t).stream()).toList());
    }
}
