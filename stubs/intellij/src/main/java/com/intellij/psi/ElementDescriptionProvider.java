// Stand-in for the IntelliJ Platform: describes elements for a given place (usage view, delete dialog ...).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ElementDescriptionProvider {
    @Nullable String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location);
}
