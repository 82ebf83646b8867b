// Stand-in for the IntelliJ Platform: adds line markers to the gutter.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LineMarkerProvider {
    @Nullable LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element);
}
