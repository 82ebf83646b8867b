// Stand-in for the IntelliJ Platform: a line marker provider that collects navigation markers.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class RelatedItemLineMarkerProvider extends LineMarkerProviderDescriptor {
    @Override
    public @Nullable LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) { return null; }

    @Override
    public String getName() { return null; }

    protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo<?>> result) {}
}
