// Stand-in for the IntelliJ Platform: creates find-usages handlers for a kind of element.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FindUsagesHandlerFactory {
    public abstract boolean canFindUsages(@NotNull PsiElement element);

    public abstract @Nullable FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages);
}
