// Stand-in for the IntelliJ Platform: an item offered by Go to Related Symbol.
package com.intellij.navigation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GotoRelatedItem {
    private final PsiElement element;
    private final String group;

    public GotoRelatedItem(@NotNull PsiElement element, @Nullable String group) {
        this.element = element;
        this.group = group;
    }

    public @Nullable PsiElement getElement() { return element; }

    public @NotNull String getGroup() { return group == null ? "" : group; }
}
